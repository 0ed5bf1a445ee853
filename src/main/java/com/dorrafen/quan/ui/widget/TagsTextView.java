/*
 * Draws a comma-separated string as white-text tags, each on a tag_bg background, and wraps to a
 * new row when the next tag would overflow the width. onMeasure repeats onDraw's tag height and
 * wrap pass to compute the height under an AT_MOST spec, while onDraw lays tags out against
 * getWidth(). setText stores the string and requests both a new layout and a redraw, so the height
 * follows the number of rows. Empty tags from doubled commas are skipped in both passes.
 */
package com.dorrafen.quan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorrafen.quan.R;

public class TagsTextView extends View {

    private Drawable tagBackground;

    /**
     * Base spacing unit from margin_ss: tag insets, gaps between tags, row spacing and the
     * starting offsets are all multiples of it.
     */
    private int padding;

    private String text;

    private Paint paint;

    /**
     * Scratch rectangle refilled by getTextBounds for each tag, so measuring and drawing allocate
     * nothing per tag.
     */
    private Rect textBounds;

    public TagsTextView(Context context) {
        this(context, null);
    }

    public TagsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        tagBackground = getResources().getDrawable(R.drawable.tag_bg);

        padding = getResources().getDimensionPixelSize(R.dimen.margin_ss);

        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textSize));
        paint.setColor(Color.WHITE);

        textBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only an AT_MOST height is recomputed. EXACTLY and UNSPECIFIED specs keep their given
        // size, and the width is always the spec size.
        if (MeasureSpec.AT_MOST == heightMode) {
            if (text == null || "".equals(text)) {
                heightSize = 0;
            } else {
                // Row text height starts at twice the padding and grows only when a tag's text
                // bounds are taller than that.
                int fontHeight = padding * 2;

                int wordWidth = padding * 2;

                int line = 1;
                String[] tags = text.split(",");
                for (String tag : tags) {
                    if (tag != null && !"".equals(tag)) {
                        paint.getTextBounds(tag, 0, tag.length(), textBounds);
                        fontHeight = Math.max(textBounds.height(), fontHeight);
                    }
                }
                for (String tag : tags) {
                    if (tag != null && !"".equals(tag)) {
                        paint.getTextBounds(tag, 0, tag.length(), textBounds);
                        // Same wrap test and reset as onDraw(), so the row count matches the rows
                        // actually drawn.
                        if (wordWidth + textBounds.width() + padding > widthSize) {
                            line++;
                            wordWidth = padding * 2;
                        }

                        // Each tag advances by its width plus three paddings: one for its own
                        // background's right inset, one as a gap, and one for the next
                        // background's left inset.
                        wordWidth += textBounds.width() + padding*3;
                    }
                }

                // The measured height replaces the spec size rather than adding to it
                heightSize = line*(fontHeight + padding*2);
                // Example: padding 4 and two rows with fontHeight 8 give 2*(8+8) = 32, plus 4*3/4
                // = 3, for a height of 35 pixels.
                heightSize += padding*3/4;
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null || "".equals(text)) {
            return;
        }

        // Uses the same starting values as onMeasure: the first tag's text starts at x =
        // 2*padding, and its background top sits at offsetY - padding = padding.
        int fontHeight = padding * 2;
        int wordWidth = padding * 2;
        int offsetY = padding*2;
        int startWordWidth = wordWidth;
        String[] tags = text.split(",");
        for (String tag : tags) {
            if (tag != null && !"".equals(tag)) {
                paint.getTextBounds(tag, 0, tag.length(), textBounds);
                fontHeight = Math.max(textBounds.height(), fontHeight);
            }
        }
        for (String tag : tags) {
            if (tag != null && !"".equals(tag)) {
                paint.getTextBounds(tag, 0, tag.length(), textBounds);

                // Example: padding 4, width 100, two tags 30 wide: the first fits (8+30+4 = 42),
                // then wordWidth becomes 8+30+12 = 50, and the second also fits (50+30+4 = 84), so
                // both share a row.
                if (wordWidth + textBounds.width() + padding > getWidth()) {
                    // A new row starts fontHeight plus two paddings lower, matching the per-row
                    // height onMeasure assumes.
                    offsetY += (padding*2+fontHeight);
                    wordWidth = startWordWidth;
                }

                // The background spans one padding left and right of the text, and from padding
                // above offsetY down to offsetY + fontHeight.
                tagBackground.setBounds(wordWidth - padding, offsetY - padding, wordWidth + textBounds.width() + padding, offsetY + fontHeight);
                tagBackground.draw(canvas);

                // The text baseline sits one padding above the bottom edge of its background.
                canvas.drawText(tag, wordWidth, offsetY + fontHeight - padding, paint);
                wordWidth += textBounds.width() + padding*3;
            }
        }

        // super.onDraw runs after the tags; View's own implementation draws nothing, so the order
        // has no visible effect.
        super.onDraw(canvas);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;

        // requestLayout is needed because the height depends on the tags. invalidate alone would
        // redraw at the old height.
        requestLayout();
        invalidate();
    }
}
