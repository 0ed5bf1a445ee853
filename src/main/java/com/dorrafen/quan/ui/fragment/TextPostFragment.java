/*
 * Holds the text and price inputs for a text-only post and shows a live character count. The host
 * reads the values back through getContent and getPrice.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.base.app.ui.decimal.DecimalInputWatcher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.base.ui.fragment.BaseFragment;

/**
 * 发布文字动态
 */
public class TextPostFragment extends BaseFragment {
    private EditText contentEdit;
    private EditText priceEdit;
    private TextView lengthText;

    public static TextPostFragment newInstance() {
        Bundle args = new Bundle();
        TextPostFragment fragment = new TextPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both getters return null until onViewCreated has bound the fields. After that they return
     * the current text, which may be empty.
     */
    public String getPrice() {
        return priceEdit == null ? null : priceEdit.getText().toString();
    }

    public String getContent() {
        return contentEdit == null ? null : contentEdit.getText().toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_text_post_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceEdit = (EditText) view.findViewById(R.id.topic_price_et);
        contentEdit = (EditText) view.findViewById(R.id.topic_content_et);
        lengthText = (TextView) view.findViewById(R.id.topic_contentLength_tv);

        // Only the price field gets DecimalInputWatcher; the content field's watcher just updates
        // the counter.
        priceEdit.addTextChangedListener(new DecimalInputWatcher());
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300; for example, 42 characters gives
                // "42/300字". The count is only displayed, and the text is not cut at 300.
                lengthText.setText(String.format("%d/300字", s.length()));
            }
        });
    }
}
