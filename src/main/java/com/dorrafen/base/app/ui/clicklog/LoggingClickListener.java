/*
 * Base click listener that logs each click and turns exceptions thrown by the subclass action into
 * toasts. onClick records the view for getClickedView, logs its text and id, and then runs
 * onClickAction, so a subclass implements only the action.
 */
package com.dorrafen.base.app.ui.clicklog;

import android.view.View;
import android.widget.TextView;

import com.dorrafen.base.app.exception.AppRuntimeException;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.util.ToastUtils;

public abstract class LoggingClickListener implements View.OnClickListener {

    private String tag;
    private View clickedView;

    public View getClickedView() {
        return clickedView;
    }

    public LoggingClickListener(String tag) {
        this.tag = tag;
    }

    public abstract void onClickAction();

    @Override
    public void onClick(View v) {
        this.clickedView = v;
        int id = v.getId();
        CharSequence text = "";
        if (v instanceof TextView) {
            text = ((TextView) v).getText();
        }
        // Logs, for example, "Save(id:12) clicked!". A view that is not a TextView logs empty
        // text, and a view with no id logs -1.
        Logger.debug(tag, text + "(id:" + id + ") clicked!");
        try {
            onClickAction();
        } catch (AppRuntimeException e) {
            ToastUtils.showToast(v.getContext(), e.getMessage());
            Logger.debug(tag, e.getMessage(), e);
        } catch (Exception e) {
            ToastUtils.showToast(v.getContext(), e.getMessage());
            Logger.warn(tag, e.getMessage(), e);
        }
    }
}
