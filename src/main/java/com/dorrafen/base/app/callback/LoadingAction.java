/*
 * Zero-argument Rx action that shows the shared loading dialog with the R.string.loading text each
 * time it is called; with a null Context it does nothing.
 */
package com.dorrafen.base.app.callback;

import android.content.Context;

import com.dorrafen.base.app.R;
import com.dorrafen.base.app.util.LoadingDialogs;

import rx.functions.Action0;

/**
 * 显示等待进度条
 *
 *
 */
public class LoadingAction implements Action0 {
    private Context context;
    public LoadingAction(Context context) {
        this.context = context;
    }

    @Override
    public void call() {
        showLoading();
    }

    public void showLoading() {
        if (context != null){
            LoadingDialogs.showDialog(context, R.string.loading);
        }
    }
}
