/*
 * Checks that a TextView holds text, and if it does not, shows a toast built from the
 * valid_notEmpty string and the field's name. Each check returns true when the text is empty (an
 * error) and false otherwise.
 */
package com.dorrafen.quan.helper;

import android.text.TextUtils;
import android.widget.TextView;

import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;

public class TextValidator {
    public static boolean validateNotEmpty(TextView textView) {
        if (textView == null) {
            throw new IllegalArgumentException("view cannot be null");
        }
        // The view's hint serves as the field name in the message.
        return validateNotEmpty(textView, textView.getHint());
    }

    public static boolean validateNotEmpty(TextView textView, int textNameResId) {
        boolean hasError = true;
        if (TextUtils.isEmpty(textView.getText())) {
            // The resource id is resolved to the field name before it is put into the message.
            String textName = ResourceUtils.getString(textView.getContext(), textNameResId);
            ToastUtils.showToast(ResourceUtils.getString(textView.getContext(),
                    R.string.valid_notEmpty, textName));
        } else {
            hasError = false;
        }
        return hasError;
    }

    public static boolean validateNotEmpty(TextView textView, CharSequence textName) {
        boolean hasError = true;
        if (TextUtils.isEmpty(textView.getText())) {
            ToastUtils.showToast(ResourceUtils.getString(textView.getContext(),
                    R.string.valid_notEmpty, textName));
        } else {
            hasError = false;
        }
        return hasError;
    }
}
