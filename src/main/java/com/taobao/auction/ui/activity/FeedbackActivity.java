/*
 * Hosts a FeedbackFragment under a title bar with a back control and a control that opens
 * ContactInfoActivity for a result. The contact text returned under key_contact_info is handed to
 * the fragment kept in feedbackFragment, so that field must be set in onCreate before any result
 * arrives.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.ui.fragment.FeedbackFragment;
import com.taobao.statistic.TBS;

import taobao.auction.base.tool.Shanks;

public class FeedbackActivity extends AuctionActivity implements View.OnClickListener {

    FeedbackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.block_feedback);

        feedbackFragment = new FeedbackFragment();

        // AuctionActivity saves no state, so a recreated activity has no fragment restored and
        // adds a new one.
        getFragmentManager().beginTransaction()
                .add(R.id.container, feedbackFragment)
                .commit();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflates the title bar and wires both of its controls to this activity's onClick.
        Shanks shanks = Shanks.with((FragmentActivity) this).inflate(R.layout.title_default, null);

        shanks.id(R.id.btn_back).setOnClickListener((View.OnClickListener) this);
        shanks.id(R.id.feedback_send).setOnClickListener((View.OnClickListener) this);

        return shanks.getView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                TBS.Page.buttonClicked("返回");
                break;

            case R.id.feedback_send:
                TBS.Page.buttonClicked("联系信息");
                // Request code 0 is not checked in onActivityResult, so any OK result carrying
                // data is treated as contact info.
                startActivityForResult(new Intent(this, ContactInfoActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or ones without data, leave the fragment's contact unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contactInfo = data.getStringExtra("key_contact_info");
                feedbackFragment.updateContact(contactInfo);
            }
        }
    }

}
