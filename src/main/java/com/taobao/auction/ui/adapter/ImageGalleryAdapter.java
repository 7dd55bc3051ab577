/*
 * Shows a list of ImageUrlTextDo entries as RecyclerView rows, each a progress-backed network
 * image with a caption below it. onCreateViewHolder and onBindViewHolder hand off to helpers that
 * inflate item_imagebrowser_image and fill it in. An optional listener, set through
 * setOnItemClickListener, receives the clicked row view and its position.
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
import com.taobao.common.model.imagebrowser.ImageUrlTextDo;
import com.taobao.common.ui.view.ProgressNetImageSupport;
import com.taobao.common.util.PicUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageGalleryAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<ImageUrlTextDo> items;
    private Set<String> urlSet = new HashSet<String>();

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    public ImageGalleryAdapter(Context context, List<ImageUrlTextDo> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;

    }

    @Override
    public int getItemCount() {
        // items must be non-null. The list is held by reference, so changes to it need a notify
        // call before they appear.
        return items.size();
    }


    public ViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with parent so it gets the right layout params, but attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_imagebrowser_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.image = (ProgressNetImageSupport) view
                .findViewById(R.id.item_imagebrowser_image);
        viewHolder.text = (TextView) view.findViewById(R.id.item_imagebrowser_text);
        return viewHolder;
    }

    public void bindImageViewHolder(final ViewHolder holder, final int position) {
        // A null entry leaves the reused holder's old image and text in place, although the click
        // handler below is still attached.
        if (items.get(position) != null) {
            ImageUrlTextDo bean = items.get(position);
            // The URL is resized through PicUtil with the large size set before loading. A null
            // caption is shown as empty text so a reused row does not keep its previous caption.
            String url = PicUtil.getSizedUrlQ90(bean.imgUrl, PicUtil.largeSizes);
            holder.image.setUrl(url, ImageView.ScaleType.CENTER_CROP);
            holder.text.setText(bean.imgTextBottomCenter == null ? ""
                    : bean.imgTextBottomCenter);
        }

        // The listener is read at bind time, so setting it later affects only rows bound
        // afterwards. The click reports the position captured at bind time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ProgressNetImageSupport image;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(
            OnItemClickLitener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    OnItemClickLitener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        bindImageViewHolder((ViewHolder) holder, position);
    }
}
