/*
 * Wraps a given view in a focusable PopupWindow that closes on the Back key or on a touch handled
 * by that view. The constructors build the window once through setup. After that, show and dismiss
 * toggle it, and each does nothing if the window is already in the wanted state.
 */
package com.dorrafen.quan.ui.popup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupController {

    private Context context;

    private PopupWindow popupWindow;

    public PopupController(Context context, View view) {
        // The two-argument form sizes the popup to wrap its content in both directions.
        this(context, view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public PopupController(Context context, View view, int width, int height) {
        setup(context, view, width, height);
    }

    private void setup(Context context, View view, int width, int height) {
        this.context = context;
        // The view has to take focus, in touch mode too, so that the Back key listener below
        // receives key events.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // The final true makes the window focusable, so key input goes to the popup rather than
        // the window beneath it.
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setFocusable(true);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch that reaches this view itself and is not taken by a child closes the
                // showing popup and is consumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View contentView, int gravity, int x, int y) {
        // Guarded so a second show call while the popup is visible does not show the same window
        // again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(contentView, gravity, x, y);
        }
    }
}
