/*
 * A row that shows one reason string, with a check mark drawn to the right of its text when
 * checked. It stores the string and the checked flag so callers can read both back.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.appraisal.R;

public class AppraisalReasonItemView extends LinearLayout {

    private TextView textView;
    private String data;
    private boolean checked;

    public AppraisalReasonItemView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.appraisal_reason_item, this);
        // textView is assigned here, and setData and setChecked both depend on it, so it must be
        // set before either is called.
        textView = (TextView) findViewById(R.id.text);

    }

    public void setData(String data) {
        this.data = data;
        textView.setText(data);
    }

    public String getData() {
        return data;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
        if (isChecked)
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_appraisal_yes, 0);
        else
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public boolean isChecked() {
        return checked;
    }
}
