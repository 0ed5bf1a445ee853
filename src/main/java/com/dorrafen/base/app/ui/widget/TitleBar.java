/*
 * Title bar built from the widget_titlebar layout, with a back icon, a title area and a right area
 * that holds an icon, a text button or a custom view. A back-icon click goes to
 * onBackClickListener or, if none is set, finishes the host Activity; a right-container click goes
 * to onRightClickListener. When one side is hidden but the other shows, the hidden side is made
 * INVISIBLE rather than GONE so that its space is kept. adjustTitleMargins evens out the widths of
 * the two sides around the title area. XML attributes set the initial title, the visibility of
 * each side and the right content.
 */
package com.dorrafen.base.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.base.app.R;
import com.dorrafen.base.app.util.ViewUtils;

/**
 * <p>Description: a title bar with back, title and right views.</p>
 */
public class TitleBar extends RelativeLayout {

    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout titleContainer;
    private TextView rightText;
    private TextView rightButtonText;
    private RelativeLayout rightContainer;

    private CharSequence title;
    private CharSequence rightTextValue;
    private Drawable rightIconDrawable;
    private View rightView;

    private boolean backVisible;
    private boolean rightVisible;
    private OnClickListener onBackClickListener;
    private OnClickListener onRightClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The children looked up here are set once in the constructor; the setters below still
        // null-check them before use.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_titlebar, this);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        rightText = (TextView) findViewById(R.id.right_tv);
        rightButtonText = (TextView) findViewById(R.id.rightBtn_tv);
        rightContainer = (RelativeLayout) findViewById(R.id.title_rightContainer_rl);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleContainer = (RelativeLayout) findViewById(R.id.title_contentContainer_rl);

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a back tap finishes the Activity if the view's context is
                // one; otherwise it does nothing.
                if (getOnBackClickListener() != null) {
                    getOnBackClickListener().onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        rightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnRightClickListener() != null) {
                    getOnRightClickListener().onClick(v);
                }
            }
        });

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.TitleBar);
            try {
                title = a.getString(R.styleable.TitleBar_titleTv);
                setTitle(title);
                // Back defaults to shown and right to hidden when the attributes are absent.
                backVisible = a.getBoolean(R.styleable.TitleBar_back, true);
                setBackVisible(backVisible);
                rightVisible = a.getBoolean(R.styleable.TitleBar_right, false);
                setRightVisible(rightVisible);
                rightIconDrawable = a.getDrawable(R.styleable.TitleBar_rightIcon);
                rightTextValue = a.getString(R.styleable.TitleBar_rightTv);
                // An icon wins over text when both attributes are given.
                if (rightIconDrawable != null) {
                    setRightIcon(rightIconDrawable);
                } else if (rightTextValue != null) {
                    setRight(rightTextValue);
                }
            } finally {
                a.recycle();
            }
        }
    }

    public void removeRightView() {
        if (rightView != null && rightContainer != null) {
            rightContainer.removeView(rightView);
            rightView = null;
        }
    }

    public void setBackVisible(boolean visible) {
        this.backVisible = visible;
        if (backIcon != null) {
            // A hidden back icon becomes INVISIBLE while the right side shows, keeping its width
            // so the title does not shift; with no right side it becomes GONE.
            backIcon.setVisibility(visible ? VISIBLE : rightVisible ? INVISIBLE : GONE);
        }
    }

    public void adjustTitleMargins() {
        int rightWidth = 0;
        int backWidth = 0;
        if (rightVisible) {
            ViewUtils.measure(rightContainer);
            rightWidth = rightContainer.getMeasuredWidth();
        }

        if (backVisible) {
            ViewUtils.measure(backIcon);
            backWidth = backIcon.getMeasuredWidth();
        }

        // The margin goes on the side whose neighbour is narrower: a back width of 48 and a right
        // width of 96 give a leftMargin of 48. Equal widths leave both margins unchanged.
        if (backWidth < rightWidth) {
            LayoutParams lp = (LayoutParams) titleContainer.getLayoutParams();
            lp.leftMargin = rightWidth - backWidth;
        } else if (rightWidth < backWidth) {
            LayoutParams lp = (LayoutParams) titleContainer.getLayoutParams();
            lp.rightMargin = backWidth - rightWidth;
        }
    }

    public void setRightVisible(boolean visible) {
        this.rightVisible = visible;
        if (rightContainer != null) {
            // Mirrors setBackVisible: a hidden right side keeps its space only while the back icon
            // shows.
            rightContainer.setVisibility(visible ? VISIBLE : backVisible ? INVISIBLE : GONE);
        }
    }

    public OnClickListener getOnBackClickListener() {
        return onBackClickListener;
    }

    public OnClickListener getOnRightClickListener() {
        return onRightClickListener;
    }

    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnRightClickListener(OnClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public void setRight(CharSequence title) {
        this.rightTextValue = title;
        if (rightText != null) {
            // Text mode shows the button text and removes both the icon view and any custom view.
            rightText.setVisibility(GONE);
            rightButtonText.setVisibility(VISIBLE);
            rightButtonText.setText(title);
            setRightVisible(true);
            removeRightView();
        }
    }

    public void setRightIcon(int iconResId) {
        setRightIcon(getResources().getDrawable(iconResId));
    }

    public void setRightIcon(Drawable drawable) {
        this.rightIconDrawable = drawable;
        if (rightText != null) {
            rightText.setVisibility(VISIBLE);
            rightText.setText("");
            // The icon is drawn as the left compound drawable of rightText, whose text is set
            // empty.
            rightText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            rightButtonText.setVisibility(GONE);
            setRightVisible(true);
            removeRightView();
        }
    }

    public void setRightView(View rightView) {
        // The right area holds at most one custom view: the previous one is removed before the new
        // one is added.
        removeRightView();
        this.rightView = rightView;
        if (rightContainer != null) {
            rightText.setVisibility(GONE);
            rightButtonText.setVisibility(GONE);
            rightContainer.addView(rightView);
            setRightVisible(true);
        }
    }

    public void setTitle(View titleView) {
        if (titleText != null) {
            titleText.setVisibility(GONE);
        }

        if (titleContainer != null) {
            // Index 1 holds a custom title added by an earlier call; removing it first means
            // repeated calls replace the custom title instead of stacking new ones.
            if (titleContainer.getChildCount() > 1) {
                titleContainer.removeViewAt(1);
            }
            LayoutParams rl = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The custom title spans the container width and is centered vertically.
            rl.addRule(CENTER_VERTICAL);
            titleContainer.addView(titleView, rl);
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleText != null) {
            titleText.setText(title);
            // Makes the text visible again after setTitle(View) hid it; any custom title view
            // remains in the container.
            titleText.setVisibility(VISIBLE);
        }
    }

    public void setTitleMarginLeft(int marginLeft) {
        // Only the field of the existing LayoutParams changes, so the new margin shows on the next
        // layout pass.
        LayoutParams params = (LayoutParams) titleContainer.getLayoutParams();
        params.leftMargin = marginLeft;
    }

    public void setTitlePaddingLeft(int paddingLeft) {
        // Changes only the left padding; the other three paddings are kept.
        titleContainer.setPadding(paddingLeft, titleContainer.getPaddingTop(), titleContainer
                .getPaddingRight(), titleContainer.getPaddingBottom());
    }
}
