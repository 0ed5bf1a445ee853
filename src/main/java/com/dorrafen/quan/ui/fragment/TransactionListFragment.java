/*
 * Lists the user's transaction records on the shared list fragment, using TransactionRecordAdapter
 * for the rows and the pay API for the data.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.adapter.TransactionRecordAdapter;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.TransactionRecord;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;

/**
 * 交易记录列表
 */
public class TransactionListFragment extends ListFragment<TransactionRecord> {

    public static TransactionListFragment newInstance() {
        TransactionListFragment fragment = new TransactionListFragment();
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<TransactionRecord> list) {
        return new TransactionRecordAdapter(this.getActivity(), list);
    }

    @Override
    public Observable queryData(int page, int pageSize) {
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // Only page is sent, along with the user id and token; pageSize is not passed to
        // getTransactionHistory.
        return AppContext.getInstance().getAppComponent().getPayApi().getTransactionHistory(userId, page, token);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Start loading as soon as the host activity exists; no arguments are needed.
        this.onRefresh();
    }
}
