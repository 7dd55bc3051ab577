package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.draft.DraftData;
import com.taobao.auction.gallery.IImage;
import com.taobao.auction.gallery.IImageList;
import com.taobao.auction.gallery.ImageManager;
import com.taobao.auction.gallery.ThreadThumbImageLoader;
import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.PicUtil;

import java.util.Date;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.StringUtil;

/**
 * Row view for one saved draft. Edit reopens the draft, and delete asks for confirmation first.
 */
public class AuthenticateDraftItemView extends PMItemView<DraftData> {
    @Bind("pic")CustomNetworkImageView pic;
    @Bind("title")TextView title;
    @Bind("submittime")TextView submittime;
    @Bind("editbutton")ImageButton editbutton;
    @Bind("deletebutton")ImageButton deletebutton;
    private ThreadThumbImageLoader thumbLoader;
    DraftData draftData;


    public AuthenticateDraftItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_draft_item, null, false));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must run before the listeners are attached, because the bound fields are null until
        // then.
        ButterFork.bind(this, itemView);

        // new Handler() binds to the constructing thread's Looper, so this view must be built on a
        // thread that has one.
        thumbLoader = new ThreadThumbImageLoader(getContext().getContentResolver(), new Handler());

        editbutton.setOnClickListener(new AuthenticateDraftItemView$2(this));

        deletebutton.setOnClickListener(new AuthenticateDraftItemView$3(this));

        editbutton.setOnTouchListener(new AuthenticateDraftItemView$4(this));

        deletebutton.setOnTouchListener(new AuthenticateDraftItemView$5(this));
    }

    @Override
    public void bind(int position, DraftData draftData) {
        // A null item, or the same instance as last time, leaves the row unchanged and keeps the
        // previously bound fields.
        if(draftData == null || draftData == this.draftData) {
            return;
        }
        this.draftData = draftData;

        title.setText(this.draftData.title);
        // gmtModified is taken as epoch milliseconds.
        String draftSubmitTime = DateFormatUtil.shortDateTimeFormat.format(new Date(this.draftData.gmtModified));
        submittime.setText(draftSubmitTime + "  " + "最后编辑");

        if(this.draftData.url == null || this.draftData.url.length() == 0) {
            pic.setBackgroundResource(R.drawable.icon_authenticate_no_pic);
        } else if (StringUtil.isNotBlank(this.draftData.url) && this.draftData.url.startsWith("http")) {
            String displayUrl = PicUtil.getSizedUrlQ90(this.draftData.url, PicUtil.detailSizes);
            // If no sized URL comes back, the raw URL is shown instead.
            if (displayUrl != null) {
                NetImageHelper.displayImage(pic, displayUrl);
            } else {
                NetImageHelper.displayImage(pic, this.draftData.url);
            }
        } else {
            // local image: load its thumbnail in the background
            IImageList sourceImageList = ImageManager.makeSingleImageList(
                    getContext().getContentResolver(),
                    Uri.parse(this.draftData.url));
            // The thumbnail is loaded only when the URI resolves to exactly one image. Otherwise
            // pic keeps whatever it showed before.
            if (sourceImageList != null && 1 == sourceImageList.getCount()) {
                IImage image = sourceImageList.getImageAt(0);
                thumbLoader.getBitmap(
                        image,
                        new AuthenticateDraftItemView$1(this),
                        image.hashCode());
            }
        }
    }
}
