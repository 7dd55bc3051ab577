/*
 * Builds a small dropdown menu from the mine_popup layout, whose three items each forward a menu
 * action to SellerInfoActivity and close the menu. The context must be that activity, because the
 * item listeners cast it. toggle opens the menu under the anchor or closes it if it is already
 * showing. setOptionVisible shows or hides the report item, which starts hidden.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.taobao.auction.R;
import com.taobao.auction.model.feed.util.DensityUtil;

public class PopupWindowView {

    /**
     * Package-visible so the item listeners can reach the activity and the window.
     */
    Context context;
    PopupWindow popupWindow;
    private View contentView;
    private View anchorView;
    private View optionView;

    public PopupWindowView(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initPopup();
    }

    /**
     * 初始化弹窗列表
     */
    private void initPopup() {
        initViews();
        popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Focusable and outside touchable with a background set, so a touch outside the menu or
        // the back key closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.mine_popup,
                null);
        View operationView1 = contentView.findViewById(R.id.view_seller);
        operationView1.setOnClickListener(new PopupWindowItemListener1(this));;

        optionView = contentView.findViewById(R.id.view_report);
        // Hidden until setOptionVisible(true).
        optionView.setVisibility(View.GONE);
        optionView.setOnClickListener(new PopupWindowItemListener2(this));

        View operationView3 = contentView.findViewById(R.id.view_share);
        operationView3.setOnClickListener(new PopupWindowItemListener3(this));;
    }

    public void toggle() {
        if (!popupWindow.isShowing()) {
            // For example, with a 1080 px anchor and dipToPx(140) giving 420 px, the x offset is
            // 660 px; the y offset lifts the menu 6 dp onto the anchor.
            popupWindow.showAsDropDown(anchorView, anchorView.getWidth()
                    - DensityUtil.dipToPx(140.0F), DensityUtil.dipToPx(-6.0F));
        } else {
            popupWindow.dismiss();
        }
    }

    public void setOptionVisible(boolean visible) {
        if (visible) {
            optionView.setVisibility(View.VISIBLE);
        } else {
            optionView.setVisibility(View.GONE);
        }
    }
}
