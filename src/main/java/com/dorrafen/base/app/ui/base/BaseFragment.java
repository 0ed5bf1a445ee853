/*
 * Adjusts the host activity's toolbar and action bar and releases the Rx subscriptions tied to the
 * fragment. When the inflated view contains a Toolbar with id toolbar and the host is an
 * AppCompatActivity, onViewCreated installs it as the support action bar and shows the back arrow.
 * The toolbar helpers act only when the host is a BaseToolbarActivity, or any AppCompatActivity in
 * the case of the back arrow, and do nothing otherwise.
 */
package com.dorrafen.base.app.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorrafen.base.app.R;
import com.dorrafen.base.app.rx.SubscriptionManager;
import com.dorrafen.base.app.ui.activities.BaseToolbarActivity;
import com.dorrafen.base.app.util.ResourceUtils;

/**
 * 
 * @describe 基础Fragment
 */
public abstract class BaseFragment extends Fragment{
    public void setToolbarColor(int color){
        if (getActivity() instanceof BaseToolbarActivity){
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null){
                actionBar.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(getActivity(), color)));
            }
        }
    }

    public void setToolbarTitle(CharSequence s){
        if (getActivity() instanceof BaseToolbarActivity){
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // If the activity has its own title view, the text goes there and the action bar title
            // is blanked, so the title does not appear twice.
            if (((BaseToolbarActivity) getActivity()).getToolbarTitle() != null){
                ((BaseToolbarActivity) getActivity()).getToolbarTitle().setText(s);
                if (actionBar != null){
                    actionBar.setTitle("");
                }
            }
            else{
                if (actionBar != null){
                    actionBar.setTitle(s);
                }
            }
        }
    }

    public void setHomeEnabled(boolean showBackArrow){
        // A BaseToolbarActivity controls its back button itself; for other AppCompatActivity hosts
        // the action bar's home-as-up flag is used.
        if (getActivity() instanceof BaseToolbarActivity){
            ((BaseToolbarActivity) getActivity()).setBackButtonVisible(showBackArrow);
        }
        else if (getActivity() instanceof AppCompatActivity){
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(showBackArrow);
            }
        }
    }

    @Override
    public void onDestroy(){
        // Releases the subscriptions SubscriptionManager holds for this fragment before the base
        // teardown runs.
        SubscriptionManager.unsubscribe(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Only a layout that contains such a toolbar triggers this, and setHomeEnabled then picks
        // its path by the type of the host.
        if (toolbar != null && getActivity() instanceof AppCompatActivity){
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            setHomeEnabled(true);
        }
    }
}
