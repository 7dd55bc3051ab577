/*
 * Feeds a RecyclerView with appraisal goods laid out three to a row under an 8 dp grey spacer
 * header. The column width is derived once from the display width in the constructor.
 * createItemView passes that width to every item view as its image height, together with the
 * adapter's single idToPosition map. bindItem hands each view its position and the AppraisalGoods
 * stored there. The header is built by onCreateHeader and never bound to data.
 */
package com.taobao.appraisal.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.appraisal.ui.view.item.AppraisalFeedPendingItemView;
import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraisalFeedPendingAdapter extends PMAdapter implements PMHeaderAdapter {

    /**
     * This one map is given to every item view created here; the adapter itself never fills or
     * reads it.
     */
    private Map<Long, Integer> idToPosition = new HashMap<Long, Integer>();
    /**
     * Width in pixels, fixed at construction and rounded down by integer division. For example, a
     * 720 px screen at density 2 gives (720 - 6*3 - 40) / 3 = 662 / 3 = 220.
     */
    private int itemWidth;

    public AppraisalFeedPendingAdapter(Context context, List items) {
        super(context, items);
        // three columns: screen width minus the gaps and side padding
        itemWidth = (getScreenWidth(context) - DensityUtil.dipToPixels(3.0F) * 3 - DensityUtil.dipToPixels(20.0F)) / 3;
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        return screenWidth;
    }

    public AppraisalFeedPendingItemView createItemView(ViewGroup parent, int viewType) {
        AppraisalFeedPendingItemView itemView = new AppraisalFeedPendingItemView(getContext());
        itemView.setItemIndexMap(idToPosition);
        // Using the column width as the height makes the images square.
        itemView.setImageHeight(itemWidth);
        return itemView;
    }

    public void bindItem(AppraisalFeedPendingItemView itemView, int position) {
        itemView.bind(position, (AppraisalGoods) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        View view = new View(getContext());
        // A full-width opaque light-grey spacer 8 dp tall.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dipToPixels(8.0F)));
        view.setBackgroundColor(0xffeeeeee);
        return new SpaceHeaderViewHolder(view);
    }


    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This assumes the holder came from onCreateViewHolder; other holder types would fail the
        // cast.
        bindItem((AppraisalFeedPendingItemView) holder, position);
    }

    static class SpaceHeaderViewHolder extends RecyclerView.ViewHolder {

        public SpaceHeaderViewHolder(View view) {
            super(view);
        }
    }
}
