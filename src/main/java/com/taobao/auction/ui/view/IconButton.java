/*
 * Button that draws an optional drawable to the left of its centered text, set through the icon,
 * iconSize and iconSpacing XML attributes or setIcon. With an icon, onDraw shifts the canvas right
 * by half of icon plus spacing so the pair stays centered, lets Button draw the text, then places
 * the icon so it ends iconSpacing before the text. iconSize defaults to 0 when the attribute is
 * absent, which gives the icon empty bounds.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.taobao.auction.R;

public class IconButton extends Button {

    private Drawable icon;
    private int iconSize;
    private int iconSpacing;


    public IconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    /**
     * Reads no attributes, so an icon comes only from setIcon and iconSize stays 0.
     */
    public IconButton(Context context) {
        super(context);
    }


    /**
     * Takes effect on the next draw.
     */
    public void setIcon(int resId) {
        icon = getResources().getDrawable(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) {
            // Half of icon plus spacing, rounded up, e.g. icon 40 and spacing 10 give 25 px.
            int offsetX = (iconSize + iconSpacing + 1) / 2;
            canvas.save();
            canvas.translate(offsetX, 0);

            super.onDraw(canvas);

            if (icon != null) {
                float textWidth = getPaint().measureText(getText().toString());
                // Text's left edge minus icon and spacing, e.g. width 300 and text 100: 100 - 40 -
                // 10 = 50, so the icon covers 50 to 90 and ends 10 px before the text at 100.
                int x = (int) ((getWidth() - textWidth) / 2f - iconSize - iconSpacing + 0.5f);
                int y = (int) ((getHeight() - iconSize) / 2f + 0.5f);
                icon.setBounds(x, y, x + iconSize, y + iconSize);
                icon.draw(canvas);
            }

            // Undoes the translate so later drawing is not shifted.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);

            switch (attr) {
                case R.styleable.IconButton_icon:
                    icon = a.getDrawable(attr);
                    break;
                case R.styleable.IconButton_iconSize:
                    iconSize = a.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.IconButton_iconSpacing:
                    iconSpacing = a.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        // Returns the TypedArray to the framework once all values are read.
        a.recycle();
    }

}
