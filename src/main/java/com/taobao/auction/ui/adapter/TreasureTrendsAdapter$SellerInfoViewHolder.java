/*
 * Holds the seller header row, view type 98, and handles its two buttons. The follow button calls
 * getBitmap on the hosting SellerInfoActivity when UserManager has a user, and starts
 * LoginActivity otherwise. The ellipsis button switches the description between two lines ending
 * in an ellipsis and its full length. It records the choice both in sellerInfo.spreadType and in
 * the static SellerInfoActivity.savedScrollState, which onBindViewHolder compares on each bind to
 * restore the choice.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.view.CircleImageView;
import com.taobao.auction.util.ShanksViewUtil;
import com.taobao.statistic.TBS;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsAdapter$SellerInfoViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    CircleImageView seller_header_img;
    TextView seller_name_text;
    ImageView followed_button_img;
    ImageView follow_button_img;
    TextView fence_number_text;
    TextView seller_detail_text;
    TextView main_deal_text;
    TextView deal_type_text;
    ImageView ellipsis_button;
    /**
     * These three flags are read and written by the layout listener that the adapter attaches in
     * onBindViewHolder. isMeasured stops the line count from being taken a second time, and
     * isClickEllipsis asks that listener for one more full refresh after a toggle.
     */
    public int detailLines;
    public boolean isMeasured;
    public boolean isClickEllipsis;
    final TreasureTrendsAdapter adapter;

    public TreasureTrendsAdapter$SellerInfoViewHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
        follow_button_img.setOnClickListener(followListener);
        ellipsis_button.setOnClickListener(ellipsisListener);
    }

    private View.OnClickListener ellipsisListener = new View.OnClickListener() {
        public void onClick(View view) {
            isClickEllipsis = true;
            // spreadType 2 means the description is collapsed, so a click expands it. Any other
            // value collapses it back to two lines.
            if (adapter.sellerInfo.spreadType == 2) {
                TBS.Page.buttonClicked("\u5c55\u5f00\u7b80\u4ecb");
                seller_detail_text.setMaxLines(999);
                seller_detail_text.setEllipsize(null);
                ellipsis_button.setImageResource(R.drawable.icon_up);
                adapter.sellerInfo.spreadType = 1;
                SellerInfoActivity.savedScrollState = 1;
            } else {
                seller_detail_text.setMaxLines(2);
                seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                ellipsis_button.setImageResource(R.drawable.icon_down);
                adapter.sellerInfo.spreadType = 2;
                SellerInfoActivity.savedScrollState = 2;
            }
        }
    };
    private View.OnClickListener followListener = new View.OnClickListener() {

        public void onClick(View paramView) {
            if (UserManager.getInstance().getUser() != null) {
                ((SellerInfoActivity)adapter.context).getBitmap();
            } else {
                LoginActivity.start(adapter.context);
            }
        }
    };
}
