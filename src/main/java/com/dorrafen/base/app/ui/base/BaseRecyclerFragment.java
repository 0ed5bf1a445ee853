/*
 * The RecyclerView counterpart of the ListView base: swipe-to-refresh, load-more when scrolling
 * stops at the end of the list, and a switch between progress, empty and list views. One loadState
 * guards both triggers: 0 is idle, 1 is refreshing and 2 is loading more. Only stopRefresh resets
 * it to 0, so each load must end with that call. Views are looked up in onViewCreated and item
 * clicks are wired in onActivityCreated, so setAdapter and setLayoutManager work only once the
 * view exists. An adapter observer recomputes the empty state after change, insert and remove
 * notifications.
 */
package com.dorrafen.base.app.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrafen.base.app.R;
import com.dorrafen.base.app.ui.itemclick.ItemClickSupport;

/**
 * 
 * @describe 基本RecyclerView Fragment
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ViewGroup emptyView;
    private TextView emptyText;
    private ProgressBar progressBar;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * A single instance, so setAdapter can unregister exactly the observer it registered on the
     * previous adapter.
     */
    private RecyclerDataObserver adapterObserver = new RecyclerDataObserver();
    /**
     * 0 is idle, 1 means a refresh is running and 2 means a load-more is running; stopRefresh is
     * the only place that sets it back to 0.
     */
    private int loadState = 0;
    private boolean refreshEnabled = true;
    /**
     * The flags gate new triggers only; a load that is already running keeps going.
     */
    private boolean loadMoreEnabled = true;

    @Override
    public void onRefresh(){

    }

    public void setAdapter(RecyclerView.Adapter adp){
        // Unregisters from any previous adapter first, so its notifications stop changing this
        // fragment's views; adp must not be null.
        if (adapter != null){
            adapter.unregisterAdapterDataObserver(adapterObserver);
            adapter = null;
        }
        this.adapter = adp;
        this.adapter.registerAdapterDataObserver(adapterObserver);
        // The observer is registered before the RecyclerView receives the adapter, so the first
        // notification already updates the view state.
        recyclerView.setAdapter(adp);

    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        this.layoutManager = layoutManager;
        // The scroll listener reads the manager back from the RecyclerView on each scroll, so it
        // must be a linear, grid or staggered grid manager or scrolling throws while load-more is
        // enabled.
        recyclerView.setLayoutManager(layoutManager);
    }

    public void onItemClick(RecyclerView parent, View view, int position){

    }

    public void setEmptyText(CharSequence string){
        emptyText.setText(string);
        emptyText.setVisibility(View.VISIBLE);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled){
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void updateListState(boolean loaded){
        // With loaded false only the progress bar shows; with true the list shows if it has items,
        // otherwise the empty view.
        if (!loaded){
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        else{
            progressBar.setVisibility(View.GONE);
            RecyclerView.Adapter la = recyclerView.getAdapter();
            // A missing adapter, or one with zero items, shows the empty view.
            if (la == null || la.getItemCount() <= 0){
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
            else{
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onLoadMore(){

    }

    public void stopRefresh(){
        // Clears the spinner and the guard together, so the next swipe or bottom scroll can start
        // a load.
        loadState = 0;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Wired here instead of in onViewCreated; recyclerView is already set because
        // onViewCreated runs before onActivityCreated.
        ItemClickSupport.attach(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View itemView){
                BaseRecyclerFragment.this.onItemClick(parent, itemView, position);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.common_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (ViewGroup) view.findViewById(R.id.list_empty_rl);
        emptyText = (TextView) view.findViewById(R.id.list_empty_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.list_progress_pb);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // One slot per span, allocated on first use and then reused; its length is fixed by
            // the span count at that moment.
            private int[] staggeredIndices;
            // Written by onScrolled and read when scrolling becomes idle.
            private boolean atBottom = false;

            // Returns the largest of the last positions across spans, for example 13 for {11, 13,
            // 12}; the array needs at least one element.
            private int maxOf(int[] indices){
                int max = indices[0];
                for (int index : indices){
                    max = index > max ? index : max;
                }
                return max;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                // Loading more starts only once scrolling stops at the bottom and no other load is
                // running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (atBottom) {
                        if (loadState != 0) {
                            Log.i("listView", "state is not idle, current state:" + loadState);
                        } else {
                            // Marked busy before onLoadMore, so further idle events and swipes are
                            // ignored until stopRefresh.
                            loadState = 2;
                            onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                // 上拉加载更多
                if (!loadMoreEnabled) {
                    Log.i("listView", "can not load more.");
                    // 不允许上拉加载更多
                } else {
                    // Each manager type reports the last visible adapter position; for staggered
                    // grids it is the largest across spans.
                    int lastVisiblePosition;
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                        lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    }else if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
                        lastVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    }else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                        if (staggeredIndices == null){
                            staggeredIndices = new int[((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()];
                        }
                        ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPositions(staggeredIndices);
                        lastVisiblePosition = maxOf(staggeredIndices);
                    }else{
                        // Any other layout manager type fails here on each scroll while load-more
                        // is enabled.
                        throw new IllegalStateException("unhandle");
                    }

                    // getChildCount counts the attached child views, so when nothing is laid out
                    // the list is never treated as being at the bottom.
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                    // For example, with 20 items a last visible position of 19 sets atBottom,
                    // while 18 clears it.
                    if (visibleItemCount > 0 && lastVisiblePosition >= totalItemCount - 1){
                        atBottom = true;
                    }
                    else{
                        atBottom = false;
                    }
                }
            }
        });

        // A wrapper listener checks the refresh flag and the load guard before it calls the
        // overridable onRefresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                if (!refreshEnabled){
                    Log.i("listView", "can not refresh.");
                    // Stops the spinner the gesture already started, because no load will follow
                    // to stop it.
                    refreshLayout.setRefreshing(false);
                }
                else{
                    if (loadState != 0){
                        // A swipe during a running load is ignored, and that load's stopRefresh
                        // clears the spinner later.
                        Log.i("listView", "state is not idle, current state:" + loadState);
                    }
                    else{
                        loadState = 1;
                        BaseRecyclerFragment.this.onRefresh();
                    }
                }
            }
        }
        );

    }

    /**
     * Full changes and inserted, changed or removed ranges each re-check whether the empty view or
     * the list should show.
     */
    private class RecyclerDataObserver extends RecyclerView.AdapterDataObserver{

        @Override
        public void onChanged(){
            updateListState(true);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount){
            updateListState(true);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload){
            updateListState(true);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount){
            updateListState(true);
        }

    }

}
