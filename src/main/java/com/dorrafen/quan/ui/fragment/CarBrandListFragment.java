package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.adapter.CarBrandAdapter;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.CarBrand;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;

public class CarBrandListFragment extends ListFragment<CarBrand> {
    public static CarBrandListFragment newInstance() {
        return new CarBrandListFragment();
    }

    @Override
    public BaseAdapter createAdapter(List<CarBrand> list) {
        return new CarBrandAdapter(getActivity(), list);
    }

    /**
     * pageNo and pageSize are not passed on, so every page request returns the same full brand
     * list. Credentials are read on each call.
     */
    @Override
    public Observable queryData(int pageNo, int pageSize) {
        String token = UserHelper.getToken();
        String userId = UserHelper.getUserId();
        return AppContext.getInstance().getAppComponent().getAuthApi().getCarBrands(userId, token);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after super, so the activity is attached when the adapter is built
        // with getActivity().
        onRefresh();
    }
}
