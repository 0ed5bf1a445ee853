/*
 * Adds paged, Rx-driven loading to the ListView fragment: a subclass supplies an adapter and an
 * Observable for each page, and the results fill one shared list that the adapter was built on. A
 * swipe refresh resets to page 1 and replaces the items, while reaching the bottom requests the
 * next page of 10 and appends to it. Queries run on the io scheduler and results are handled on
 * the main thread, where the list, the adapter, the empty view and the load-more flag are updated
 * together. The list and adapter are created in onActivityCreated, so no load may start before it
 * has run.
 */
package com.dorrafen.base.app.ui.base;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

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
 * @describe 常用app查询列表
 */
public abstract class BaseAppQueryListFragment<T> extends BaseListFragment{

    /**
     * The list handed to the adapter; it is cleared and refilled in place, so the adapter built on
     * it sees every change once notifyDataSetChanged is called.
     */
    protected List<T> dataList;
    protected BaseAdapter dataAdapter;
    /**
     * Number of the page last requested, starting at 1; isFirstPage reads it to choose between
     * replacing and appending.
     */
    private int pageIndex;
    private ItemClickListener<T> itemClickListener;

    /**
     * 创建适配器
     * 
     * @param list
     * @return
     */
    public abstract BaseAdapter createAdapter(List<T> list);

    /**
     * 将对象转换为列表
     * 
     * @param obj
     * @return
     */
    public List<T> toList(Object obj){
        // Any List result is cast without a check; any other value yields null, which onSuccess
        // treats as no new items and which also turns load-more off.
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
        // Page numbers start at 1, and the page size of 10 is fixed both here and in onLoadMore.
        pageIndex = 1;
        loadPage(pageIndex, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Compares the position with the current list size, so a click on an index past the loaded
        // items is ignored.
        if (dataList != null && !dataList.isEmpty() && dataList.size() > position){
            T ref = dataList.get(position);
            if (itemClickListener != null){
                itemClickListener.onResult(ref);
            }
        }
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void showToast(String txt){
        ToastUtils.showToast(getActivity(), txt);
    }

    /**
     * 加载分页数据
     * 
     * @param pageIndex
     * @param pageSize
     */
    public void loadPage(int pageIndex, int pageSize){
        // Subscribes at once; the query runs on the io scheduler and both callbacks run on the
        // main thread, so they can touch views and dataList directly.
        queryData(pageIndex, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new LoadingAction(getActivity()) {

            @Override
            public void showLoading(){
                if (isFirstPage()){
                }
            }

        }).subscribe(new DataSubscriber<Object>(getActivity()) {

            @Override
            public void onError(Throwable e){
                Logger.warn("BaseAppQueryListFragment", e.getMessage(), e);
                stopRefresh();
                // A failed load-more steps back, so the next one asks for the same page again.
                if (!isFirstPage()){
                    BaseAppQueryListFragment.this.pageIndex--;
                }

                // An AppStateException message is shown to the user as it is; any other error gets
                // the generic load-failed toast.
                if (e instanceof AppStateException){
                    showToast(e.getMessage());
                }
                else{
                    showLoadError();
                }
                // Hides the progress bar and shows either the list or the empty view, depending on
                // what the adapter still holds.
                updateListState(true);
            }

            @Override
            public void onSuccess(Object obj){
                // On page 1 the old items are dropped first, so a refresh replaces the content
                // instead of adding to it.
                if (isFirstPage()){
                    dataList.clear();
                }
                List<T> list = toList(obj);
                if (list != null){
                    dataList.addAll(list);
                }

                dataAdapter.notifyDataSetChanged();
                stopRefresh();
                updateListState(true);
                // An empty or missing page turns load-more off; for example, if page 3 returns 0
                // items, scroll-triggered loads stop until a later refresh returns data.
                setLoadMoreEnabled(hasData(list));
            }
        });
    }

    public boolean hasData(List<T> list){
        return list != null && !list.isEmpty();
    }

    @Override
    public void onLoadMore(){
        super.onLoadMore();
        // Increments before loading, so pageIndex already names the requested page while that
        // request is in flight.
        loadPage(++pageIndex, 10);
    }

    public boolean isFirstPage(){
        return 1 == pageIndex;
    }

    public void showLoadError(){
        showToast("加载失败，请稍后重试");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Shows only the progress bar until the first load reports back.
        updateListState(false);
        dataList = new ArrayList<T>();

        // The adapter wraps dataList itself, so the clear and addAll calls in onSuccess, followed
        // by notifyDataSetChanged, decide what it shows.
        dataAdapter = createAdapter(dataList);
        // Registered alongside BaseListFragment's own observer, which also refreshes the list
        // state; onDestroy removes it again.
        dataAdapter.registerDataSetObserver(dataObserver);
        setAdapter(dataAdapter);
        setEmptyText("^_^ 暂无记录...");
    }

    @Override
    public void onDestroy(){
        dataAdapter.unregisterDataSetObserver(dataObserver);
        super.onDestroy();
    }

    private DataSetObserver dataObserver = new DataSetObserver() {

        @Override
        public void onChanged(){
            super.onChanged();
            updateListState(true);
        }

        @Override
        public void onInvalidated(){
            super.onInvalidated();
        }
    };

    /**
     * 子项点击回调
     */
    public interface ItemClickListener<T>{

        public void onResult(T data);
    }
}
