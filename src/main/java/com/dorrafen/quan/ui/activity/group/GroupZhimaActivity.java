/*
 * Score picker: a SeekBar holds an integer score, shown in scoreView with a suffix, and two image
 * buttons step it down or up by one between 0 and 850. The starting value comes from the "zhima"
 * extra (0 if absent), and the OK button returns the chosen value under the same key with
 * RESULT_OK.
 */
package com.dorrafen.quan.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;

public class GroupZhimaActivity extends BaseActivity {

    private TextView scoreView;

    private SeekBar seekBar;

    private Button okButton;

    private ImageView subButton;

    private ImageView addButton;

    /**
     * Reads the bar instead of taking a parameter, so it works both from the change listener and
     * after the initial setProgress.
     */
    public void updateScoreText() {
        int progress = this.seekBar.getProgress();
        scoreView.setText(String.format("%d\u5206", progress));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int zhima = getIntent().getIntExtra("zhima", 0);

        this.setContentView(R.layout.group_zhima_activity);

        okButton = (Button) this.findViewById(R.id.action_ok_btn);

        seekBar = (SeekBar) this.findViewById(R.id.seekBar);

        scoreView = (TextView) this.findViewById(R.id.group_zhima_tv);


        subButton = (ImageView) this.findViewById(R.id.subIv);

        addButton = (ImageView) this.findViewById(R.id.addIv);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateScoreText();
                // At the ends one step button is disabled: progress 0 turns off minus, 850 turns
                // off plus, and anything between enables both.
                if (progress == 0) {
                    subButton.setEnabled(false);
                    addButton.setEnabled(true);
                } else if (progress == 850) {
                    subButton.setEnabled(true);
                    addButton.setEnabled(false);
                } else {
                    subButton.setEnabled(true);
                    addButton.setEnabled(true);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        okButton.setOnClickListener(new LoggingClickListener("GroupZhimaActivity") {
            @Override
            public void onClickAction() {
                int progress = seekBar.getProgress();
                Intent intent = new Intent();
                intent.putExtra("zhima", progress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        subButton.setOnClickListener(new LoggingClickListener("GroupZhimaActivity") {
            @Override
            public void onClickAction() {
                int progress = seekBar.getProgress();
                // The guard at 0 keeps the value from going to -1. For example, 1 becomes 0, which
                // fires onProgressChanged and disables this button.
                if (0 != progress)
                    seekBar.setProgress(--progress);
            }
        });

        addButton.setOnClickListener(new LoggingClickListener("GroupZhimaActivity") {
            @Override
            public void onClickAction() {
                int progress = seekBar.getProgress();
                // Mirror of the minus button: 849 becomes 850, and then plus is disabled.
                if (850 != progress) {
                    seekBar.setProgress(++progress);
                }
            }
        });

        // The listener is registered first so the button states follow the initial value.
        // updateScoreText is also called directly because setting a value equal to the current one
        // does not notify the listener.
        seekBar.setProgress(zhima);
        updateScoreText();
    }
}
