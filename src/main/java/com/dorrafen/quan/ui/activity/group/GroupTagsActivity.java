/*
 * Lets the user edit a group's tags and returns them to the calling screen. onCreate hands the
 * incoming "tag" extra to a GroupTagEditFragment, the create button adds tags to that fragment
 * through a dialog, and the OK menu item returns the fragment's tag text as the "tag" extra with
 * RESULT_OK.
 */
package com.dorrafen.quan.ui.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.ui.fragment.GroupTagEditFragment;

public class GroupTagsActivity extends BaseActivity {
    private Button createTagButton;

    /**
     * Assigned in onCreate after the button listener is set; the dialog checks it for null, and
     * the OK menu item reads it.
     */
    private GroupTagEditFragment tagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tags = getIntent().getStringExtra("tag");

        setContentView(R.layout.group_tags_activity);

        createTagButton = (Button) findViewById(R.id.action_createTag_btn);
        createTagButton.setOnClickListener(new LoggingClickListener("GroupTagsActivity") {
            @Override
            public void onClickAction() {
                // The input layout is inflated anew on each click, so every dialog starts with an
                // empty field.
                View view = LayoutInflater.from(GroupTagsActivity.this.getContext()).inflate(R.layout.group_tag_input, null);
                final EditText tagInput = (EditText) view.findViewById(R.id.group_tagName_et);

                AlertDialog.Builder builder = new AlertDialog.Builder(GroupTagsActivity.this.getContext())
                        .setTitle("添加我的标签")
                        .setView(view)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                if (tagFragment != null) {
                                    String tag = tagInput.getText().toString();
                                    // Only an empty entry is ignored; any other text, including
                                    // spaces alone, is handed to the fragment.
                                    if (!"".equals(tag)) {
                                        tagFragment.addTag(tag);
                                    }
                                }
                            }
                        });

                builder.show();
            }
        });

        // A missing "tag" extra, which GroupSettingActivity leaves out when the group has no tags,
        // reaches newInstance as null.
        tagFragment = GroupTagEditFragment.newInstance(tags);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.group_mytags_fl, tagFragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_tags, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.action_ok:
                // The result uses the same "tag" key GroupSettingActivity reads for request code
                // 12; leaving the screen any other way sets no RESULT_OK, so the caller keeps its
                // current tags.
                String tags = tagFragment.getTagsText();
                Intent i = new Intent();
                i.putExtra("tag", tags);
                setResult(RESULT_OK, i);
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
