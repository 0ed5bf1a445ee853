/*
 * EditText that puts a clear icon in its end compound-drawable slot while it has focus and text,
 * and clears the text when that icon is tapped. Focus changes, text changes and clearing an error
 * all call updateClearIcon, which saves the drawable it covers in endDrawable and puts it back
 * when the icon is removed; hasClearIcon records which of the two is in the slot. XML attributes
 * also supply a validator name, expression, error message and nullable flag, which other code
 * reads through the getters.
 */
package com.dorrafen.base.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorrafen.base.app.R;

/**
 * EditText with a clear icon
 */
public class CleanableEditText extends EditText implements View.OnFocusChangeListener,
        View.OnTouchListener {

    /**
     * True while clearIcon occupies the end slot; updateClearIcon and onTouch rely on this
     * matching what is actually drawn.
     */
    private boolean hasClearIcon = false;
    private Drawable endDrawable;
    private Drawable clearIcon;
    private OnClearListener onClearListener;

    private String validatorName;
    private String validatorExpression;
    private String validatorErrorMessage;
    private boolean validatorNullable;

    private void updateClearIcon() {
        // Focus together with non-empty text shows the icon; losing focus or emptying the text
        // hides it.
        if (hasFocus() && length() != 0) {
            // endDrawable is saved only on the step from hidden to shown, so clearIcon never gets
            // stored as the end drawable, which would leave nothing to restore.
            if (!hasClearIcon) {
                Drawable[] cds = getCompoundDrawables();
                endDrawable = cds[2];
                setCompoundDrawablesWithIntrinsicBounds(cds[0], cds[1], endDrawable, cds[3]);
                setCompoundDrawablesWithIntrinsicBounds(cds[0], cds[1], clearIcon, cds[3]);
            }
            hasClearIcon = true;
        } else {
            if (hasClearIcon) {
                Drawable[] cds = getCompoundDrawables();
                setCompoundDrawablesWithIntrinsicBounds(cds[0], cds[1], clearIcon, cds[3]);
                setCompoundDrawablesWithIntrinsicBounds(cds[0], cds[1], endDrawable, cds[3]);
            }
            hasClearIcon = false;
        }
    }

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read only when the view is inflated from XML; the one-argument
            // constructor leaves the validator strings null and validatorNullable false.
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CleanableEditText);

            try {
                validatorNullable = a.getBoolean(R.styleable.CleanableEditText_validatorNullable,
                        false);
                validatorName = a.getString(R.styleable.CleanableEditText_validatorName);
                validatorExpression = a.getString(
                        R.styleable.CleanableEditText_validatorExpression);
                validatorErrorMessage = a.getString(
                        R.styleable.CleanableEditText_validatorErrorMessage);
            } finally {
                a.recycle();
            }
        }

        clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        // These listeners are set on the view itself, so a caller that sets its own
        // OnTouchListener or OnFocusChangeListener replaces this class's handling.
        setOnTouchListener(this);
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit, including the setText("") in onTouch, which hides the icon
                // again.
                updateClearIcon();
            }
        });
    }

    public OnClearListener getOnClearListener() {
        return onClearListener;
    }

    public String getValidatorErrorMessage() {
        return validatorErrorMessage;
    }

    public String getValidatorExpression() {
        return validatorExpression;
    }

    public String getValidatorName() {
        return validatorName;
    }

    public String getValue() {
        return getText().toString();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        updateClearIcon();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false at the end leaves the touch to EditText, so cursor and focus handling
        // still run.
        if (getCompoundDrawables()[2] != null) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                if (hasClearIcon) {
                    // Counts a release as a tap on the icon when its raw x is at least getRight()
                    // minus the icon width minus 40. For example, with a right edge of 1000 and a
                    // 48-wide icon, any x of 912 or more clears the text.
                    if (event.getRawX() >= (getRight()
                            - getCompoundDrawables()[2].getBounds().width() - 40)) {
                        setText("");
                        if (getOnClearListener() != null) {
                            // The clear listener runs after the text is already empty.
                            getOnClearListener().onClear();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clearing the error puts back the end drawable it covered; hasClearIcon is set from it, so
     * updateClearIcon rebuilds the end drawable from the current focus and text.
     */
    @Override
    public void setError(CharSequence error, Drawable icon) {
        super.setError(error, icon);
        if (TextUtils.isEmpty(error)) {
            hasClearIcon = getCompoundDrawables()[2] == clearIcon;
            updateClearIcon();
        }
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }


    public interface OnClearListener {
        void onClear();
    }
}
