/*
 * A ListView fragment with swipe-to-refresh, load-more at the bottom, and a switch between
 * progress, empty and list views. One loadState guards both triggers: 0 means idle, 1 is set when
 * a swipe refresh starts and 2 when a load-more starts. Only stopRefresh resets it to 0, so each
 * load must end with that call or no further refresh or load-more will start. Scrolling records
 * whether the last item is visible, and the next idle scroll state fires onLoadMore. An observer
 * on the adapter re-runs updateListState on each data change, so the empty view follows the item
 * count.
 */
package com.dorrafen.base.app.ui.base;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrafen.base.app.R;
import com.dorrafen.base.app.ui.widget.PriorityMeasureListView;

/**
 * 
 * @describe 基本ListView Fragment
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private ListAdapter adapter;
    /**
     * A single instance, so setAdapter and onDestroyView unregister exactly the observer that was
     * registered.
     */
    private ListDataObserver adapterObserver = new ListDataObserver();
    SwipeRefreshLayout refreshLayout;
    PriorityMeasureListView listView;
    ViewGroup emptyView;
    TextView emptyText;
    ProgressBar progressBar;
    private int loadState = 0;
    /**
     * These flags gate the two triggers only; turning one off does not cancel a load that is
     * already running.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean atBottom = false;

    @Override
    public void onRefresh(){

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id){

    }

    public void setAdapter(ListAdapter adp){
        // Detaches the previous adapter's observer first, so changes in an old adapter no longer
        // affect this view state; adp must not be null.
        if (adapter != null){
            adapter.unregisterDataSetObserver(adapterObserver);
            adapter = null;
        }
        this.adapter = adp;
        this.adapter.registerDataSetObserver(adapterObserver);
        listView.setAdapter(adp);
    }

    public void stopRefresh(){
        // Ends whichever load is running by clearing both the spinner and the loadState guard,
        // which lets refresh and load-more start again.
        loadState = 0;
        refreshLayout.setRefreshing(false);
    }

    public void setEmptyText(CharSequence string){
        emptyText.setText(string);
        emptyText.setVisibility(View.VISIBLE);
    }

    public void setRefreshEnabled(boolean refreshEnabled){
        this.refreshEnabled = refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled){
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public ListView getListView(){
        return listView;
    }

    /**
     * With loaded false only the progress bar is visible; with true the list shows if the adapter
     * has items, otherwise the empty view.
     */
    public void updateListState(boolean loaded){
        if (!loaded){
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.INVISIBLE);
        }
        else{
            progressBar.setVisibility(View.GONE);
            ListAdapter la = listView.getAdapter();
            // A missing adapter counts as empty.
            if (la == null || la.getCount() <= 0){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
            else{
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onLoadMore(){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.common_listview, container, false);
    }

    @Override
    public void onDestroyView(){
        if (adapter != null){
            adapter.unregisterDataSetObserver(adapterObserver);
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        // 上拉加载更多
        if (!loadMoreEnabled){
            Log.i("listView", "can not load more.");
        }
        else{
            // The last item is visible exactly when the first visible index equals total minus
            // visible; for example, with 25 items and 8 on screen, that index is 17.
            if (totalItemCount - visibleItemCount == firstVisibleItem){
                atBottom = true;
            }
            else{
                atBottom = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){
        if (loadMoreEnabled){
            // Load-more fires only when scrolling comes to rest at the bottom, not on every scroll
            // event near it.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom){
                if (loadState != 0){
                    Log.i("listView", "state is not idle, current state:" + loadState);
                }
                else{
                    // Set before onLoadMore, so a second idle event or a swipe during the load is
                    // ignored until stopRefresh.
                    loadState = 2;
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (PriorityMeasureListView) view.findViewById(R.id.list_listView);
        emptyView = (ViewGroup) view.findViewById(R.id.list_empty_rl);
        emptyText = (TextView) view.findViewById(R.id.list_empty_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.list_progress_pb);
        // The fragment itself is the scroll listener, which wires in onScroll and
        // onScrollStateChanged.
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                BaseListFragment.this.onItemClick(parent, view, position, id);
            }
        });

        // A wrapper listener checks the flags and the load guard before it calls the overridable
        // onRefresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                if (!refreshEnabled){
                    Log.i("listView", "can not refresh.");
                    // Clears the spinner that the swipe gesture already started, since no load
                    // will run to stop it.
                    refreshLayout.setRefreshing(false);
                }
                else{
                    // A swipe during a running load is ignored, and the spinner stays until that
                    // load calls stopRefresh.
                    if (loadState != 0){
                        Log.i("listView", "state is not idle, current state:" + loadState);
                    }
                    else{
                        loadState = 1;
                        BaseListFragment.this.onRefresh();
                    }
                }
            }
        });

    }

    /**
     * Only onChanged acts, and notifyDataSetChanged reaches it, so the empty-versus-list choice is
     * made again after each data change.
     */
    private class ListDataObserver extends DataSetObserver{

        @Override
        public void onChanged(){
            updateListState(true);
        }

        @Override
        public void onInvalidated(){

        }

    }

}
