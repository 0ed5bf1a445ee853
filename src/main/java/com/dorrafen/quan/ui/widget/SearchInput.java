/*
 * Search bar that switches between a read-only label row and an editable field, and reports the
 * query through a SearchListener. Tapping the label opens the editor and calls the keyboard
 * helper. Pressing Enter copies the text to the label and notifies the listener. Clearing the
 * field resets the label to its placeholder and notifies with the cleared text. notifySearch
 * switches back to the label row only when a listener is set.
 */
package com.dorrafen.quan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.util.KeyboardUtils;
import com.dorrafen.quan.R;

public class SearchInput extends RelativeLayout implements View.OnClickListener, View.OnKeyListener, CleanableEditText.OnClearListener {

    private View searchInputLayout;

    private View cancelView;

    private View searchTextLayout;

    private TextView searchTextView;

    private CleanableEditText searchEditText;

    private SearchListener searchListener;

    /**
     * This is the only constructor, so the widget has to be created from an XML layout that passes
     * attributes.
     */
    public SearchInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // Inflates into this RelativeLayout itself, so the ids looked up below are found among
        // this view's own children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.search_input, this);

        searchInputLayout = findViewById(R.id.search_input_ll);
        searchEditText = (CleanableEditText) findViewById(R.id.search_input_et);
        cancelView = findViewById(R.id.search_cancel_tv);

        searchTextLayout = findViewById(R.id.search_text_rl);
        searchTextView = (TextView) findViewById(R.id.search_text_tv);

        searchTextLayout.setOnClickListener(this);
        searchEditText.setOnClearListener(this);

        searchEditText.setOnKeyListener(this);
    }

    @Override
    public void onClick(View view) {
        searchInputLayout.setVisibility(VISIBLE);
        searchTextLayout.setVisibility(GONE);
        searchEditText.requestFocus();

        // Focus is requested before the keyboard helper is called after 200 ms, so the keyboard
        // targets the field just shown.
        KeyboardUtils.toggleKeyboardDelayed(this.getContext(), 200);
    }

    @Override
    public void onClear() {
        KeyboardUtils.toggleKeyboardDelayed(this.getContext(), 200);
        searchInputLayout.setVisibility(GONE);
        searchTextLayout.setVisibility(VISIBLE);
        // Restores the placeholder label. The listener then receives whatever text the field holds
        // after clearing, not the label.
        searchTextView.setText("搜索");

        notifySearch();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Matching only ACTION_DOWN means one Enter press fires a single search instead of one
        // each for the down and up events.
        if(KeyEvent.KEYCODE_ENTER == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardDelayed(this.getContext(), 200);
            searchTextView.setText(searchEditText.getText());

            notifySearch();

            // Returning true consumes Enter, so the field's default Enter handling does not also
            // run.
            return true;
        }

        return false;
    }

    public void setOnSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public SearchListener getOnSearchListener() {
        return this.searchListener;
    }

    private void notifySearch() {
        // With no listener the rows stay as they are: after Enter the editor remains open even
        // though the label text has already changed.
        if(getOnSearchListener() != null) {
            searchInputLayout.setVisibility(GONE);
            searchTextLayout.setVisibility(VISIBLE);

            // Reads the editor, not the label, so the query is always the field's current text.
            String search = searchEditText.getText().toString();
            getOnSearchListener().onSearch(search);
        }
    }

    public interface SearchListener {
        void onSearch(String search);
    }
}
