/*
 * Hosts the transaction list. It sets a layout with a content container and puts a new
 * TransactionListFragment there with replace, which also swaps out any fragment the manager
 * restored after the activity was recreated.
 */
package com.dorrafen.quan.ui.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.ui.fragment.TransactionListFragment;

public class TransactionRecordsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content1_activity);

        TransactionListFragment fragment = TransactionListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_fl, fragment);
        transaction.commit();
    }
}
