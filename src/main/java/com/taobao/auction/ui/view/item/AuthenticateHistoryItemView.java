/*
 * Shows one appraisal-history entry as a RecyclerView row: submit time, title, preview picture,
 * result badge, invitation badge, praise badge and, for permitted viewers, the submitter's name
 * and phone. The constructor inflates the row layout and lets ButterKnife fill the view fields.
 * bind casts the adapter's object and hands it to bindHistory, which stores it in history. A
 * tel-layout click reaches dialTel, which reads that stored history to title a confirmation
 * dialog; the dialog's listener places the call.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.appraisal.AuthenticateHistory;
import com.taobao.auction.model.user.TreasureUserData;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.dialog.HDialog;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;


import taobao.auction.base.tool.NetImageHelper;

public class AuthenticateHistoryItemView extends BaseAppraisalItemView {

    @InjectView(R.id.pic) NetworkImageView pic;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.iv1) ImageView imageViewOne;
    @InjectView(R.id.iv2) ImageView imageViewTwo;
    @InjectView(R.id.time) TextView time;
    @InjectView(R.id.tel) TextView tel;
    @InjectView(R.id.praise) ImageView praise;
    @InjectView(R.id.tellayout) RelativeLayout tellayout;

    /**
     * The entry currently bound. bindHistory compares against it by reference to skip rebinding,
     * and dialTel and its call listener read userTel from it, so it must be set before the tel
     * layout is clicked.
     */
    AuthenticateHistory history;

    public AuthenticateHistoryItemView(Context context) {
        // Inflating with a null parent and attachToRoot false leaves the root without layout
        // params, which is why the next line sets them.
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_history_item, null, false));
        // The row fills the list's width and wraps its content's height.
        this.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Must run after inflation; only after this are the annotated fields non-null and the
        // click listeners attached.
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(int position, Object object) {
        // The cast is unchecked, so the adapter must pass an AuthenticateHistory (or null) for
        // this view type.
        bindHistory(position, (AuthenticateHistory) object);
    }

    public void bindHistory(int position, AuthenticateHistory history) {
        // A null entry, or the instance already bound, leaves the row untouched. A different
        // object with equal content still rebinds everything.
        if (history != null && this.history != history) {
            this.history = history;
            time.setText(this.history.appraisalTime + " 提交");
            title.setText(this.history.title);

            // The phone number is shown to an appraiser of the matching category or when invite is 3
            boolean admin = false;
            // Contact details are considered only when the phone is non-empty and a name exists.
            // Otherwise admin stays false and the tel layout is hidden.
            if (this.history.userTel != null && this.history.userTel.length() != 0 && this.history.userName != null) {

                TreasureUserData user = TreasureUserManager.getInstance().getUserData();
                // A null user skips this test. For a non-null appraiser, catId must equal carCatId
                // on the same user object.
                admin = admin || user != null && (user.appraiser && user.catId == user.carCatId);
                // invite is parsed as an integer; for example "3" grants visibility to a
                // non-appraiser, and a non-numeric value throws NumberFormatException out of bind.
                admin = admin || 3 == Integer.parseInt(this.history.invite);

            }
            if (admin) {
                // Visibility is only set when it differs from the current state, so a recycled row
                // already in that state is not touched.
                if (tellayout.getVisibility() != View.VISIBLE) {
                    tellayout.setVisibility(View.VISIBLE);
                }
                // The name and the number are separated by two spaces.
                tel.setText(this.history.userName + "  " + this.history.userTel);
            } else {
                if (tellayout.getVisibility() != View.GONE) {
                    tellayout.setVisibility(View.GONE);
                }
            }

            if (this.history.pic != null) {
                String url = null;
                // A sized preview URL from PicUtil is preferred. If that returns null, the raw pic
                // URL is loaded instead, with the same two placeholder drawables.
                if ((url = PicUtil.buildSizedUrl(this.history.pic, PicUtil.previewSizes)) != null) {
                    NetImageHelper.loadImageWithPlaceholders(pic, url, R.drawable.pic_no_151, R.drawable.pic_no_300);
                } else {
                    NetImageHelper.loadImageWithPlaceholders(pic, this.history.pic, R.drawable.pic_no_151, R.drawable.pic_no_300);
                }
            } else {
                // With no picture, any earlier load is dropped and only the placeholder background is set.
                pic.setImageUrl(null, null);
                pic.setBackgroundResource(R.drawable.pic_no_151);
            }

            // resultType picks the first badge. A value outside 1 to 5 leaves whatever image the
            // recycled row showed before.
            switch (Integer.parseInt(this.history.resultType)){
                case 1:
                    imageViewOne.setImageResource(R.drawable.result_genuine);
                    break;
                case 2:
                    imageViewOne.setImageResource(R.drawable.result_charge);
                    break;
                case 3:
                    imageViewOne.setImageResource(R.drawable.result_reject);
                    break;
                case 4:
                    imageViewOne.setImageResource(R.drawable.result_refresh);
                    break;
                case 5:
                    imageViewOne.setImageResource(2130837874);
                    break;
            }

            // invite 0 hides the second badge but keeps its space. Values 1 to 3 show a distinct
            // image each, and any other value leaves the previous state.
            switch (Integer.parseInt(this.history.invite)) {
                case 0:
                    imageViewTwo.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    imageViewTwo.setVisibility(View.VISIBLE);
                    imageViewTwo.setImageResource(R.drawable.invate_on);
                    break;
                case 2:
                    imageViewTwo.setVisibility(View.VISIBLE);
                    imageViewTwo.setImageResource(R.drawable.invate_off);
                    break;
                case 3:
                    imageViewTwo.setVisibility(View.VISIBLE);
                    imageViewTwo.setImageResource(R.drawable.invate_y);
                    break;
            }

            // praise follows the same scheme: 0 hides the badge but keeps its space, 1 and 2 each
            // pick an image, and any other value keeps the earlier state.
            switch (Integer.parseInt(this.history.praise)) {
                case 0:
                    praise.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    praise.setVisibility(View.VISIBLE);
                    praise.setImageResource(R.drawable.praise_on);
                    break;
                case 2:
                    praise.setVisibility(View.VISIBLE);
                    praise.setImageResource(R.drawable.praise_off);
                    break;
            }
        }
    }

    @OnClick(R.id.cell)
    public void onCellClick() {
    }

    @OnClick(R.id.tellayout)
    public void dialTel() {
        // The dialog only displays the number. The listener handed to it,
        // AuthenticateHistoryItemView$1, is what starts the call.
        HDialog dialog = new HDialog(getContext(), new AuthenticateHistoryItemView$1(this));
        dialog.setTitleText("拨打电话  " + history.userTel);
        dialog.show();

        // Records a button-click statistics event after the dialog is shown.
        TBS.Page.buttonClicked("外拨电话");
    }
}
