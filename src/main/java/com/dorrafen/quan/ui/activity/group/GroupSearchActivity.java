/*
 * Shows groups whose name matches text typed into a SearchInput, using a GroupListFragment that is
 * created on the first non-empty search and reused for every later one. The listener set in
 * onCreate is the only caller of search(), and the action_complete menu item closes the screen.
 */
package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.ui.fragment.GroupListFragment;
import com.dorrafen.quan.ui.widget.SearchInput;

public class GroupSearchActivity extends BaseActivity {

    /**
     * Null until the first non-empty search; once set, later queries update this instance instead
     * of placing a new fragment.
     */
    private GroupListFragment searchFragment;
    private SearchInput searchInput;

    private void search(String groupName) {
        // Null and empty text both fall through to the clearing branch below.
        if (groupName != null && !"".equals(groupName)) {
            if (searchFragment != null) {
                searchFragment.setGroupName(groupName);
            } else {
                searchFragment = GroupListFragment.newInstance(groupName);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Replace rather than add, so content_fl holds this one fragment.
                fragmentTransaction.replace(R.id.content_fl, searchFragment);
                fragmentTransaction.commit();
            }
        } else {
            if (searchFragment != null) {
                // An empty query resets the name and refreshes the list; before any fragment
                // exists an empty query does nothing.
                searchFragment.setGroupName("");
                searchFragment.refreshAdapter();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_search_activity);
        searchInput = (SearchInput) findViewById(R.id.searchInput);
        searchInput.setOnSearchListener(new SearchInput.SearchListener() {
            @Override
            public void onSearch(String groupName) {
                search(groupName);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.group_search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean ret = true;
        int id = item.getItemId();
        // action_complete finishes and reports the item as handled by returning true; every other
        // item goes to the superclass.
        switch (id) {
            case R.id.action_complete:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
