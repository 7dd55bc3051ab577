/*
 * Selectable row for one reason string: it holds the text and a checked flag, and setChecked shows
 * a check icon at the right end of the text when selected.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.auction.R;

public class AppraisalReasonItemView extends LinearLayout {

    private TextView textView;
    private String data;
    private boolean checked;

    public AppraisalReasonItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_view_appraisal_reason, this);
        textView = (TextView) findViewById(R.id.textView);
    }

    public void setData(String data) {
        this.data = data;
        textView.setText(data);
    }

    public String getData() {
        return data;
    }

    /**
     * Only the right drawable slot is used, and passing 0 for every slot removes the icon. The
     * flag is stored separately, so isChecked does not depend on the drawable.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_white, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
