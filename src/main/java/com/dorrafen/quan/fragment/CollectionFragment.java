/*
 * Recycler-based query fragment that adds access to the application-wide component through its
 * host activity, so it must be attached.
 */
package com.dorrafen.quan.fragment;

import com.dorrafen.base.app.ui.base.BaseAppQueryRecyclerFragment;
import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.di.component.AppComponent;

abstract public class CollectionFragment<T> extends BaseAppQueryRecyclerFragment<T> {

    public AppComponent getAppComponent() {
        return ((AppContext) getActivity().getApplication()).getAppComponent();
    }

}
