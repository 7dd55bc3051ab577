/*
 * Builds a drop-down menu popup anchored to a view, with share, cancel-follow and share-QR
 * entries. Their clicks report codes 1, 2 and 3 to the hosting SellerInfoActivity and then close
 * the popup. The constructor inflates the menu and creates the PopupWindow. toggle shows or hides
 * the popup, and setFollowVisible switches the cancel-follow entry, which starts hidden.
 */
package com.taobao.subscribe.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.taobao.common.util.DensityUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;

public class PopupWindowView {
	PopupWindow popupWindow;
	private View anchorView;
	private View menuView;
	Context context;
	private View cancelFollowButton;

	public PopupWindowView(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		initPopupWindow();
	}

	/**
	 * initViews must run first so that menuView exists when the PopupWindow wraps it.
	 */
	private void initPopupWindow() {
		initViews();
		popupWindow = new PopupWindow(menuView, FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Outside-touch and back-key dismissal of a PopupWindow need a background drawable on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
	}

	private void initViews() {
		menuView = LayoutInflater.from(context).inflate(R.layout.subscribe_seller_menu, null);
		// Each listener casts context to SellerInfoActivity, so the popup must be built with that
		// activity, or a click throws ClassCastException.
		menuView.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SellerInfoActivity) context).whichButtonClick(1);
				popupWindow.dismiss();
			}
		});
		cancelFollowButton = menuView.findViewById(R.id.cancle_follow_button);
		// The entry stays hidden until setFollowVisible(true) is called.
		cancelFollowButton.setVisibility(View.GONE);
		cancelFollowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SellerInfoActivity) context)
						.whichButtonClick(2);
				popupWindow.dismiss();
			}
		});
		menuView.findViewById(R.id.share_qr_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SellerInfoActivity) context).whichButtonClick(3);
				popupWindow.dismiss();
			}
		});
	}

	public void toggle() {
		if (!popupWindow.isShowing())// 显示
		{
			// The x offset puts the popup's left edge 140 dp in from the anchor's right edge, and
			// the y offset raises it 6 dp above the anchor's bottom.
			popupWindow.showAsDropDown(anchorView, anchorView.getWidth()
					- DensityUtil.dipToPixels(140), DensityUtil.dipToPixels(-6));
		} else// 关闭
		{
			popupWindow.dismiss();
		}
	}

	public void setFollowVisible(boolean visible) {
		if (visible) {
			cancelFollowButton.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden entry takes no space in the menu.
			cancelFollowButton.setVisibility(View.GONE);
		}
	}
}
