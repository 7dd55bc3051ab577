/*
 * Placeholder panel for empty states. init inflates appraisal_empty_view into this layout, keeps
 * its content and text views, and starts hidden. Callers set text, icon, top padding and
 * background, then call show or hide, all of which act on the inner content view.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.auction.R;


public class AppraisalEmptyView extends LinearLayout {
    private TextView emptyTextView;
    private View contentView;

    public AppraisalEmptyView(Context context) {
        super(context);
        init();
    }

    public AppraisalEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppraisalEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.appraisal_empty_view, this);
        contentView = findViewById(R.id.empty_content_view);
        emptyTextView = (TextView)findViewById(R.id.empty_text_view);
        hide();
    }

    public void setEmptyText(int stringId) {
        emptyTextView.setText(stringId);
    }

    public void setEmptyText(String text) {
        emptyTextView.setText(text);
    }

    public void setEmptyIcon(int drawableId) {
        // Puts the drawable above the text; the zeros leave the other sides empty.
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }

    public void setPaddingTop(int paddingInPix) {
        // Only the top padding changes; the other three are read back and kept.
        contentView.setPadding(contentView.getPaddingLeft(), paddingInPix,
                contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inner content view instead of this layout, so the color disappears with it
        // when hidden.
        contentView.setBackgroundColor(color);
    }

    public void show() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        contentView.setVisibility(View.GONE);
    }
}
