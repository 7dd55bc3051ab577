/*
 * Shows one saved appraisal draft as a list row with its picture, title and last-edit time, plus
 * edit and delete buttons. The constructor inflates the layout and binds the view fields. It then
 * attaches static nested listeners that each hold a reference back to this row. bind stores the
 * current DraftData, and those listeners read it only when they fire, so they act on whatever
 * draft is bound at that moment. Deleting goes through a confirmation dialog, removes the draft
 * from DraftManager and posts the DraftData on the default EventBus.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.draft.DraftData;
import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.appraisal.ui.activity.TreasureForumStepOneActivity;
import com.taobao.auction.gallery.IImage;
import com.taobao.auction.gallery.IImageList;
import com.taobao.auction.gallery.ImageManager;
import com.taobao.auction.gallery.ThreadThumbImageLoader;
import com.taobao.common.ui.dialog.HDialog;
import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.NoDoubleClickListener;
import com.taobao.common.util.PicUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;

public class AuthenticateDraftItemView extends PMItemView<DraftData> {
    @Bind("pic")CustomNetworkImageView pic;
    @Bind("title")TextView title;
    @Bind("submittime")TextView submittime;
    @Bind("editbutton")ImageButton editbutton;
    @Bind("deletebutton")ImageButton deletebutton;
    private ThreadThumbImageLoader thumbLoader;
    /**
     * This is the draft currently shown. bind replaces it and every listener reads it at click
     * time, so a click needs bind to have run first.
     */
    DraftData draftData;


    public AuthenticateDraftItemView(Context context) {
        // The layout is inflated with no parent, so the next line sets the layout params by hand:
        // full RecyclerView width, wrapped height.
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_draft_item, null, false));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fields must be bound before the listener calls below, because those calls dereference
        // editbutton and deletebutton.
        ButterFork.bind(this, itemView);

        // Each row has its own thumbnail loader. new Handler() is tied to the Looper of the thread
        // running this constructor.
        thumbLoader = new ThreadThumbImageLoader(getContext().getContentResolver(), new Handler());

        editbutton.setOnClickListener(new EditClickListener(this));

        deletebutton.setOnClickListener(new DeleteClickListener(this));

        editbutton.setOnTouchListener(new EditTouchListener(this));

        deletebutton.setOnTouchListener(new DeleteTouchListener(this));
    }

    @Override
    public void bind(int position, DraftData draftData) {
        // This is an identity check, not equals. Rebinding the same object does nothing, while an
        // equal but distinct DraftData repaints the row.
        if(draftData == null || draftData == this.draftData) {
            return;
        }
        this.draftData = draftData;

        title.setText(this.draftData.title);
        // gmtModified is read as epoch milliseconds, and the formatted time is followed by a fixed
        // label.
        String draftSubmitTime = DateFormatUtil.shortDateTimeFormat.format(new Date(this.draftData.gmtModified));
        submittime.setText(draftSubmitTime + "  " + "最后编辑");

        // The url picks the picture source. Null or empty gives the no-picture icon, and a value
        // starting with http loads from the network. Anything else is parsed as a local content
        // Uri. A blank but non-empty url, such as a single space, fails isNotBlank and so takes
        // the local branch.
        if(this.draftData.url == null || this.draftData.url.length() == 0) {
            pic.setBackgroundResource(R.drawable.icon_authenticate_no_pic);
        } else if (StringUtil.isNotBlank(this.draftData.url) && this.draftData.url.startsWith("http")) {
            // This asks for a sized variant of the remote URL. When PicUtil returns null, the
            // original URL is displayed instead.
            String displayUrl = PicUtil.getSizedUrlQ90(this.draftData.url, PicUtil.detailSizes);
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
            // Only a list holding exactly one image is loaded. Otherwise nothing is set, and pic
            // keeps whatever it showed before.
            if (sourceImageList != null && 1 == sourceImageList.getCount()) {
                IImage image = sourceImageList.getImageAt(0);
                // The image's hashCode is passed as the loader's third argument. The bitmap
                // arrives later through ThumbnailLoadedListener.
                thumbLoader.getBitmap(
                        image,
                        new ThumbnailLoadedListener(this),
                        image.hashCode());
            }
        }
    }

    /**
     * Puts a finished thumbnail on the row's pic, or an error background when the loader hands
     * back null.
     */
    private static class ThumbnailLoadedListener implements ThreadThumbImageLoader.OnLoadedListener {
        final AuthenticateDraftItemView owner;

        ThumbnailLoadedListener(AuthenticateDraftItemView view) {
            this.owner = view;
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            if (bitmap != null) {
                this.owner.pic.setLocalImageBitmap(bitmap);
            } else {
                this.owner.pic.setBackgroundResource(R.drawable.default_loading_big_error_base);
            }

        }
    }

    /**
     * Opens the step-one forum screen for the bound draft's category and id, then records the
     * click for analytics.
     */
    private static class EditClickListener extends NoDoubleClickListener {
        final AuthenticateDraftItemView owner;

        EditClickListener(AuthenticateDraftItemView view) {
            this.owner = view;
        }

        @Override
        public void onSingleClick(View view) {
            TreasureForumStepOneActivity.startActivity(this.owner.getContext(), this.owner.draftData.catId,
                    this.owner.draftData.draftId);
            PMAnalytics.trackButtonClick("\u7f16\u8f91\u8349\u7a3f");
        }
    }

    /**
     * Asks for confirmation in an HDialog. The click is tracked as soon as the dialog opens,
     * whether or not the user confirms.
     */
    private static class DeleteClickListener extends NoDoubleClickListener {
        final AuthenticateDraftItemView owner;

        DeleteClickListener(AuthenticateDraftItemView view) {
            this.owner = view;
        }

        @Override
        public void onSingleClick(View view) {
            HDialog dialog = new HDialog(view.getContext(), new DeleteConfirmListener(this));
            dialog.setTitleText("\u4eb2\uff0c\u786e\u5b9e\u5220\u9664\u672c\u6761\u8349\u7a3f\u5417");
            dialog.show();
            PMAnalytics.trackButtonClick("\u5220\u9664\u8349\u7a3f");
        }
    }

    /**
     * This is the confirm action. It reaches the row through the delete listener's owner, removes
     * the draft by id, then posts that same DraftData instance, so subscribers receive the object
     * that was just deleted.
     */
    private static class DeleteConfirmListener implements View.OnClickListener {
        final DeleteClickListener owner;

        DeleteConfirmListener(DeleteClickListener listener) {
            this.owner = listener;
        }

        @Override
        public void onClick(View view) {
            DraftManager.getInstance().deleteDraft(this.owner.owner.draftData.draftId);
            EventBus.getDefault().post(this.owner.owner.draftData);
        }
    }

    /**
     * Shows the pressed edit icon from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private static class EditTouchListener implements View.OnTouchListener {
        final AuthenticateDraftItemView owner;

        EditTouchListener(AuthenticateDraftItemView view) {
            this.owner = view;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            // Cancel restores the normal icon when a press is aborted.
            if (action == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.icon_authenticate_edit_click);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundResource(R.drawable.icon_authenticate_edit);
            }

            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs, and with it EditClickListener.
            return false;
        }
    }

    private static class DeleteTouchListener implements View.OnTouchListener {
        final AuthenticateDraftItemView owner;

        DeleteTouchListener(AuthenticateDraftItemView view) {
            this.owner = view;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            // This is the same pressed-state swap as the edit button.
            if (action == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.icon_authenticate_delete_click);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundResource(R.drawable.icon_authenticate_delete);
            }

            // The event stays unconsumed here too, so DeleteClickListener still fires after the
            // icon swap.
            return false;
        }
    }
}
