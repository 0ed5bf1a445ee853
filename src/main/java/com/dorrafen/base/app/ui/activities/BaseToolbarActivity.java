/*
 * Base activity that keeps a global stack of live activities and routes the screen title to
 * whichever title view the layout provides. onCreate pushes the activity onto ActivityStack, and
 * onDestroy pops it and drops its Rx subscriptions. setContentView must run before a title can
 * show: it finds the toolbar and toolbar_title views, and a title set earlier is only stored in
 * the title field and applied there. setTitle then prefers the TitleBar, then the toolbar_title
 * TextView, then the platform title.
 */
package com.dorrafen.base.app.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.dorrafen.base.app.R;
import com.dorrafen.base.app.rx.SubscriptionManager;
import com.dorrafen.base.app.stack.ActivityStack;
import com.dorrafen.base.app.ui.widget.TitleBar;

/**
 * Base activity with a {@link android.support.v7.widget.Toolbar}
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    private TitleBar titleBar;
    private TextView toolbarTitle;
    /**
     * Last title passed to setTitle; it stays null until one is set, which lets onTitleChanged
     * tell platform title changes apart from this class's own.
     */
    private CharSequence title;

    /**
     * show or hide back button
     */
    public void setBackButtonVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setBackVisible(visible);
            // Showing or hiding the back icon changes its width, so the title margins are
            // recomputed after it.
            titleBar.adjustTitleMargins();
        }
    }

    /**
     * convenient method for getting context
     */
    public Context asContext() {
        return this;
    }

    public TitleBar getTitleBar() {
        // A failed lookup is not cached, so a call made before setContentView tries again on the
        // next call.
        if (titleBar == null) {
            titleBar = (TitleBar) findViewById(R.id.titleBar);
        }
        return titleBar;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().pop(this);
        SubscriptionManager.unsubscribe(this);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Calls that come back through super.setTitle in setTitle find title already set and stop
        // here, which prevents recursion. Only a platform title applied before any setTitle call
        // reaches the TitleBar.
        if (this.title == null && getTitleBar() != null) {
            setTitle(title);
        }
        super.onTitleChanged(title, color);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The Up arrow is on by default; onOptionsItemSelected finishes the activity when it
            // is tapped.
            setBackButtonVisible(true);
        }
        // Applies a title that was set before the layout existed and could only be stored.
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        title = getString(titleId);
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
            getTitleBar().adjustTitleMargins();
        } else if (toolbarTitle != null) {
            toolbarTitle.setText(title);
            // Blanks the platform title so the toolbar does not draw it beside the custom
            // TextView.
            super.setTitle("");
        } else {
            super.setTitle(title);
        }
    }
}
