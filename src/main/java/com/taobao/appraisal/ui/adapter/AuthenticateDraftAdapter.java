/*
 * Lists draft records in a RecyclerView between an inflated header and a footer that is shown or
 * hidden by changing its height. onCreateFooter stores its holder in footerHolder, and showFooter
 * and hideFooter later resize that stored view to 60 dp or to 0. Both methods do nothing until the
 * footer exists, or when the footer view has no layout params. createItemView builds each row, and
 * bindItem fills it with the DraftData at that position.
 */
package com.taobao.appraisal.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.draft.DraftData;
import com.taobao.appraisal.ui.view.item.AuthenticateDraftItemView;
import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMFooterAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DensityUtil;

import java.util.List;

public class AuthenticateDraftAdapter extends PMAdapter implements PMFooterAdapter, PMHeaderAdapter {

    public AuthenticateDraftAdapter(Context context, List items) {
        super(context, items);
    }

    public AuthenticateDraftItemView createItemView(ViewGroup parent, int viewType) {
        return new AuthenticateDraftItemView(getContext());
    }

    public void bindItem(AuthenticateDraftItemView itemView, int position) {
        itemView.bind(position, (DraftData) getItem(position));
    }

    /**
     * Expands the footer in place; at density 2, for example, its height becomes 120 px. The
     * holder stays in the list the whole time and only its height changes.
     */
    public void showFooter() {
        if (footerHolder != null) {
            ViewGroup.LayoutParams layoutParams = footerHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DensityUtil.dipToPixels(60.0F);
                footerHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Collapsing to height 0 leaves the footer in the list but takes up no space; its visibility
     * is left unchanged.
     */
    public void hideFooter() {
        if (footerHolder != null) {
            ViewGroup.LayoutParams layoutParams = footerHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 0;
                footerHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateFooter(ViewGroup viewGroup, int i) {
        Context context = getContext();
        // The holder is kept in footerHolder because showFooter and hideFooter act on this
        // instance; a later call replaces it.
        footerHolder = new PMItemView(context,
                LayoutInflater.from(context).inflate(
                        R.layout.authenticate_list_footer, null, false)) {
            @Override
            public void bind(int position, Object object) {

            }
        };
        ViewGroup.LayoutParams layoutParams = footerHolder.itemView.getLayoutParams();
        // the footer starts collapsed
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        footerHolder.itemView.setLayoutParams(layoutParams);
        return footerHolder;
    }


    @Override
    public void onBindFooter(RecyclerView.ViewHolder viewHolder, int i) {
    }

    /**
     * Public, and null until onCreateFooter has run.
     */
    public RecyclerView.ViewHolder footerHolder;

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup viewGroup, int i) {
        Context context = getContext();
        // The header is static layout content, so both its bind and onBindHeader do nothing.
        RecyclerView.ViewHolder holder = new PMItemView(context,
                LayoutInflater.from(context).inflate(
                        R.layout.authenticate_list_header, null, false)) {
            @Override
            public void bind(int position, Object object) {

            }
        };
        return holder;
    }


    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes this holder was created by onCreateViewHolder.
        bindItem((AuthenticateDraftItemView) holder, position);
    }
}
