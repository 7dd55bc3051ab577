/*
 * A text block that shows at most maxLines lines, plus a toggle label when the text is longer. The
 * caller's map from item id to state (0 fits, 1 collapsed, 2 expanded) lets the look survive when
 * the view is reused for another item. For an item without a state, setData hides the toggle and
 * requests a layout. onLayout then counts lines, stores 0 or 1, and for 1 posts a runnable that
 * shows the toggle. CollapsibleTextView$1 handles toggle clicks through the same fields.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.auction.R;

import java.util.Map;


public class CollapsibleTextView extends LinearLayout {

    TextView contentView;
    TextView toggleView;
    int maxLines = 3;
    String expandText;
    String collapseText;
    long itemId;
    /**
     * Owned by the caller and shared with the click handler. setData must run before any layout or
     * click, since both read it.
     */
    Map<Long, Integer> expandStates;
    /**
     * False only between setData for an unseen item and the next onLayout, so the line count is
     * checked once per such setData.
     */
    private boolean layoutDone;

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollapsibleTextView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.expandable_text_view, this);
        contentView = (TextView) findViewById(R.id.entry_content);
        toggleView = (TextView) findViewById(R.id.entry_operate);
        toggleView.setOnClickListener(new CollapsibleTextView$1(this));
        expandText = "全文";
        collapseText = "收起";
    }

    public void setMaxLine(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setOperateText(String expandText, String collapseText) {
        this.expandText = expandText;
        this.collapseText = collapseText;
    }

    public void setData(CharSequence contentText, long itemId, Map<Long, Integer> expandStates) {
        this.itemId = itemId;
        this.expandStates = expandStates;
        contentView.setText(contentText);
        // A known item gets its saved look directly, with no measuring.
        if (expandStates.containsKey(itemId)) {
            layoutDone = true;
            switch (expandStates.get(itemId)) {
                case 0:
                    toggleView.setVisibility(GONE);
                    break;
                case 1:
                    contentView.setMaxLines(maxLines);
                    toggleView.setVisibility(VISIBLE);
                    toggleView.setText(expandText);
                    break;
                case 2:
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    toggleView.setVisibility(VISIBLE);
                    toggleView.setText(collapseText);
                    break;
            }
        } else {
            layoutDone = false;
            contentView.setMaxLines(maxLines);
            toggleView.setVisibility(GONE);
            // The line count is known only after layout, so onLayout finishes the decision.
            requestLayout();
        }
    }

    /***********
     * layout的过程分为measure（测量大小）和layout（放置child并确定位置）
     * 在onLayout()中，我们判定contentView是否需要展示全文，从而动态调整toggleView即可
     * 注意：我们需要禁止递归调用requestLayout()，不然会栈溢出
     ***********/
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutDone) {
            layoutDone = true;
            // For example, with maxLines 3 a 2-line text stores 0 and keeps the toggle hidden, and
            // a 5-line text stores 1.
            if (contentView.getLineCount() <= maxLines) {
                expandStates.put(itemId, 0);
            } else {
                expandStates.put(itemId, 1);
                // Posted to run after this layout pass, so the toggle is not changed while layout
                // is still in progress.
                new Handler().post(new CollapsibleTextView$InnerRunnable(this, this));
            }
        }
    }
}
