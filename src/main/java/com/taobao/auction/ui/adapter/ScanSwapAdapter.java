/*
 * Binds a list of ScanCode records to a RecyclerView, one row per record, all using one item
 * layout. The constructor works on a reversed copy of the given list, so the positions given to
 * bindItemHolder and removeItem index that copy, not the caller's list. Each row's icon, title and
 * tap action come from the record's type. A tap either opens QrHistorySafeActivity or passes the
 * content to UriHandler.openUri.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.ui.activity.QrHistorySafeActivity;
import com.taobao.common.ui.view.MTextView;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.qr.mode.swapcode.ScanCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanSwapAdapter extends RecyclerView.Adapter<ScanSwapAdapter.ViewHolder> {

    private LayoutInflater inflater;
    Context context;
    /**
     * Public and shared with callers, so a change made from outside needs a matching notify call,
     * or getItemCount and the rows on screen drift apart.
     */
    public List<ScanCode> scanCodes;

    public ScanSwapAdapter(Context context, List<ScanCode> scanCodes) {
        this.scanCodes = scanCodes;
        // A null list is treated as empty, so getItemCount returns 0.
        if (this.scanCodes == null) {
            this.scanCodes = new ArrayList<ScanCode>();
        }
        this.context = context;
        // Reverses a copy of the passed list, so the caller's list keeps its order and row 0 shows
        // its last element.
        this.scanCodes = new ArrayList<ScanCode>(this.scanCodes);
        Collections.reverse(this.scanCodes);
        inflater = LayoutInflater.from(context);
    }

    /**
     * The second argument is the view type that onCreateViewHolder receives; getItemViewType is
     * not overridden, so it is ignored and every row inflates item_scan_code.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.item_scan_code, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // Position indexes the reversed copy: for a passed list [A, B, C], position 0 binds C and
        // position 2 binds A.
        final ScanCode code = scanCodes.get(position);
        // Types other than 0 to 3 clear the icon, title and listener, so a recycled holder does not
        // keep those of the item it showed before.
        switch (code.type) {
            // Types 0 and 1 open QrHistorySafeActivity with the content and type, while types 2
            // and 3 hand the content to UriHandler.openUri instead.
            case 0:
                holder.icon.setImageResource(R.drawable.ic_qr_text);
                holder.title.setText("文本");
                // The listener captures this bind's code, so a recycled row opens the record it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QrHistorySafeActivity.startActivity(context, code.itemContent, code.type);
                    }
                });
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_qr_swap);
                holder.title.setText("二维码内容");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QrHistorySafeActivity.startActivity(context, code.itemContent, code.type);
                    }
                });
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_qr_swap);
                holder.title.setText("二维码内容");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriHandler.openUri(context, code.itemContent);
                    }
                });
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.ic_qr_appraisal);
                holder.title.setText("拍卖会网址");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriHandler.openUri(context, code.itemContent);
                    }
                });
                break;
            default:
                holder.icon.setImageDrawable(null);
                holder.title.setText("");
                holder.itemView.setOnClickListener(null);
                break;
        }
        // Content is capped at four lines on every bind, whatever the type.
        holder.content.setMaxLines(4);
        holder.content.setMText(code.itemContent);
        // The stored date is shown through DateFormatUtil.formatRelative rather than as a raw
        // value.
        holder.date.setText(DateFormatUtil.formatRelative(context, code.date));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemHolder(parent, position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return scanCodes.size();
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView actionIcon;
        TextView date;
        MTextView content;

        /**
         * Each child view is looked up once here, so binding does no findViewById calls.
         */
        public ViewHolder(View v) {
            super(v);
            content = (MTextView) v.findViewById(R.id.content);
            title = (TextView) v.findViewById(R.id.title);
            actionIcon = (ImageView) v.findViewById(R.id.icon_action);
            icon = (ImageView) v.findViewById(R.id.icon);
            date = (TextView) v.findViewById(R.id.date);

        }
    }

    /**
     * Takes a display position and removes from the reversed copy, leaving the caller's list
     * unchanged. notifyItemRemoved then lets RecyclerView drop that row and shift later rows
     * without a full rebind. With rows [C, B, A], removeItem(0) leaves [B, A]. A position outside
     * 0 to size-1 makes ArrayList.remove throw IndexOutOfBoundsException before any notify.
     */
    public void removeItem(int position){
        scanCodes.remove(position);
        notifyItemRemoved(position);
    }
}
