/*
 * Shows the user's Zhima score and lets them fetch it again. onCreate shows the score cached in
 * UserHelper's auth record, or "0" when any part of that chain is missing. Each onResume asks
 * ZhimaAuthPresenter2 for a current result, and onAuthResult overwrites the text. The refetch menu
 * item, after a confirmation dialog, opens CertifyZhimaActivity and closes this screen.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CertifyZhimaScoreComponent2;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.model.ZhimaAuthResult;
import com.dorrafen.quan.presenter.ZhimaAuthPresenter2;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

/** 芝麻认证分数 */
public class CertifyZhimaScoreActivity extends BaseActivity
        implements ZhimaAuthPresenter2.ZhimaAuthCallback {

    @Inject ZhimaAuthPresenter2 presenter;

    private Button okButton;
    private TextView scoreText;

    /**
     * A null result shows "0"; otherwise the score string from the result is shown as is.
     */
    @Override public void onAuthResult(ZhimaAuthResult result) {
        String score = result != null? result.getScore():"0";
        scoreText.setText(score);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CertifyZhimaScoreComponent2.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.certify_zhima_score_activity);
        okButton = (Button) findViewById(R.id.action_ok_btn);
        scoreText = (TextView) findViewById(R.id.certify_zhimaScore_tv);

        okButton.setOnClickListener(new LoggingClickListener("ZhimaScoreActivity") {
            @Override public void onClickAction() {
                finish();
            }
        });

        // Each null check guards the next getter; only when all four are present is the stored
        // score turned into text with toString, so a stored 650 shows as "650".
        UserAuth userAuth = UserHelper.getUserAuth();
        String score = "0";
        if(userAuth != null && userAuth.getAuths() != null
                && userAuth.getAuths().getAuthZhima() != null
                && userAuth.getAuths().getAuthZhima().getZhimaScore() != null){
            score = userAuth.getAuths().getAuthZhima().getZhimaScore().toString();
        }
        scoreText.setText(score);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.certify_zhima_score_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the refetch item is handled here; any other item, and the return value for it, comes
     * from the base class.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;
        switch (item.getItemId()) {
            case R.id.action_refetch:
                // 重新获取，跳到芝麻认证信息输入页
                new AlertDialog.Builder(getContext())
                        .setMessage("重新获取会更新芝麻分，是否继续？")
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok,
                                new DialogInterface.OnClickListener() {
                                    // The score page closes only after the user confirms; Cancel
                                    // dismisses the dialog and keeps the page.
                                    @Override public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        ActivityLauncher.startActivity(getContext(),
                                                CertifyZhimaActivity.class);
                                        finish();
                                    }
                                })
                        .show();
                consume = true;
                break;
        }
        if (!consume) {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this page requests the score again; the callback
        // is set first so onAuthResult reaches this instance.
        presenter.setCallback(this);
        presenter.startZhimaAuth();
    }
}
