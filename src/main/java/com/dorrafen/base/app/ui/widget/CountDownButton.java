/*
 * Button that disables itself for 60 seconds after startCountDown, showing the seconds left once
 * per second. When the count ends, it restores its earlier text and enables itself again.
 */
package com.dorrafen.base.app.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {

    private CountDownTimer timer;
    private String originalText;
    private boolean counting = false;

    public CountDownButton(Context context) {
        super(context);
        initTimer();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    private void initTimer() {
        // Ticks every second. With 42500 ms left it shows "(42s)", because integer division drops
        // the fraction.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.format("(%ds)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                setText(CountDownButton.this.originalText);
                counting = false;
                setEnabled(true);
            }
        };
    }

    public void startCountDown() {
        // Cancelling first keeps a restart from running two countdowns at once.
        timer.cancel();
        // The text is saved before the first tick overwrites it, so onFinish can restore it.
        originalText = getText().toString();
        setEnabled(false);
        counting = true;
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks once the view is detached from its window.
        timer.cancel();
        super.onDetachedFromWindow();
    }
}
