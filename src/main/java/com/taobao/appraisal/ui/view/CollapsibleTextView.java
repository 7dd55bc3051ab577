/*
 * A LinearLayout pairing a text view with a toggle label that folds long text to maxLine lines.
 * Each item's fold state is kept in a caller-supplied map under dataKey: 0 means the text fits and
 * has no toggle, 1 means folded and 2 means unfolded. setData applies a stored state at once. For
 * a new key it clamps the text, hides the toggle and requests layout. onLayout then counts lines,
 * stores 0 or 1, and for 1 posts InnerRunnable to show the toggle. Clicking the toggle switches
 * between 1 and 2. Values from setMaxLine and setOperateText apply to later setData calls and
 * clicks.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.appraisal.R;

import java.util.Map;

/**
 * 可收放的TextView
 */
public class CollapsibleTextView extends LinearLayout {
	TextView contentView;
	TextView operateView;

	int maxLine = 3;
	String expandText;
	String collapseText;

	/**
	 * Key under which this item's state is read and written in visibilityStates.
	 */
	long dataKey;

	// 0 no oparate, 1 collapse, 2 expand
	Map<Long, Integer> visibilityStates;

	/**
	 * False while the current item's line count is still unmeasured; onLayout checks it so each
	 * new key is measured only once.
	 */
	private boolean measured;

	public CollapsibleTextView(Context context) {
		super(context);

		init();
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.appraisal_collapsible_textview, this);
		contentView = (TextView) findViewById(R.id.text);
		operateView = (TextView) findViewById(R.id.op);
		operateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assumes setData has run and a state is stored for dataKey. A value of 0 matches
				// neither branch, so the click changes nothing.
				int value = visibilityStates.get(dataKey);
				if (value == 1) {
					contentView.setMaxLines(Integer.MAX_VALUE);
					operateView.setVisibility(View.VISIBLE);
					operateView.setText(collapseText);

					visibilityStates.put(dataKey, 2);
				} else if (value == 2) {
					contentView.setMaxLines(maxLine);

					operateView.setVisibility(View.VISIBLE);
					operateView.setText(expandText);

					visibilityStates.put(dataKey, 1);
				}
			}
		});

		expandText = "全文";
		collapseText = "收起";
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
	}

	public void setOperateText(String expand, String collapse) {
		expandText = expand;
		collapseText = collapse;
	}

	/**
	 * Set data to view
	 * 
	 * @param data
	 *            text to show
	 * @param key
	 *            key of the visibility state of this data
	 * @param visibilityStates
	 *            map to store visibility states
	 */
	public void setData(CharSequence data, long key,
			Map<Long, Integer> visibilityStates) {
		this.dataKey = key;
		this.visibilityStates = visibilityStates;
		contentView.setText(data);

		// A known key needs no measuring; its stored state is applied directly.
		if (visibilityStates.containsKey(key)) {
			measured = true;
			// already exist data
			int value = visibilityStates.get(key);
			switch (value) {
			case 0:
				operateView.setVisibility(View.GONE);
				break;
			case 1:
				contentView.setMaxLines(maxLine);
				operateView.setVisibility(View.VISIBLE);
				operateView.setText(expandText);

				break;
			case 2:
				contentView.setMaxLines(Integer.MAX_VALUE);
				operateView.setVisibility(View.VISIBLE);
				operateView.setText(collapseText);
				break;
			}
		} else {
			measured = false;
			contentView.setMaxLines(maxLine);
			operateView.setVisibility(View.GONE);
			// Forces a layout pass so onLayout can read the line count and record this key's
			// state.
			this.requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (!measured && visibilityStates != null) {
			measured = true;
			int lineCount = contentView.getLineCount();
			// Example with maxLine 3: a 3-line text stores 0 and keeps the toggle hidden, while a
			// 5-line text stores 1 and gets an "expand" toggle.
			if (lineCount <= maxLine) {
				visibilityStates.put(dataKey, 0);
			} else {
				visibilityStates.put(dataKey, 1);
				// The toggle is changed from a posted runnable, so the change happens after this
				// layout pass rather than inside it.
				new Handler().post(new InnerRunnable(this));
			}
		}
	}

	class InnerRunnable implements Runnable {
		private CollapsibleTextView owner;

		public InnerRunnable(CollapsibleTextView owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			// Reads the outer view's maxLine field; owner is the same view, because onLayout
			// passes this.
			owner.contentView.setMaxLines(maxLine);
			owner.operateView.setVisibility(View.VISIBLE);
			owner.operateView.setText(owner.expandText);
		}
	}
}
