/*
 * Base fragment that reaches the application-wide component and builds activity modules through
 * its host activity. Both helpers call getActivity(), so they only work while the fragment is
 * attached.
 */
package com.dorrafen.quan.base.ui.fragment;

import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.di.component.AppComponent;
import com.dorrafen.quan.di.module.ActivityModule;

abstract public class BaseFragment extends com.dorrafen.base.app.ui.base.BaseFragment {

    public AppComponent getAppComponent() {
        return ((AppContext) getActivity().getApplication()).getAppComponent();
    }

    public ActivityModule getActivityModule() {
        return new ActivityModule(getActivity());
    }

}
