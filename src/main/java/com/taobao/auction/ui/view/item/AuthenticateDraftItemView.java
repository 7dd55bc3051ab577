/*
 * List row for a saved draft that shows the title, last edit time and a thumbnail, and offers edit
 * and delete buttons. The constructor inflates the layout and injects the fields before attaching
 * listeners. bindDraft then fills them from a DraftData and chooses a default picture, a network
 * load or a local thumbnail by the form of the draft's url. Delete asks for confirmation, removes
 * the draft through DraftManager and posts the draft object on EventBus so other code can drop it
 * from the list.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taobao.auction.R;
import com.taobao.auction.gallery.IImage;
import com.taobao.auction.gallery.IImageList;
import com.taobao.auction.gallery.ImageManager;
import com.taobao.auction.gallery.ThreadThumbImageLoader;
import com.taobao.auction.model.treasure.draft.DraftData;
import com.taobao.auction.model.treasure.draft.DraftManager;
import com.taobao.auction.ui.activity.TreasureForumStepOneActivity;
import com.taobao.auction.ui.dialog.HDialog;
import com.taobao.auction.ui.view.CustomNetworkImageView;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.NoDoubleClickListener;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import de.greenrobot.event.EventBus;

import java.util.Date;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.StringUtil;

public class AuthenticateDraftItemView extends BaseAppraisalItemView {

    @InjectView(R.id.pic)
    CustomNetworkImageView pic;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.submittime)
    TextView submittime;
    @InjectView(R.id.editbutton)
    ImageButton editbutton;
    @InjectView(R.id.deletebutton)
    ImageButton deletebutton;
    /**
     * Draft currently shown; the click handlers read its catId and draftId when pressed, so they
     * act on whatever was bound last.
     */
    DraftData draft;
    /**
     * Loader for local image thumbnails; the Handler created in the constructor is bound to the
     * looper of the thread that builds the row.
     */
    private ThreadThumbImageLoader thumbLoader;

    public AuthenticateDraftItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.treasure_forum_publish_draft, null, false));
        // Full-width, content-height params are set because the layout was inflated without a
        // parent.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Fills the @InjectView fields; the listener setup below needs editbutton and deletebutton
        // to be non-null, so this must come first.
        ButterKnife.inject(this, itemView);
        thumbLoader = new ThreadThumbImageLoader(getContext().getContentResolver(), new Handler());
        editbutton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                TreasureForumStepOneActivity.startForDraft(getContext(), draft.catId, draft.draftId);
                TBS.Page.buttonClicked("编辑草稿");
            }
        });
        deletebutton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The draft is deleted only when the dialog's confirm listener runs, and that
                // listener reads the draft field at that moment.
                HDialog dialog = new HDialog(view.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DraftManager.getInstance().deleteDraft(draft.draftId);
                        // The deleted DraftData itself is the event, so subscribers can match it
                        // to the row to remove.
                        EventBus.getDefault().post(draft);
                    }
                });
                dialog.setTitleText("亲，确实删除本条草稿吗");
                dialog.show();
                TBS.Page.buttonClicked("删除草稿");
            }
        });
        // Swaps to the pressed background on down and back on up or cancel; returning false lets
        // the click listener still receive the gesture.
        editbutton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.forumdraft_editbtn_press);
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.forumdraft_editbtn);
                }
                return false;
            }
        });
        // Same pressed-state handling for the delete button, with its own drawables.
        deletebutton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.forumdraft_deletebtn_press);
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.forumdraft_deletebtn);
                }
                return false;
            }
        });
    }

    public void bindDraft(int position, DraftData draft) {
        // Skips null and the very same DraftData instance, so rebinding an unchanged object does
        // not redo the text and image loading; a different instance is always rebound.
        if (draft != null && draft != this.draft) {
            this.draft = draft;
            title.setText(this.draft.title);
            // gmtModified is taken as epoch milliseconds and formatted with the shared date-time
            // format, then followed by a fixed suffix.
            String submitTime = DateFormatUtil.dateTimeFormat.format(new Date(this.draft.gmtModified));
            submittime.setText(submitTime + "  最后编辑");
            // A null or empty url shows the default draft picture as the background.
            if (this.draft.url == null || this.draft.url.length() == 0) {
                pic.setBackgroundResource(R.drawable.authen_draft_default_pic);
            } else if (StringUtil.isNotEmpty((CharSequence) this.draft.url)
                    && this.draft.url.startsWith("http")) {
                // A url starting with http, which includes https, is loaded from the network,
                // using the preview-size url when PicUtil can build one and the raw url otherwise.
                String thumbUrl = PicUtil.buildSizedUrl(this.draft.url, PicUtil.previewSizes);
                if (thumbUrl != null) {
                    NetImageHelper.loadImage(pic, thumbUrl);
                } else {
                    NetImageHelper.loadImage(pic, this.draft.url);
                }
            } else {
                // Any other url is parsed as a local content Uri, and a thumbnail is requested
                // only when it resolves to exactly one image; otherwise the picture is left as it
                // is.
                IImageList imageList = ImageManager.makeSingleImageList(
                        getContext().getContentResolver(), Uri.parse(this.draft.url));
                if (imageList != null && 1 == imageList.getCount()) {
                    IImage img = imageList.getImageAt(0);
                    thumbLoader.getBitmap(img,
                            new ThreadThumbImageLoader.OnLoadedListener() {

                                @Override
                                public void onLoaded(Bitmap b) {
                                    // A null bitmap from the loader falls back to a placeholder
                                    // background.
                                    if (b != null) {
                                        pic.setLocalImageBitmap(b);
                                    } else {
                                        pic.setBackgroundResource(R.drawable.zan_uncheck);
                                    }
                                }
                            }, img.hashCode());
                }
            }
        }
    }

    @Override
    public void bind(int position, Object data) {
        // data must be a DraftData; a null value reaches bindDraft and is ignored there.
        bindDraft(position, (DraftData) data);
    }
}
