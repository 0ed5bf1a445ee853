/*
 * Keeps an amount field in plain decimal form with at most two fraction digits by editing the
 * Editable after each change.
 */
package com.dorrafen.base.app.ui.decimal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class DecimalInputWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text becomes "0" and ".5" becomes "0.5", so charAt(0) and charAt(length - 1) below
        // always have a character to read.
        if (TextUtils.isEmpty(s)) {
            s.append('0');
        }
        if (s.charAt(0) == '.') {
            s.insert(0, "0");
        }

        // A trailing dot, as in "12.", is left alone while the user types the fraction.
        if (s.charAt(s.length() - 1) != '.') {
            // Handles a leading zero: "00" drops one zero to become "0", "05" becomes "5", and
            // "0.5" is kept.
            if (s.charAt(0) == '0' && s.length() > 1) {
                if (s.charAt(1) == '0') {
                    s.delete(1, 2);
                } else if (s.charAt(1) != '.') {
                    s.delete(0, 1);
                }
            }

            if (s.toString().contains(".")) {
                String[] split = s.toString().split("[.]");
                //如果小数超过两位，则移除最后一位
                if (split.length >= 2 && split[1].length() > 2) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        }
    }
}
