/*
 * Feeds a RecyclerView of preview entries that PreviewManager loads for a query and the last
 * chosen category ids, with a loading footer row shown while a further page is fetched.
 * requestFirstPage fetches the first page and keeps the response, then refresh clears the list and
 * fills it from that response. loadMore fetches later pages on an AsyncTask and appends them in
 * onPostExecute on the main thread. itemCount, items, pageNum, hasNextPage and loadingMore are
 * shared by these paths. Tapping a row opens the item's albumH5Url unless the hosting
 * PreviewHistoryActivity's dismissDialog returns true.
 */
package com.taobao.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.ui.view.FontManager;
import com.taobao.common.ui.view.Notice;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.dp2px;
import com.taobao.goods.R;
import com.taobao.goods.activity.CategoryFilterActivity;
import com.taobao.goods.activity.PreviewHistoryActivity;
import com.taobao.goods.manager.FilterManager;
import com.taobao.goods.module.preview.PreviewItem;
import com.taobao.goods.module.preview.PreviewManager;
import com.taobao.goods.module.preview.QueryPreviewData;
import com.taobao.goods.view.DateIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class PreviewHistoryContentAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * getItemViewType only produces viewTypeItem or viewTypeLoading, and onCreateViewHolder
     * inflates a layout for those two alone.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeLoading = 2;
    private final int typeExtra = 3;

    private Context context;
    /**
     * Selectors passed to formatTime: the section picks date or time of day, and the phase picks
     * the start or end suffix (0 when only the date is wanted).
     */
    private final int dateSection = 11;
    private final int timeSection = 12;
    private final int startPhase = 13;
    private final int endPhase = 14;


    /**
     * Status colors applied by ItemHolder.setTextColors: green for status 0, red for status 1,
     * gray for status 2.
     */
    private final int colorGreen = Color.argb(255, 0x07, 0x9a, 0x00);
    private final int colorRed = Color.argb(255, 0xD2, 0x00, 0x00);
    private final int colorGray = Color.argb(255, 0x66, 0x66, 0x66);

    /**
     * Rows the RecyclerView sees: the loaded items, plus one while the loading footer is present.
     * With 20 items and a fetch in progress it is 21, and position 20 maps to the footer.
     */
    int itemCount = 0;
    List<PreviewItem> items = new ArrayList<>();    // all items which already loaded
    int newItemCount;   // count of items in the first page response

    HttpResponse pendingRequest;    // response of the first page request
    private final int pageSize = 20;    // page size of every load action
    int pageNum = 1;    // page number; loading more asks for the page after it
    private boolean hasNextPage = false;
    /**
     * Set while a next-page fetch is running so repeated loadMore calls do not start overlapping
     * requests. handleLoadResult clears it on success and on failure.
     */
    boolean loadingMore = false;

    String query;

    String logTag = getClass().getSimpleName();

    public PreviewHistoryContentAdapter(Context context, String query) {
        this.context = context;
        this.query = query;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewTypeItem) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item_goods_sprcial, parent, false);
            viewHolder = new ItemHolder(view);
        } else if (viewType == viewTypeLoading) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item_goods_loading, parent, false);
            viewHolder = new LoadingHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == viewTypeItem) {
            bindItem((ItemHolder) holder, position);
        }
    }

    private void bindItem(ItemHolder holder, int position) {
        holder.titleView.setText(items.get(position).title);

        String bannerUrl = items.get(position).bannerUrl;
        // Only when AppEnv.getEnv() returns 2, a bannerUrl starting with neither "http" nor "/" is
        // treated as relative and prefixed with a fixed image-host path. Absolute URLs pass
        // through unchanged.
        if ((AppEnv.getEnv() == 2) && !(bannerUrl.startsWith("http") || bannerUrl.startsWith("/"))) {
            bannerUrl = "http://img.daily.cdn.example/uploaded/" + bannerUrl;
        }

        NetImageHelper.displayImage(holder.detailImage, PicUtil.getSizedUrlQ90(bannerUrl, PicUtil.largeSizes));
        holder.rootView.setOnClickListener(this);
        // The tag carries the item's albumH5Url to onClick, which reads it back with
        // getTag().toString(). A null albumH5Url would therefore throw there.
        holder.rootView.setTag(items.get(position).albumH5Url);

        // Status 0 shows the start date and start time with the onlook count. Status 1 shows the
        // end date and end time with the bid count. Status 2 blanks the timing texts. Any other
        // value leaves the recycled holder's previous icon and texts in place.
        switch (items.get(position).status) {
            case 0:
                holder.statusIcon.setImageResource(R.mipmap.common_time_status_before);
                holder.startDateView.setText(formatTime(items.get(position).startTime, dateSection, 0));
                holder.startTimeView.setText(formatTime(items.get(position).startTime, timeSection, startPhase));
                holder.peopleCountView.setText(items.get(position).onlookCount + "");
                holder.peopleActionView.setText(" 次围观");
                holder.applyCountView.setText("" + items.get(position).applyNum);
                holder.setTextColors(colorGreen);
                break;
            case 1:
                holder.statusIcon.setImageResource(R.mipmap.common_time_status_now);
                holder.startDateView.setText(formatTime(items.get(position).endTime, dateSection, 0));
                holder.startTimeView.setText(formatTime(items.get(position).endTime, timeSection, endPhase));
                holder.peopleCountView.setText(items.get(position).bidCount + "");
                holder.peopleActionView.setText(" 次出价");
                holder.applyCountView.setText("" + items.get(position).applyNum);
                holder.setTextColors(colorRed);
                break;
            case 2:
                holder.statusIcon.setImageResource(R.mipmap.common_time_status_end);
                holder.startDateView.setText("");
                holder.startTimeView.setText("");
                holder.peopleCountView.setText(items.get(position).bidCount + "");
                holder.peopleActionView.setText(" 次出价");
                holder.applyCountView.setText("" + items.get(position).applyNum);
                holder.setTextColors(colorGray);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past items.size() is the loading footer. With 20 items, positions 0
        // to 19 are items and position 20 is the footer.
        return (position <= (items.size() - 1)) ? viewTypeItem : viewTypeLoading;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Read on every request, including inside loadMore's background thread, so a new category
     * choice applies to the next fetch without resetting the adapter.
     */
    final String getCategoryIds() {
        return CategoryFilterActivity.getLastChoiceCatIds();
    }

    public void requestFirstPage() {
        // Runs loadPreview on the calling thread with the current pageNum and a page size of 0,
        // and stores the response for refresh instead of applying it here.
        pendingRequest = PreviewManager.getInstance().loadPreview(query, getCategoryIds(), pageNum, 0);
    }

    public void refresh() {
        // Clears and notifies first so old rows are dropped before handleResponse inserts the
        // first page. requestFirstPage must have run, because a null pendingRequest throws
        // NullPointerException at the success check.
        items.clear();
        itemCount = 0;
        notifyDataSetChanged();
        handleResponse(pendingRequest); // pendingRequest is the only one request, so the first page response
    }

    private void handleResponse(HttpResponse httpResponse) {
        if (httpResponse.success) {
            // The server's nextPage flag and page number drive paging: loadMore only proceeds
            // while hasNextPage is true and asks for pageNum + 1.
            hasNextPage = ((QueryPreviewData) httpResponse.data).nextPage;
            pageNum = ((QueryPreviewData) httpResponse.data).pageNum;
            PreviewItem[] responseItems = ((QueryPreviewData) httpResponse.data).items;
            newItemCount = responseItems.length;
            // An empty page makes the activity show exception state 7, but the counts and the
            // completion notice below still run.
            if (newItemCount == 0) {
                ((PreviewHistoryActivity) context).showException(7);
            }
            // Assigned rather than added, which matches items.size() only because refresh emptied
            // the list just before.
            itemCount = responseItems.length;
            for (PreviewItem it : responseItems) {
                items.add(it);
                notifyItemInserted(items.indexOf(it));
            }
            Notice.showWithOffset(((PreviewHistoryActivity) context).getClass(), "刷新完成", false, 0, 1000, dp2px.dpToPx(88.0F));
        } else {
            ((PreviewHistoryActivity) context).showException(1);
        }
    }

    public void loadMore() {
        // Returns without effect when the server reported no next page or a fetch is already in
        // flight.
        if (hasNextPage && !loadingMore) {
            itemCount++;
            // Appends the footer row at the old itemCount position, for example position 20 when
            // 20 items are loaded.
            notifyItemInserted(itemCount - 1);
            loadingMore = true;
            new AsyncTask<Void, Void, HttpResponse>() {
                @Override
                protected HttpResponse doInBackground(Void... voids) {
                    return loadNextPage(voids);
                }

                @Override
                protected void onPostExecute(HttpResponse httpResponse) {
                    handleLoadResult(httpResponse);
                }

                protected HttpResponse loadNextPage(Void... voids) {
                    // Runs on the AsyncTask background thread and requests the page after the last
                    // reported pageNum with pageSize 20.
                    return PreviewManager.getInstance().loadPreview(query, getCategoryIds(), pageNum + 1, pageSize);
                }

                protected void handleLoadResult(HttpResponse httpResponse) {
                    // The footer is removed before appending, so new items take positions from
                    // items.size() onward. On failure, hasNextPage and pageNum stay unchanged, so
                    // the next loadMore asks for the same page again.
                    itemCount--;
                    notifyItemRemoved(itemCount);
                    if (httpResponse.success) {
                        hasNextPage = ((QueryPreviewData) httpResponse.data).nextPage;
                        pageNum = ((QueryPreviewData) httpResponse.data).pageNum;
                        for (PreviewItem it : ((QueryPreviewData) httpResponse.data).items) {
                            items.add(it);
                            notifyItemInserted(items.size() - 1);
                        }
                        // Growing by the page length keeps itemCount equal to items.size() now
                        // that the footer is gone.
                        itemCount += ((QueryPreviewData) httpResponse.data).items.length;
                        Log.e(logTag, "Load more: page " + pageNum + ", " + newItemCount + " new items loaded, total item count:" + itemCount);
                    }
                    loadingMore = false;
                }
            }.execute();
        }
    }

    private String formatTime(String srcTime, int section, int phase) {
        // srcTime must match yy-MM-dd HH:mm:ss. A parse failure returns the literal text
        // "Exception" instead of throwing.
        SimpleDateFormat srcFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        SimpleDateFormat formatCase1 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat formatCase2 = new SimpleDateFormat("HH:mm");
        Date date;
        String targetTime = "";

        try {
            date = srcFormat.parse(srcTime);
            // Dates equal to DateIndicator.today or DateIndicator.tomorrow, compared through
            // DateFormatUtil.dateFormat, become "今 天" or "明 天". Other dates use month and day in
            // MM月dd日 form.
            if (section == dateSection) {
                // 返回日期，格式为：
                //     今天
                //     10月11日
                //     明天
                if (DateFormatUtil.dateFormat.format(date).equals(DateIndicator.today)) {
                    targetTime = "今 天";
                } else if (DateFormatUtil.dateFormat.format(date).equals(DateIndicator.tomorrow)) {
                    targetTime = "明 天";
                } else {
                    targetTime = formatCase1.format(date);
                }
            } else if (section == timeSection) {
                // 返回时间，格式为：
                //     14:54开始
                //     14:54结束
                if (phase == startPhase) {
                    targetTime = formatCase2.format(date) + "开始";
                } else if (phase == endPhase) {
                    targetTime = formatCase2.format(date) + "结束";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            targetTime = "Exception";
        }

        return targetTime;
    }

    private void openSpecial(String url) {
        FilterManager.openUrl(context, url);
    }

    @Override
    public void onClick(View view) {
        // A tap for which dismissDialog returns true does nothing else. Otherwise the click is
        // tracked with the query and the tagged URL, and that URL is opened through FilterManager.
        if (!((PreviewHistoryActivity) context).dismissDialog()) {
            PMAnalytics.trackButtonClick(query + "专场" + view.getTag().toString());
            openSpecial(view.getTag().toString());
        }
    }

    /**
     * Holds the row's views, looked up once from the goods_item_goods_sprcial layout. The title
     * gets the FontManager typeface when the holder is built.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView statusIcon;
        public TextView startDateView;
        public TextView startTimeView;
        public TextView peopleCountView;
        public TextView peopleActionView;
        public TextView applyCountView;
        public TextView actionApplyView;
        public NetworkImageView detailImage;

        public ItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.lot_name);
            titleView.setTypeface(FontManager.getTypeface());
            statusIcon = (ImageView) itemView.findViewById(R.id.time_state_bg);
            startDateView = (TextView) itemView.findViewById(R.id.start_date);
            startTimeView = (TextView) itemView.findViewById(R.id.start_time_of_date);
            peopleCountView = (TextView) itemView.findViewById(R.id.num_of_people);
            peopleActionView = (TextView) itemView.findViewById(R.id.people_action);
            applyCountView = (TextView) itemView.findViewById(R.id.apply_people_num);
            actionApplyView = (TextView) itemView.findViewById(R.id.action_apply);
            detailImage = (NetworkImageView) itemView.findViewById(R.id.detail_img);
        }

        /**
         * Only the start time, people count and apply count take the status color. The title and
         * date keep their layout colors.
         */
        public void setTextColors(int color) {
            startTimeView.setTextColor(color);
            peopleCountView.setTextColor(color);
            applyCountView.setTextColor(color);
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {  //显示加载更多的holder
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
