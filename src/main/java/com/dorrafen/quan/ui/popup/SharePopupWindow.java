/*
 * Shows a full-width share menu in a focusable popup. Each share entry found in the supplied
 * layout gets one shared click handler, which closes the popup and passes the tapped view to a
 * ShareListener. The cancel button only closes the popup. The listener is set through setListener
 * and receives the clicked view itself.
 */
package com.dorrafen.quan.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorrafen.quan.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Callback for a chosen share entry. clickView is whichever of the views bound in
     * bindClickListeners was tapped.
     */
    public interface ShareListener {
        void onShare(View clickView);
    }

    private ShareListener listener;

    public SharePopupWindow(Context mContext, LinearLayout menuView) {
        // The popup spans the parent's width, is as tall as the menu, and is focusable because of
        // the true flag.
        super(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        // An empty BitmapDrawable gives the popup a background, which older PopupWindow versions
        // need before outside touches or Back will dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        bindClickListeners(menuView);
    }

    private void bindClickListeners(LinearLayout layout) {
        View share_weixin_friends_ll = layout.findViewById(R.id.share_weixin_friends_ll);
        // Each share entry is optional: an id missing from the layout leaves that entry unbound,
        // so one class serves menus that offer different targets.
        if (share_weixin_friends_ll != null) {
            share_weixin_friends_ll.setOnClickListener(this);
        }

        View share_weixin_moments_ll = layout.findViewById(R.id.share_weixin_moments_ll);
        if (share_weixin_moments_ll != null) {
            share_weixin_moments_ll.setOnClickListener(this);
        }

        View share_QQfriends_ll = layout.findViewById(R.id.share_QQfriends_ll);
        if (share_QQfriends_ll != null) {
            share_QQfriends_ll.setOnClickListener(this);
        }

        View share_qzone_ll = layout.findViewById(R.id.share_qzone_ll);
        if (share_qzone_ll != null) {
            share_qzone_ll.setOnClickListener(this);
        }

        View share_shortmessage_ll = layout.findViewById(R.id.share_shortmessage_ll);
        if (share_shortmessage_ll != null) {
            share_shortmessage_ll.setOnClickListener(this);
        }

        View share_text_ll = layout.findViewById(R.id.share_text_ll);
        if (share_text_ll != null) {
            share_text_ll.setOnClickListener(this);
        }

        // Unlike the share entries, btn_cancel is required. A layout without it throws a
        // NullPointerException on the next line.
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The popup closes before the callback, so the menu is already gone when the listener
        // runs, and it still closes when no listener is set.
        dismiss();

        if(listener != null){
            listener.onShare(view);
        }
    }
}
