/*
 * A product row that inflates item_product into itself and binds its title, subtitle, logo and
 * clickable container with ButterKnife. setValue fills them from a ColumnsItem and sets each part
 * only when its value is non-empty, so a part with an empty value keeps whatever the row showed
 * before. setTarget wires the click to the target URL and shows a new-item drawable after the
 * title when the URL asks for it.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.goods.ColumnsItem;


import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.StringUtil;

public class GoodsPreviewColumnsOne extends LinearLayout {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.sub_title)
    TextView subTitle;
    @InjectView(R.id.logo)
    NetworkImageView logo;
    @InjectView(R.id.whole)
    LinearLayout whole;

    public GoodsPreviewColumnsOne(Context context) {
        super(context);
        init();
    }

    public GoodsPreviewColumnsOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsPreviewColumnsOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_product, this);
        // Must follow the inflate call, because injection finds the views among the children just
        // added to this layout.
        ButterKnife.inject(this);
    }


    public void setValue(ColumnsItem itemValue) {
        // A null item, or a null or empty field, leaves that part of the row untouched.
        if (itemValue != null && StringUtil.isNotEmpty((CharSequence) itemValue.title)) {
            setTitle(itemValue.title);
        }
        if (itemValue != null && StringUtil.isNotEmpty((CharSequence) itemValue.subTitle)) {
            setSubTitle(itemValue.subTitle);
        }
        if (itemValue != null && StringUtil.isNotEmpty((CharSequence) itemValue.logo)) {
            setLogo(itemValue.logo);
        }
        if (itemValue != null && StringUtil.isNotEmpty((CharSequence) itemValue.target)) {
            setTarget(itemValue.target);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }


    public void setLogo(String url) {
        NetImageHelper.loadImage(logo, url, false);
    }

    public void setTarget(final String target) {
        // The listener is attached even for an empty target, and in that case the title drawable
        // below is left as it was.
        whole.setOnClickListener(new GoodsPreviewColumnsOne$1(this, target));
        if (StringUtil.isNotEmpty((CharSequence) target)) {
            Uri u = Uri.parse(target);
            if (u == null) {
                title.setCompoundDrawables(null, null, null, null);
            }
            if (u != null) {
                // Only a showNewTag query value of true, in any letter case, adds the drawable at
                // its intrinsic bounds. Any other value, or no such parameter, clears the title's
                // drawables.
                if ("true".equalsIgnoreCase(u.getQueryParameter("showNewTag"))) {
                    title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.guide_new), null);
                } else {
                    title.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

}
