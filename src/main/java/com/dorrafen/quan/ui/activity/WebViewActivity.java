/*
 * Hosts a WebViewFragment built from the title and url extras inside the content_fl container.
 */
package com.dorrafen.quan.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.ui.fragment.WebViewFragment;

public class WebViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		// Both extras are required; if either is missing, the screen closes without showing
		// anything.
		if (title == null || url == null) {
			this.finish();
			return;
		}
		setContentView(R.layout.content_activity);
		WebViewFragment fragment = WebViewFragment.newInstance(title, url);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace drops any fragment already in content_fl before adding this one.
		transaction.replace(R.id.content_fl, fragment);
		transaction.commit();
	}
}
