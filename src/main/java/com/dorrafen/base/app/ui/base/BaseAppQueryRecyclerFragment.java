/*
 * Gives the RecyclerView fragment the same paged Rx loading: a subclass supplies a layout manager,
 * an adapter over a shared item list, and an Observable for each page. A refresh resets to page 1
 * and replaces the items, and load-more requests the next page of 10 and appends to it. Queries
 * run on the io scheduler and results are applied on the main thread. onActivityCreated must run
 * before any load, because the list, the adapter and the layout manager are created there.
 */
package com.dorrafen.base.app.ui.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrafen.base.app.callback.DataSubscriber;
import com.dorrafen.base.app.callback.LoadingAction;
import com.dorrafen.base.app.exception.AppStateException;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 
 * @describe 基础app列表
 */
public abstract class BaseAppQueryRecyclerFragment<T> extends BaseRecyclerFragment{

    private ItemClickListener<T> listener;
    private List<T> dataList;
    private RecyclerView.LayoutManager dataLayoutManager;
    private RecyclerView.Adapter dataAdapter;
    private int pageIndex;

    /**
     * 加载数据
     *
     * @param page
     * @param pageSize
     */
    private void loadPage(int page, int pageSize){
        // The query runs on the io scheduler and the callbacks on the main thread, so onSuccess
        // and onError can change views and dataList.
        queryData(page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new LoadingAction(getActivity()) {
            @Override
            public void showLoading(){
                if (isFirstPage()){
                }
            }
        }).subscribe(new DataSubscriber<Object>(getActivity()) {

            @Override
            public void onError(Throwable e){
                Logger.warn("BaseAppQueryRecyclerFragment", e.getMessage(), e);
                stopRefresh();
                // A failed load-more steps back, so the next one asks for the same page again.
                if (!isFirstPage()){
                    BaseAppQueryRecyclerFragment.this.pageIndex--;
                }

                // An AppStateException message is shown as it is; any other failure shows the
                // generic load-failed toast.
                if (e instanceof AppStateException){
                    showToast(e.getMessage());
                }
                else{
                    showLoadError();
                }
                // Re-evaluates whether the list or the empty view shows now that the progress bar
                // is no longer needed.
                updateListState(true);
            }

            @Override
            public void onSuccess(Object obj){
                // On page 1 the earlier items are cleared first, so a refresh replaces the
                // content.
                if (isFirstPage()){
                    dataList.clear();
                }
                // A result that is not a List becomes null, which adds nothing and, through
                // hasData, disables load-more.
                List<T> list = toList(obj);
                if (list != null){
                    dataList.addAll(list);
                }

                dataAdapter.notifyDataSetChanged();
                stopRefresh();
                updateListState(true);
                // For example, if page 4 comes back empty, load-more stays off until a refresh
                // returns items again.
                setLoadMoreEnabled(hasData(list));

            }
        });
    }

    /**
     * 创建适配器
     * 
     * @param data
     * @return
     */
    public abstract RecyclerView.Adapter createAdapter(List<T> data);

    /**
     * 将对象转换为列表
     * 
     * @param obj
     * @return
     */
    protected List<T> toList(Object obj){
        if (obj instanceof List){
            return (List<T>) obj;
        }
        return null;
    }

    /**
     * 查询数据
     * 
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public abstract Observable queryData(int pageIndex, int pageSize);

    @Override
    public void onRefresh(){
        super.onRefresh();
        pageIndex = 1;
        loadPage(pageIndex, 10);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position){
        // Looks up the clicked item in the shared list by the adapter position that
        // ItemClickSupport reports.
        T ref = dataList.get(position);

        if (listener != null){
            listener.onResult(ref);
        }

    }

    public void showToast(String mess){
        ToastUtils.showToast(getActivity(), mess);
    }

    public void setItemClickListener(ItemClickListener<T> listener){
        this.listener = listener;

    }

    /**
     * 创建布局管理器
     * 
     * @return
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    public boolean hasData(List<T> list){
        return list != null && !list.isEmpty();
    }

    public boolean isFirstPage(){
        return 1 == pageIndex;
    }

    public void showLoadError(){
        showToast("加载失败，请稍后重试");
    }

    @Override
    public void onLoadMore(){
        super.onLoadMore();
        // Pre-increment, so the page being requested is already recorded while the request runs.
        loadPage(++pageIndex, 10);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        updateListState(false);
        // The layout manager must be a linear, grid or staggered grid one, because the base
        // class's scroll listener throws for any other type when load-more is enabled.
        dataLayoutManager = createLayoutManager();
        super.setLayoutManager(dataLayoutManager);
        dataList = new ArrayList<T>();
        // The adapter wraps dataList itself, so onSuccess only needs to mutate the list and call
        // notifyDataSetChanged.
        dataAdapter = createAdapter(dataList);
        super.setAdapter(dataAdapter);
        setEmptyText("^_^ 暂无记录...");

    }

    /**
     * 子项点击回调
     * 
     */
    public static interface ItemClickListener<T>{

        public void onResult(T data);
    }

}
