package com.dorrafen.quan.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;

/**
 * Edits a text passed in and handed back under the same extra: "intro".
 */
public class GroupIntroActivity extends BaseActivity {

    private EditText textEdit;

    protected String getKey() {
        return "intro";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_text_edit_activity);
        textEdit = (EditText) findViewById(R.id.group_text_et);
        String text = getIntent().getStringExtra(getKey());
        if (text != null) {
            textEdit.setText(text);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            setResult(RESULT_OK, new Intent().putExtra(getKey(), textEdit.getText().toString().trim()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
