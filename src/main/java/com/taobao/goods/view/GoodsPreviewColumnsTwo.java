/*
 * Same entry cell as the one-column variant, but with a FrameLayout root around a RelativeLayout:
 * title, subtitle, logo and click target come from a ColumnsItem. Only non-blank fields are
 * applied, so blank ones keep earlier values. The tag-parameter badge is set first and then
 * overridden by the title-based flag checks, which read the current title text.
 */
package com.taobao.goods.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.common.model.goods.ColumnsItem;
import com.taobao.common.util.UriHandler;
import com.taobao.goods.R;
import com.taobao.goods.model.gemini.PortalEntranceHotFlagSwitch;
import com.taobao.goods.model.gemini.PortalEntranceNewFlagSwitch;
import com.taobao.goods.model.gemini.PortalEntrancePlayFlagSwitch;
import com.taobao.statistic.TBS;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.volley.NetworkImageView;

public class GoodsPreviewColumnsTwo extends FrameLayout {

	RelativeLayout whole;

	TextView title;

	TextView subTitle;

	NetworkImageView logo;

	public GoodsPreviewColumnsTwo(Context context) {
		super(context);
		initViews();
	}

	public GoodsPreviewColumnsTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GoodsPreviewColumnsTwo(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Inflates the two-column layout into this view and keeps the child views. The cast expects
	 * the view with id whole to be a RelativeLayout.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.goods_item_goods_preview_columns_two,
				this);

		whole = (RelativeLayout) this.findViewById(R.id.whole);

		title = (TextView) this.findViewById(R.id.title);

		subTitle = (TextView) this.findViewById(R.id.subTitle);

		logo = (NetworkImageView) this.findViewById(R.id.logo);
	}

	/**
	 * setTitle must run before setTarget, because setTarget's flag checks read the title text. A
	 * blank target keeps the earlier listener and badge.
	 */
	public void setValue(ColumnsItem item) {
		if (item != null && StringUtil.isNotBlank(item.getTitle())) {
			setTitle(item.getTitle());
		}
		if (item != null && StringUtil.isNotBlank(item.getSubTitle())) {
			setSubTitle(item.getSubTitle());
		}
		if (item != null && StringUtil.isNotBlank(item.getLogo())) {
			setLogo(item.getLogo());
		}
		if (item != null && StringUtil.isNotBlank(item.getTarget())) {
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
	 * Each call replaces the listener on whole, so only the latest target is opened.
	 */
	public void setTarget(final String target) {

		whole.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the title shown at click time, then opens the target string as given,
				// without normalizing it.
				TBS.Page.buttonClicked(title.getText().toString());
				UriHandler.openUri(getContext(), target);

			}
		});
		// A blank target skips the tag step entirely and keeps the previous badge.
		if (StringUtil.isNotBlank(target)) {
			Uri uri = Uri.parse(target);
			// 如果解析的地址是空的清楚上次的显示
			if (uri == null)
				title.setCompoundDrawables(null, null, null, null);

			// Badge comes from the "tag" query parameter: new, hot or play, matched without regard
			// to case. "play" uses the hot badge here. With no match the badge is cleared.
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
			// Hot is checked before new and play, so a title matching several switches gets the
			// hot badge. With no match, the tag-step badge stays.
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
