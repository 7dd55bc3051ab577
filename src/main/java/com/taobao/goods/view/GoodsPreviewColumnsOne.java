/*
 * Fills an inflated entry cell with title, subtitle, logo and click target from a ColumnsItem, and
 * chooses a badge drawn to the right of the title. setValue applies only non-blank fields, so a
 * blank field keeps whatever an earlier call showed. The badge is first taken from the target's
 * "tag" query parameter, then overridden by the title-based flag checks, which read the title
 * already on screen.
 */
package com.taobao.goods.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.common.model.goods.ColumnsItem;
import com.taobao.common.util.UriHandler;
import com.taobao.goods.R;
import com.taobao.goods.model.gemini.PortalEntranceHotFlagSwitch;
import com.taobao.goods.model.gemini.PortalEntranceNewFlagSwitch;
import com.taobao.goods.model.gemini.PortalEntrancePlayFlagSwitch;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.volley.NetworkImageView;

public class GoodsPreviewColumnsOne extends LinearLayout {

	LinearLayout whole;

	TextView title;

	TextView subTitle;

	NetworkImageView logo;

	static final String EMPTY_TEXT = "";

	public GoodsPreviewColumnsOne(Context context) {
		super(context);
		initViews();
	}

	public GoodsPreviewColumnsOne(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GoodsPreviewColumnsOne(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Inflates the layout into this view and keeps the four child views. Every setter relies on
	 * these ids existing in that layout.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.goods_item_goods_preview_columns_one,
				this);

		whole = (LinearLayout) this
				.findViewById(R.id.whole);
		
		title = (TextView) this
				.findViewById(R.id.title);

		subTitle = (TextView) this
				.findViewById(R.id.subTitle);

		logo = (NetworkImageView) this
				.findViewById(R.id.logo);
	}

	/**
	 * Order matters: setTitle runs before setTarget, whose flag checks read the title text. A
	 * blank target skips setTarget, leaving the earlier click listener and badge in place.
	 */
	public void setValue(ColumnsItem item) {
		if (item != null
				&& StringUtil.isNotBlank(item.getTitle())) {
			setTitle(item.getTitle());
		}
		if (item != null
				&& StringUtil
						.isNotBlank(item.getSubTitle())) {
			setSubTitle(item.getSubTitle());
		}
		if (item != null
				&& StringUtil.isNotBlank(item.getLogo())) {
			setLogo(item.getLogo());
		}
		if (item != null
				&& StringUtil
						.isNotBlank(item.getTarget())) {
			setTarget(item.getTarget());
		}
	}

	public void setTitle(String title) {
		// Sets text unconditionally; setValue filters out blanks before calling.
		this.title.setText(title);
	}

	public void setSubTitle(String subtitle) {
		this.subTitle.setText(subtitle);
	}

	public void setLogo(String logo) {
		NetImageHelper.displayImage(this.logo, logo, false);
	}

	/**
	 * The listener reads the title at click time for tracking, then opens the target after
	 * normalizing it with UrlUtil.
	 */
	public void setTarget(final String target) {

		whole.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PMAnalytics.trackButtonClick(title.getText()
						.toString());
				UriHandler.openUri(getContext(),
						UrlUtil.normalizeUrl(target));

			}
		});
		// Tags match regardless of case, so ?tag=HOT gives the hot badge.
		if (StringUtil.isNotBlank(target)) {
			Uri uri = Uri.parse(target);
			// 如果解析的地址是空的清楚上次的显示
			if (uri == null)
				title.setCompoundDrawables(null, null, null, null);

			// If no tag matches, the badge is cleared.
			if (uri != null
					&& "new".equalsIgnoreCase(uri.getQueryParameter("tag"))) {

				title.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(
								R.mipmap.goods_new_tag),
						null);
			} else if (uri != null
					&& "hot".equalsIgnoreCase(uri
							.getQueryParameter("tag"))) {

				title.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(
								R.mipmap.goods_hot_tag),
						null);
			} else if (uri != null
					&& "play"
							.equalsIgnoreCase(uri
									.getQueryParameter("tag"))) {

				title.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(
								R.mipmap.goods_hot_tag),
						null);
			} else {
				title.setCompoundDrawables(null, null, null, null);
			}
		}

		// 按标题匹配开关配置显示角标
		
		if (PortalEntranceHotFlagSwitch.isHotFlag(title.getText()
				.toString())) {
			// Hot is checked first, so a title matching several switches gets the hot badge. With
			// no match, the badge from the tag step stays.
			title.setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(
							R.mipmap.goods_hot_tag),
					null);
		} else if (PortalEntranceNewFlagSwitch.isNewFlag(title
				.getText().toString())) {
			title.setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(
							R.mipmap.goods_new_tag),
					null);
		} else if (PortalEntrancePlayFlagSwitch.isPlayFlag(title
				.getText().toString())) {
			title.setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(
							R.mipmap.goods_play_tag),
					null);
		}
	}

}
