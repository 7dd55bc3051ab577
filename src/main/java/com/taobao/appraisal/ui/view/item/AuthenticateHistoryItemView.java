/*
 * Shows one past appraisal as a list row with its picture, title, submit time, a result icon, an
 * invitation-state icon and a praise icon. When allowed, the row also shows the submitter's name
 * and phone number. bind turns the string codes in AuthenticateHistory into icon choices and
 * decides whether the phone row is visible. Tapping the phone row opens a confirmation dialog
 * whose confirm button calls the stored number, reading the bound history at click time.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.appraisal.AuthenticateHistory;
import com.taobao.common.model.user.TreasureUserData;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.ui.dialog.HDialog;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class AuthenticateHistoryItemView extends PMItemView<AuthenticateHistory> {
    @Bind("pic")NetworkImageView pic;
    @Bind("title")TextView title;
    @Bind("imageViewOne")ImageView imageViewOne;
    @Bind("imageViewTwo")ImageView imageViewTwo;
    @Bind("time")TextView time;
    @Bind("tel")TextView tel;
    @Bind("praise")ImageView praise;
    @Bind("tellayout")RelativeLayout tellayout;
    /**
     * This is the item currently bound. The phone handlers read userTel from it, so they rely on
     * bind having run.
     */
    AuthenticateHistory history;

    @OnClick("cell")
    public void OnClickCellLayout() {
    }
    @OnClick("tellayout")
    public void OnClickTelLayout() {
        // The dialog shows the number, and CallConfirmListener places the call only if the user
        // confirms. The click is tracked when the dialog opens, either way.
        HDialog hDialog = new HDialog(getContext(), new CallConfirmListener(this));
        hDialog.setTitleText("拨打电话  " + history.userTel);
        hDialog.show();
        PMAnalytics.trackButtonClick("外拨电话");
    }

    public AuthenticateHistoryItemView(Context context) {
        // The layout is inflated without a parent, so RecyclerView layout params are set
        // explicitly to match the width and wrap the height.
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_history_item, null, false));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterFork.bind(this, itemView);
    }

    @Override
    public void bind(int position, AuthenticateHistory historyAuthenticate) {
        // This compares identity, not equals, so the same instance bound again leaves the row
        // untouched.
        if (historyAuthenticate == null || historyAuthenticate == this.history) {
            return;
        }
        this.history = historyAuthenticate;
        // An invite that is not a decimal number counts as none of 0–3.
        int invite = -1;
        try {
            invite = Integer.parseInt(this.history.invite);
        } catch (NumberFormatException e) {
        }

        time.setText(this.history.appraisalTime + " 提交");

        title.setText(this.history.title);

        // the phone number is shown to a matching appraiser or once the invitation was received
        boolean flag = false;
        // This needs a non-empty tel and a non-null name.
        if ((this.history.userTel != null && this.history.userTel.length() != 0) &&
                (this.history.userName != null)) {
            TreasureUserData userData = TreasureUserManager.getInstance().getUserData();
            // Example: with tel "12345", a non-null name and invite "3", the number shows even for
            // a user who is not an appraiser. With invite "1", it shows only for an appraiser
            // whose catId equals carCatId.
            flag = (userData != null && userData.appraiser && userData.catId == userData.carCatId) ||
                    (3 == invite);
        }
        if(flag) {
            // Visibility changes only when it differs from the wanted state, so a row already
            // visible or gone is not set again.
            if (tellayout.getVisibility() != View.VISIBLE) {
                tellayout.setVisibility(View.VISIBLE);
            }
            tel.setText(this.history.userName + "  " + this.history.userTel);
        } else {
            if (tellayout.getVisibility() != View.GONE) {
                tellayout.setVisibility(View.GONE);
            }
        }

        // A non-null pic URL is sized when possible, falling back to the raw URL, and shown with
        // error and loading placeholders.
        if (this.history.pic != null) {
            String url = PicUtil.getSizedUrlQ90(this.history.pic, PicUtil.detailSizes);
            if (url != null) {
                NetImageHelper.displayImageWithDefaults(pic, url, R.drawable.default_loading_big_error_base, R.drawable.default_loading_big_base);
            } else {
                NetImageHelper.displayImageWithDefaults(pic, this.history.pic, R.drawable.default_loading_big_error_base, R.drawable.default_loading_big_base);
            }
        } else {
            // With no URL, the image is cleared with a null URL and no placeholders, then the
            // error background is shown.
            NetImageHelper.displayImageWithDefaults(pic, null, 0, 0);
            pic.setBackgroundResource(R.drawable.default_loading_big_error_base);
        }

        // resultType and praise must be decimal strings, or Integer.parseInt throws. An
        // unknown resultType leaves imageViewOne with the icon from the row's previous item.
        switch (Integer.parseInt(historyAuthenticate.resultType)) {
            case 1:
                imageViewOne.setImageResource(R.drawable.icon_authenticate_qualitygoods);
                break;
            case 2:
                imageViewOne.setImageResource(R.drawable.icon_authenticate_badgoods);
                break;
            case 3:
                imageViewOne.setImageResource(R.drawable.icon_authenticate_needmore);
                break;
            case 4:
                imageViewOne.setImageResource(R.drawable.icon_authenticate_unable);
                break;
            case 5:
                imageViewOne.setImageResource(R.drawable.icon_authenticate_offline);
                break;
            default:
        }

        // invite is -1 after a failed parse. That, or any value above 3, matches no case, so
        // imageViewTwo keeps its previous visibility and icon.
        switch (invite) {
            case 0:
                imageViewTwo.setVisibility(View.INVISIBLE);
                break;
            case 1:
                imageViewTwo.setVisibility(View.VISIBLE);
                imageViewTwo.setImageResource(R.drawable.icon_authenticate_subscribed);
                break;
            case 2:
                imageViewTwo.setVisibility(View.VISIBLE);
                imageViewTwo.setImageResource(R.drawable.icon_authenticate_refuse);
                break;
            case 3:
                imageViewTwo.setVisibility(View.VISIBLE);
                imageViewTwo.setImageResource(R.drawable.icon_authenticate_receive);
                break;
        }

        // Only 0, 1 and 2 change the praise icon. Any other number leaves it as the previous item
        // set it.
        switch (Integer.parseInt(this.history.praise)) {
            case 0:
                praise.setVisibility(View.INVISIBLE);
                break;
            case 1:
                praise.setVisibility(View.VISIBLE);
                praise.setImageResource(R.drawable.icon_authenticate_good);
                break;
            case 2:
                praise.setVisibility(View.VISIBLE);
                praise.setImageResource(R.drawable.icon_authenticate_bad);
                break;
        }
    }

    /**
     * This is the confirm action for the call dialog. It builds a tel: Uri from the bound
     * history's userTel.
     */
    private static class CallConfirmListener implements View.OnClickListener {
        final AuthenticateHistoryItemView owner;

        CallConfirmListener(AuthenticateHistoryItemView view) {
            this.owner = view;
        }

        @Override
        public void onClick(View view) {
            // ACTION_CALL dials at once rather than opening the dialer, and on Android it needs
            // the CALL_PHONE permission.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.owner.history.userTel));
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.getContext().startActivity(intent);
        }
    }
}
