/*
 * Inflates a screen whose login button starts LoginActivity from the host activity, and keeps a
 * reference to the instruction text view for later use.
 */
package com.taobao.auction.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.qr.R;
import com.taobao.common.app.AuctionFragment;

public class NeedLoginFragment extends AuctionFragment {
    TextView mInstructionView;
    int mCurrentIndex;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.needlogin_fragment_layout, null);
        mInstructionView = ((TextView)view.findViewById(R.id.single_instruction));
        view.findViewById(R.id.need_login_button).setOnClickListener(new LoginClickListener(this));
        return view;
    }

    private static class LoginClickListener implements View.OnClickListener{
        final NeedLoginFragment outerFragment;

        LoginClickListener(NeedLoginFragment fragment) {
            this.outerFragment = fragment;
        }

        public void onClick(View view) {
            // An explicit intent naming LoginActivity, started through the fragment with the host
            // activity as the context.
            Intent intent = new Intent();
            intent.setClass(this.outerFragment.getActivity(), LoginActivity.class);
            this.outerFragment.startActivity(intent);
        }
    }
}
