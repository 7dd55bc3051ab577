/*
 * A Button that can draw an icon to the left of its centered text, with the icon, its size and the
 * gap before the text read from XML attributes, or the icon set in code. When an icon is present,
 * onDraw shifts the canvas right by half the icon-plus-gap width so that icon and text stay
 * centered together. It then draws the text through the superclass and places the icon using the
 * measured width of the text.
 */
package com.taobao.subscribe.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.taobao.subscribe.R;

public class IconButton extends Button {
	/**
	 * Null means the button draws like a plain Button.
	 */
	private Drawable icon;
	private int iconPadding;
	private int iconSize;

	public IconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(context, attrs);
	}

	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context, attrs);
	}

	/**
	 * This constructor reads no attributes, so iconSize and iconPadding stay 0 and a set icon gets
	 * empty bounds.
	 */
	public IconButton(Context context) {
		super(context);
	}

	public void setIcon(int resId) {
		// Nothing here invalidates the view, so the new icon appears at the next redraw.
		icon = getResources().getDrawable(resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (icon != null) {
			int width = iconSize + iconPadding;
			// Half the combined width, rounded up: size 24 with padding 8 gives 32 and a shift of
			// 16, while size 25 with padding 8 gives 33 and a shift of 17.
			int shiftWidth = (width + 1) / 2;

			canvas.save();
			canvas.translate(shiftWidth, 0);
			super.onDraw(canvas);

			// draw icon
			if (icon != null) {
				float textWidth = getPaint().measureText(getText().toString());
				// The left edge of the centered text minus the icon and the gap, rounded: width
				// 200, text 100, size 24 and padding 8 give 50 - 32 = 18, which the shift of 16
				// moves to 34.
				int startX = (int) (((getWidth() - textWidth) / 2 - iconSize - iconPadding) + 0.5f);
				int startY = (int) (((getHeight() - iconSize) / 2f) + 0.5f);

				icon.setBounds(startX, startY, startX + iconSize, startY + iconSize);
				icon.draw(canvas);
			}

			// Undoes the translate so that later drawing on this canvas is not shifted.
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}

	private void parseAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);

		// The loop visits only the attributes present in the XML, so absent ones keep their
		// defaults, and recycle must follow the last read.
		for (int i = 0; i < a.getIndexCount(); i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.IconButton_iconSrc) {
				icon = a.getDrawable(attr);
			} else if (attr == R.styleable.IconButton_iconPadding) {
				iconPadding = a.getDimensionPixelSize(attr, 0);
			} else if (attr == R.styleable.IconButton_iconSize) {
				iconSize = a.getDimensionPixelSize(attr, 0);
			}
		}
		a.recycle();
	}
}
