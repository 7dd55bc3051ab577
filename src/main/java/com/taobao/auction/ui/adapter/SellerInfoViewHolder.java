/*
 * Row holder for the header (type 98). Its two click listeners act on the SellerInfo held by
 * CourtTrendsAdapter and on static state in SellerInfoActivity: the follow button calls into the
 * activity when a user is logged in and starts login otherwise, and the ellipsis button toggles
 * the description between two lines and full length. The flags below are read and set by the
 * adapter's layout listener.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.view.CircleImageView;
import com.taobao.auction.util.ShanksViewUtil;
import com.taobao.statistic.TBS;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerInfoViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    final CourtTrendsAdapter adapter;
    CircleImageView seller_header_img;
    TextView fence_number_text;
    ImageView follow_button_img;
    ImageView followed_button_img;
    TextView seller_name_text;
    TextView seller_detail_text;
    ImageView ellipsis_button;
    public boolean isMeasured;//是否测量了行数
    public int detailLines;
    /**
     * Set by an ellipsis click so the adapter's next global-layout callback runs one full refresh
     * and then clears it.
     */
    public boolean isClickEllipsis;

    public SellerInfoViewHolder(CourtTrendsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ShanksViewUtil.bindViews(this, view);
        // followListener and ellipsisListener are field initializers, which Java runs before this
        // constructor body, so both are non-null here.
        follow_button_img.setOnClickListener(followListener);
        ellipsis_button.setOnClickListener(ellipsisListener);
    }

    private View.OnClickListener followListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserManager.getInstance().getUser() != null) {
                ((SellerInfoActivity) adapter.context).getBitmap();
            } else {
                LoginActivity.startLogin(adapter.context);
            }
        }
    };

    private View.OnClickListener ellipsisListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isClickEllipsis = true;
            if (adapter.sellerInfo.spreadType == 2) { //当前两行收起
                TBS.Page.buttonClicked("展开简介");
                seller_detail_text.setMaxLines(999);
                seller_detail_text.setEllipsize(null);
                ellipsis_button.setImageResource(2130837667);
                adapter.sellerInfo.spreadType = 1;
                // Also saved in the static state, so a later bind of any header holder restores
                // the same expanded or collapsed form.
                SellerInfoActivity.savedScrollState = 1;
            } else {
                seller_detail_text.setMaxLines(2);
                seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                ellipsis_button.setImageResource(2130837664);
                adapter.sellerInfo.spreadType = 2;
                SellerInfoActivity.savedScrollState = 2;
            }
        }
    };

}
