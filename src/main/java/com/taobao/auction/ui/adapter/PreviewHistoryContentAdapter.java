/*
 * Shows a paged list of preview items, and while a further page is being fetched it adds one
 * trailing loading row. The first page comes from requestPage, which stores the response, and
 * refresh then clears the list and replays that stored response through handleResponse. loadMore
 * fetches the next page on an AsyncTask, takes the loading row away again and appends the new
 * items. The row count is kept in itemCount, apart from items.size(), so that the loading row can
 * be counted. The context is cast to PreviewHistoryActivity for error display and click gating, so
 * it must be that activity.
 */
package com.taobao.auction.ui.adapter;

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

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.model.preview.PreviewItem;
import com.taobao.auction.model.preview.PreviewManager;
import com.taobao.auction.model.preview.QueryPreviewData;
import com.taobao.auction.ui.activity.CategoryFilterActivity;
import com.taobao.auction.ui.activity.PreviewHistoryActivity;
import com.taobao.auction.ui.view.DateIndicator;
import com.taobao.auction.ui.view.Notice;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.auction.util.dp2px;
import com.taobao.statistic.TBS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;

public class PreviewHistoryContentAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private final int typeItem = 1, typeLoading = 2, typeExtra = 3;
    private final int modeDate = 11, modeTime = 12;
    private final int suffixStart = 13, suffixEnd = 14;
    private final int colorGreen = Color.argb(255, 7,   154, 0),
                      colorRed   = Color.argb(255, 210, 0, 0),
                      colorGray  = Color.argb(255, 102, 102, 102);

    private Context context;
    /**
     * Holds the length of the most recent batch, whether it came from the first page or from a
     * load-more.
     */
    int newItemCount;
    /**
     * Number of rows RecyclerView sees. It equals items.size() plus one while a loading row is
     * shown.
     */
    int itemCount = 0;

    List<PreviewItem> items = new ArrayList<>();
    /**
     * Response stored by requestPage and applied by refresh. requestPage must run before refresh,
     * because handleResponse reads this field's success flag.
     */
    HttpResponse lastResponse;

    String channel;

    private final int pageSize = 20;
    /**
     * Page number reported by the last successful response. loadMore asks for the page after it.
     */
    int pageNum = 1;
    private boolean hasNextPage = false;
    /**
     * Set while a load-more task is running, so that a second scroll trigger cannot start a
     * parallel fetch.
     */
    boolean loadingMore = false;

    String logTag = getClass().getSimpleName();
    public PreviewHistoryContentAdapter(Context context, String channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == typeItem){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preview_history, parent, false);
            holder = new ItemHolder(this, view);
        }else if(viewType == typeLoading){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preview_history_extra, parent, false);
            holder = new LoadingHolder(this, view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no data, so only item rows are bound.
        if(holder.getItemViewType() == typeItem) bindItem((ItemHolder) holder, position);
    }

    private void bindItem(ItemHolder itemHolder, int position) {
        itemHolder.titleView.setText(items.get(position).title);
        String banner = items.get(position).bannerUrl;
        // relative banner paths in environment 2 get the image host prefix
        if(AppEnv.env == 2 && !banner.startsWith("http") && !banner.startsWith("/")){
            banner = "http://img.daily.example/uploaded/" + banner;
        }
        NetImageHelper.loadImage(itemHolder.bannerView, PicUtil.buildSizedUrl(banner, PicUtil.detailSizes));

        // The album H5 URL is stored as the row's tag, so onClick can open it without knowing the
        // position.
        itemHolder.rootView.setOnClickListener(this);
        itemHolder.rootView.setTag(items.get(position).albumH5Url);
        switch (items.get(position).status){
            // Not started. The row shows the start date and start time, the number of onlookers,
            // and green text.
            case 0: // 未开始
                itemHolder.statusIcon.setImageResource(R.drawable.icon_preview_coming);

                itemHolder.dateView.setText(formatDate(items.get(position).startTime, modeDate, 0));
                itemHolder.timeView.setText(formatDate(items.get(position).startTime, modeTime, suffixStart));

                itemHolder.countView.setText(items.get(position).onlookCount + "");
                itemHolder.unitView.setText(" 次围观");
                itemHolder.applyCountView.setText(items.get(position).applyNum + "");

                itemHolder.setTextColors(colorGreen);
                break;
            // In progress. The row shows the end date and end time, the number of bids, and red
            // text.
            case 1: // 進行中
                itemHolder.statusIcon.setImageResource(R.drawable.icon_preview_going);
                itemHolder.dateView.setText(formatDate(items.get(position).endTime, modeDate, 0));
                itemHolder.timeView.setText(formatDate(items.get(position).endTime, modeTime, suffixEnd));

                itemHolder.countView.setText(items.get(position).bidCount + "");
                itemHolder.unitView.setText(" 次出价");
                itemHolder.applyCountView.setText(items.get(position).applyNum + "");

                itemHolder.setTextColors(colorRed);
                break;
            // Ended. Date and time are blanked and the bid count is shown in gray.
            case 2: // 已結束
                itemHolder.statusIcon.setImageResource(R.drawable.icon_preview_ended);
                itemHolder.dateView.setText("");
                itemHolder.timeView.setText("");

                itemHolder.countView.setText(items.get(position).bidCount + "");
                itemHolder.unitView.setText(" 次出价");
                itemHolder.applyCountView.setText(items.get(position).applyNum + "");

                itemHolder.setTextColors(colorGray);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position beyond the last stored item is the loading row. For example, with 20 items
        // and itemCount 21, position 20 is the loading row.
        return position <= items.size() - 1 ? typeItem : typeLoading;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final PreviewHistoryContentAdapter adapter;
        public View rootView;
        public NetworkImageView bannerView;
        public TextView titleView, dateView, timeView, countView, unitView, applyCountView, spareView;
        public ImageView statusIcon;

        public ItemHolder(PreviewHistoryContentAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.preview_history_item_title);
            titleView.setTypeface(AuctionApplication.getTypeface());

            statusIcon = (ImageView) itemView.findViewById(R.id.preview_history_item_status_img);

            dateView = (TextView) itemView.findViewById(R.id.preview_history_item_date);
            timeView = (TextView) itemView.findViewById(R.id.preview_history_item_time);

            countView = (TextView) itemView.findViewById(R.id.preview_history_item_count);
            unitView = (TextView) itemView.findViewById(R.id.preview_history_item_unit);

            applyCountView = (TextView) itemView.findViewById(R.id.preview_history_item_apply_count);

            spareView = (TextView) itemView.findViewById(R.id.history_item_spare);

            bannerView = (NetworkImageView) itemView.findViewById(R.id.preview_history_item_img);

        }

        /**
         * Only the time, count and apply-count texts take the status colour. The date and unit
         * texts keep their layout colour.
         */
        public void setTextColors(int color){
            timeView.setTextColor(color);
            countView.setTextColor(color);
            applyCountView.setTextColor(color);
        }
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        final PreviewHistoryContentAdapter adapter;
        public LoadingHolder(PreviewHistoryContentAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    public void setChannel(String channel){
       this.channel = channel;
    }
    public String getChannel(){
        return this.channel;
    }
    final String getCategory() {
        // The category comes from CategoryFilterActivity's static title, so both requests follow
        // whatever filter is selected there.
        return CategoryFilterActivity.getCategoryTitle();
    }

    public void requestPage(){
        // The request runs on the calling thread, unlike loadMore, which uses a background task.
        // It only stores the response; nothing is shown until refresh runs.
        lastResponse = PreviewManager.getInstance().queryPreviews(channel, getCategory(), pageNum, 0);
    }

    public void refresh(){
        // The old rows are cleared and announced first, so the inserts that follow start from an
        // empty list.
        items.clear();
        itemCount = 0;
        notifyDataSetChanged();

        handleResponse(lastResponse);
    }

    private void handleResponse(HttpResponse lastResponse) {
        if(lastResponse.success){

            // Paging state is taken from the server rather than computed, so the next loadMore
            // continues from the page the server says it returned.
            hasNextPage = ((QueryPreviewData)lastResponse.data).nextPage;
            pageNum = ((QueryPreviewData)lastResponse.data).pageNum;

            PreviewItem[] newItems = ((QueryPreviewData)lastResponse.data).items;

            newItemCount = newItems.length;
            // An empty first page shows an activity error, but the completion notice is still
            // shown afterwards.
            if(newItemCount == 0){
                ((PreviewHistoryActivity)context).showErrorById(7);
            }

            this.itemCount = newItems.length;


            for (PreviewItem item : newItems) {
                items.add(item);
                // Each item is announced at the index where indexOf finds it after it has been
                // appended.
                notifyItemInserted(items.indexOf(item));
            }


            Notice.showWithOffset(((PreviewHistoryActivity)context).getClass(), "刷新完成", false, 0, 1000, dp2px.toPx(88.0F));
        }else {
            ((PreviewHistoryActivity)context).showErrorById(1);
        }
    }

    public void loadMore() {
        if(hasNextPage && !loadingMore){
            // The loading row is appended first. For example, with 20 items, itemCount becomes 21
            // and row 20 is inserted. This happens on the calling thread, before the fetch starts.
            itemCount++;
            notifyItemInserted(itemCount - 1);
            loadingMore = true;
            new AsyncTask<Void, Void, HttpResponse>(){
                @Override
                protected HttpResponse doInBackground(Void... params) {
                    return fetchPage(params);
                }

                @Override
                protected void onPostExecute(HttpResponse httpResponse) {
                    handleResult(httpResponse);
                }

                protected HttpResponse fetchPage(Void... params){
                    // The page size is 20 here, and the page number is one past the last reported
                    // page. If the fetch fails, pageNum and hasNextPage stay unchanged, so the
                    // next loadMore asks for the same page again.
                    return PreviewManager.getInstance().queryPreviews(channel, getCategory(), pageNum + 1, pageSize);
                }

                protected void handleResult(HttpResponse result){
                    // The loading row is removed before any new items are added. Continuing the
                    // example, itemCount drops back to 20 and row 20 is removed.
                    itemCount--;
                    notifyItemRemoved(itemCount);

                    if(result.success){
                        hasNextPage = ((QueryPreviewData)result.data).nextPage;
                        pageNum = ((QueryPreviewData)result.data).pageNum;
                        PreviewItem[] newItems = ((QueryPreviewData)result.data).items;
                        newItemCount = newItems.length;
                        for (PreviewItem item : newItems) {
                            items.add(item);
                            // Items are appended at the end, so each insert position is the new
                            // last index. itemCount is raised by the whole batch only after the
                            // loop.
                            notifyItemInserted(items.size() - 1);
                        }

                        itemCount += newItemCount;
                        Log.e(logTag, "Load more: page " + pageNum + ", "+ newItemCount
                                + " new items loaded, total item count:" + itemCount);
                    }
                    // The flag is cleared on success and on failure alike, so a failed page does
                    // not block later load-more calls.
                    loadingMore = false;
                }
            }.execute();
        }
    }

    private String formatDate(String source, int mode, int suffix) {
        // The source strings are expected in "yy-MM-dd HH:mm:ss" form. For example, a time part of
        // 14:30:00 gives "14:30" followed by the start or end suffix in time mode.
        SimpleDateFormat sdfSource = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        String s = "";
        try {
            Date date = sdfSource.parse(source);
            if(mode == modeDate){
                // The date is formatted with DateFormatUtil.dateFormat and compared with
                // DateIndicator.today, which gives the today label, and with
                // DateIndicator.selectedDay, which gives the tomorrow label. Any other date falls
                // back to month and day.
                s = DateFormatUtil.dateFormat.format(date).equals(DateIndicator.today)
                        ? "今 天"
                        : DateFormatUtil.dateFormat.format(date).equals(DateIndicator.selectedDay)
                        ? "明 天"
                        : sdfDate.format(date);
            }
            else if(mode == modeTime){
                if(suffix == suffixStart){
                    s = sdfTime.format(date) + "开始";
                } else if(suffix == suffixEnd) {
                    s = sdfTime.format(date) + "结束";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that cannot be parsed is shown as the literal text "Exception" instead of
            // ending the bind.
            s = "Exception";
        }
        return s;
    }

    private void openFilter(String url) {
        FilterManager.openUrl(context, url);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while the activity's getSubject() returns true.
        if(!((PreviewHistoryActivity)context).getSubject()){
            // TBS埋点
            TBS.Page.buttonClicked(channel + "专场" + v.getTag().toString());
            openFilter(v.getTag().toString());
        }
    }
}
