/*
 * Shows a grid of share targets in a bottom sheet that sits over an otherwise empty activity. The
 * activity copies its intent extras into the arguments of a ShareFragment, which reads them back,
 * builds six icon and label items in a four-column grid and starts loading the preview image. Once
 * the activity exists, the fragment creates the WeChat, Weibo, QQ and QR-code agents, passing
 * itself as their content source. Item clicks go to an agent, the clipboard or an SMS intent.
 * Activity results and back presses are forwarded to the fragment, and the activity finishes when
 * the sheet reports release.
 */
package com.taobao.auction.component.share;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.component.share.agent.QQShare;
import com.taobao.auction.component.share.agent.QRCodeShare;
import com.taobao.auction.component.share.agent.WeChatShare;
import com.taobao.auction.component.share.agent.WeiboShare;
import com.taobao.statistic.TBS;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nyanpassu.toolkit.widget.BottomSheetLayout;


import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImageHelper;

public class ShareChooserActivity extends AuctionActivity {

    View contentView;
    /**
     * Assigned in onCreate; onActivityResult and onBackPressed dereference it, so they rely on
     * onCreate having run first.
     */
    ShareFragment shareFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        contentView = findViewById(R.id.content_container);

        addShareFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The layout is set with setContentView in onCreate instead of being returned from this
        // hook.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation resources suppress the window transition whenever this activity is
        // covered or finishes.
        overridePendingTransition(0, 0);
    }

    private void addShareFragment(){
        Intent data = getIntent();

        String subject = data.getStringExtra(Intent.EXTRA_SUBJECT);
        String text = data.getStringExtra(Intent.EXTRA_TEXT);

        // Read as Serializable and cast to ShareUrl in setupContent, so a value of another type
        // fails with ClassCastException there.
        Serializable shareUrl =  data.getSerializableExtra("share_url");

        String title = data.getStringExtra(Intent.EXTRA_TITLE);
        String bitmapUrl = data.getStringExtra("bitmap_url");

        shareFragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // EXTRA_TEXT is stored under "url", which is the key the fragment reads it back from.
        args.putString("url", text);
        args.putSerializable("share_url", shareUrl);
        args.putString("subject", subject);
        args.putString("bitmap_url", bitmapUrl);
        shareFragment.setArguments(args);

        // The commit is asynchronous, so the fragment builds its view after onCreate returns.
        getFragmentManager().beginTransaction().add(R.id.content_container, shareFragment, "share").commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Does not call super. The activity finishes only through onBottomSheetReleased.
        shareFragment.dismissSheet();
    }

    /**
     * Serves as the adapter's click listener, the sheet's release callback and the source the
     * agents query for title, subject, URLs and bitmap.
     */
    public static class ShareFragment extends Fragment implements OnItemClickListener, ShareSource, BottomSheetLayout.OnBottomSheetRelease {

        protected RecyclerView recyclerView;
        protected RecyclerView.LayoutManager layoutManager;
        protected ShareAdapter adapter;

        String title, subject, url;
        ShareUrl shareUrl;
        /**
         * Null until the image load delivers a bitmap; getBitmap substitutes the launcher icon
         * meanwhile.
         */
        Bitmap bitmap;
        String bitmapUrl;

        /**
         * Each map holds a Drawable under "icon" and a String under "label". Its list index is the
         * position onItemClick switches on.
         */
        List<Map<String, Object>> items;

        WeChatShare weChatShare;
        WeiboShare weiboShare;
        QQShare qqShare;
        QRCodeShare qrCodeShare;

        BottomSheetLayout bottomSheet;

        @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The root of fragment_share must be a BottomSheetLayout or this cast fails.
            bottomSheet = (BottomSheetLayout) inflater.inflate(R.layout.fragment_share, container, false);
            bottomSheet.setOnBottomSheetReleaseCallback(this);

            recyclerView = (RecyclerView) bottomSheet.findViewById(R.id.recycler_view);

            setupContent();

            return bottomSheet;
        }

        private void setupContent(){

            Bundle args = getArguments();

            title = args.getString("title");
            subject = args.getString("subject");
            url = args.getString("url");
            shareUrl = (ShareUrl) args.getSerializable("share_url");
            bitmapUrl = args.getString("bitmap_url");

            items = new ArrayList<>();
            fillShareItems(items);
            adapter = new ShareAdapter(items, this);

            recyclerView.setAdapter(adapter);

            // Four columns place the six items in two rows of four and two.
            layoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(layoutManager);

            // Volley may call onResponse immediately with a cached or null bitmap and again when
            // the download finishes, and each call overwrites the field. Errors are ignored, which
            // leaves the fallback icon in use.
            NetImageHelper.load(bitmapUrl, new ImageLoader.ImageListener() {
                @Override public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    bitmap = response.getBitmap();
                }
                @Override public void onErrorResponse(VolleyError error) {
                }
            });

        }

        /**
         * Agents are created here rather than in onCreateView because they need the host activity.
         * Clicks and forwarded results dereference them.
         */
        @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initShareAgents();
        }

        private void fillShareItems(List<Map<String, Object>> items){

            // Order matches the positions handled in onItemClick
            int []icons = new int[]{
                    R.drawable.wx_share_icon_session,
                    R.drawable.wx_share_icon_timeline,
                    R.drawable.xnwb_share_icon,
                    R.drawable.qq_share_icon,
                    R.drawable.url_share_icon,
                    R.drawable.sms_share_icon,
            };
            // The loop runs over labelIds, so icons must have at least as many entries, in the
            // same order.
            int labelIds[] = new int[]{
                    R.string.wechat_site,
                    R.string.wechat_circle,
                    R.string.weibo,
                    R.string.qq_site,
                    R.string.share_url_link,
                    R.string.share_sms,
            };

            for(int i = 0; i<labelIds.length; i++){
                Map<String, Object> item = new HashMap<>();
                item.put("icon", getResources().getDrawable(icons[i]));
                item.put("label", getResources().getString(labelIds[i]));
                items.add(item);
            }

        }

        /**
         * Each agent receives this fragment and calls back into the ShareSource methods below for
         * content.
         */
        private void initShareAgents(){
            weChatShare = new WeChatShare(this);
            weChatShare.register(getActivity());
            weiboShare = new WeiboShare(this);
            qqShare = new QQShare(getActivity(), this);
            qqShare.prepare();
            qrCodeShare = new QRCodeShare(this);
        }

        /**
         * Maps a channel code to a URL: 0 default, 1 SMS, 2 QQ, 3 QQ Zone, 4 WeChat, 5 WeChat
         * Moments, 6 Weibo. Any other code falls back to the default. For example, copying the
         * link asks for 0 and SMS asks for 1.
         */
        @Override public String getShareUrl(int type) {
            String url;
            switch (type){
                case 0:
                    url = shareUrl.getDefaultUrl();
                    break;
                case 1:
                    url = shareUrl.getSmsUrl();
                    break;
                case 2:
                    url =  shareUrl.getQqUrl();
                    break;
                case 3:
                    url =  shareUrl.getQqZoneUrl();
                    break;
                case 4:
                    url =  shareUrl.getWeChatUrl();
                    break;
                case 5:
                    url =  shareUrl.getWeChatCircleUrl();
                    break;
                case 6:
                    url =  shareUrl.getWeiboUrl();
                    break;
                default:
                    url =  shareUrl.getDefaultUrl();
            }
            return url;
        }

        @Override public String getTitle() {
            return title;
        }

        @Override public String getSubject() {
            return subject;
        }

        @Override public String getBitmapUrl() {
            return bitmapUrl;
        }

        @Override public Bitmap getBitmap(){
            // With no loaded bitmap, each call decodes a new copy of the launcher icon.
            return bitmap != null ? bitmap :BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }

        /**
         * Positions 0 to 5 match the order built in fillShareItems; any other position does
         * nothing. Each branch first records the click with TBS.
         */
        @Override public void onItemClick(int position) {
            switch (position){
                case 0:
                    TBS.Page.buttonClicked("微信分享");
                    weChatShare.shareToSession();
                    break;
                case 1:
                    TBS.Page.buttonClicked("朋友圈分享");
                    weChatShare.shareToTimeline();
                    break;
                case 2:
                    TBS.Page.buttonClicked("新浪微博分享");
                    // Without authorization this click only starts authorization; share is not
                    // called in that branch.
                    if (weiboShare.isAuthorized()) {
                        weiboShare.share();
                    } else{
                        weiboShare.authorize(getActivity());
                    }
                    break;
                case 3:
                    TBS.Page.buttonClicked("QQ分享");
                    // All three callbacks are empty, so the QQ outcome does not affect this
                    // screen.
                    qqShare.share(getActivity(), new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                        }
                        @Override
                        public void onError(UiError uiError) {
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                case 4:
                    TBS.Page.buttonClicked("复制链接");
                    ClipboardManager clip = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the default URL (type 0), using the link label text as the clip
                    // label, then dismisses the sheet.
                    clip.setPrimaryClip(ClipData.newPlainText(getResources().getString(R.string.share_url_link), getShareUrl(0)));
                    // Uses the application context from AppEnv.
                    Toast.makeText(AppEnv.getContext(), getResources().getText(R.string.share_url_link_saved), Toast.LENGTH_SHORT).show();
                    bottomSheet.dismiss();
                    break;
                case 5:
                    TBS.Page.buttonClicked("短信分享");
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // The body is a fixed Chinese prefix followed by the SMS URL (type 1). This
                    // MIME type targets messaging apps, and the sheet stays open.
                    smsIntent.putExtra("sms_body", "分享一个拍卖的链接：" + getShareUrl(1));
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(smsIntent);
                    break;
            }
        }

        /**
         * Every result goes to both the QQ and Weibo agents. Both exist only after
         * onActivityCreated has run.
         */
        public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
            qqShare.onActivityResult(requestCode, resultCode, data);
            weiboShare.onActivityResult(requestCode, resultCode, data);
        }

        @Override public void onBottomSheetReleased() {
            // Ends the host activity, so closing the sheet closes the whole chooser.
            getActivity().finish();
        }

        public void dismissSheet(){
            bottomSheet.dismiss();
        }
    }

}
