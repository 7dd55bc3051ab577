/*
 * Shows seven share targets as a four-column grid inside a SweetView sheet and runs the chosen
 * target when a tile is tapped. onCreate reads the extras and builds the tile maps. It wires the
 * adapter with this activity as the click listener, starts loading the preview image into the
 * bitmap field and creates the agents. Each agent is passed this activity, which also answers the
 * ShareSource getters for title, subject, link, image URL and bitmap. Activity results are passed
 * on to the QQ and Weibo agents, and tapping the root fades the sheet out before finishing with a
 * shrink transition.
 */
package com.taobao.share.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.taobao.auction.component.share.OnItemClickListener;
import com.taobao.auction.component.share.ShareAdapter;
import com.taobao.auction.ui.view.SweetView;
import com.taobao.common.app.AuctionActivity;
import com.taobao.mobile.share.R;
import com.taobao.share.ui.agent.QQShare;
import com.taobao.share.ui.agent.QRCodeShare;
import com.taobao.share.ui.agent.WeChatShare;
import com.taobao.share.ui.agent.WeiboShare;
import com.taobao.statistic.TBS;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.VolleyError;

/**
 * Reads the extras that the share route passes on from ShareAction once in onCreate and serves
 * them to the share agents through ShareSource.
 */
public class ShareActivity extends AuctionActivity implements OnItemClickListener, ShareSource {
    private SweetView sweetView;
    /**
     * Created in setupShareAgents near the end of onCreate; onItemClick and onActivityResult
     * dereference them without null checks.
     */
    WeChatShare weChatShare;
    WeiboShare weiboShare;
    QQShare qqShare;
    QRCodeShare qrCodeShare;
    private String subject;
    private String title;
    private String bitmapUrl;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected ShareAdapter adapter;
    private String originalUrl;
    private String shortUrl;
    /**
     * Read only by getShareUrl, for positions 2 to 5.
     */
    private String shortTencentUrl;

    /**
     * Stays null until the image request returns a bitmap; getBitmap covers that gap with the
     * placeholder.
     */
    Bitmap bitmap;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        return null;
    }

    /**
     * Builds one map per tile from two parallel arrays, so index i of both arrays is one tile and
     * its list position, which must match the case numbers in onItemClick. The loop runs over
     * labelIds, so an extra icon is ignored and a missing one throws
     * ArrayIndexOutOfBoundsException. The "icon" and "label" keys are the ones
     * ShareAdapter.bindItem reads.
     */
    private void fillShareItems(List<Map<String, Object>> items){
        int[] iconIds = {
                R.drawable.friends_sel,
                R.drawable.timeline_sel,
                R.drawable.icon_sinaweibo,
                R.drawable.icon_qqweibo,
                R.drawable.icon_copy,
                R.drawable.icon_msg,
                R.drawable.icon_qrcode,
        };

        int[] labelIds = {
                R.string.wechat_friends,
                R.string.wechat_timeline,
                R.string.weibo,
                R.string.qq_timeline,
                R.string.copy_url,
                R.string.sms,
                R.string.qr_code,
        };

        for (int i = 0; i < labelIds.length; ++i) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("icon", getResources().getDrawable(iconIds[i]));
            item.put("label", getResources().getString(labelIds[i]));
            items.add(item);
        }
    }

    /**
     * Must run before any tile tap or activity result reaches this activity, since both paths call
     * into these fields.
     */
    private void setupShareAgents(){
        weChatShare = new WeChatShare(this);
        weChatShare.register(this);

        weiboShare = new WeiboShare(this);

        qqShare = new QQShare(this, this);

        qrCodeShare = new QRCodeShare(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both agents, with no check of requestCode here.
        qqShare.handleActivityResult(requestCode, resultCode, data);
        weiboShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Intent intent = getIntent();
        // Each extra is read once; an absent one leaves its field null.
        subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        // Without original_url and short_url there is no link: onItemClick then shows a toast and
        // shares nothing.
        originalUrl = intent.getStringExtra("original_url");
        shortUrl = intent.getStringExtra("short_url");
        shortTencentUrl = intent.getStringExtra("short_tencent_url");
        title = intent.getStringExtra(Intent.EXTRA_TITLE);
        bitmapUrl = intent.getStringExtra("bitmap_url");

        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        fillShareItems(items);

        sweetView = (SweetView) findViewById(R.id.sweetView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // grid height is two thirds of the screen width
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // On a 1080-pixel-wide screen this gives 1080 * 2 / 3 = 720 pixels; multiplying first
        // keeps the integer division from dropping the fraction early.
        params.height = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        recyclerView.setLayoutParams(params);

        // Passing this makes taps on any tile arrive in onItemClick with that tile's bound
        // position.
        adapter = new ShareAdapter(items, this);
        recyclerView.setAdapter(adapter);

        // Four columns, so the seven items fill one row of four and a second row of three.
        layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        // Requests the image at bitmapUrl. A response without a bitmap leaves the field as it was,
        // and errors are ignored, so sharing falls back to the placeholder.
        NetImageHelper.displayImageUrl(bitmapUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                if (imageContainer.getBitmap() != null) {
                    bitmap = imageContainer.getBitmap();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });

        setupShareAgents();

        // When the sheet starts sliding up, the root fades in; the other two callbacks do nothing.
        sweetView.setAnimationListener(new SweetView.AnimationListener() {
            @Override
            public void onSmoothUpStart() {
                Animation animation = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.fadein);
                findViewById(R.id.root).startAnimation(animation);
            }

            @Override
            public void onDownEnd() {
            }

            @Override
            public void onSmoothUpEnd() {
            }
        });

        sweetView.animateUp();

        // Taps on the root dismiss the sheet; taps on a tile's container go to its holder's
        // listener instead.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });
    }

    final void exitWithAnimation() {
        // finish is deferred until the fadeout animation ends, so the sheet stays on screen while
        // it fades.
        Animation animation = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.fadeout);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ShareActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.root).startAnimation(animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow finish: 0 gives no enter animation to the screen being revealed, and
        // shrink_to_middle plays as this activity's exit.
        ShareActivity.this.overridePendingTransition(0, R.anim.shrink_to_middle);
    }

    @Override
    public void onItemClick(int position) {
        // Guard for all targets: the agents need a link to share.
        if (getShareUrl(0) == null) {
            // Reached only when shortUrl is null or empty and originalUrl is null, since that is
            // the only way getShareUrl(0) returns null.
            Toast.makeText(
                    AppEnv.getContext(),
                    "参数传递错误",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Cases follow the tile order from fillShareItems; a position outside 0 to 6 does nothing.
        switch (position) {
            case 0: {
                TBS.Page.buttonClicked("微信分享");
                weChatShare.shareToSession();
                break;
            }
            case 1: {
                TBS.Page.buttonClicked("朋友圈分享");
                weChatShare.shareToTimeline();
                break;
            }
            case 2: {
                TBS.Page.buttonClicked("新浪微博分享");
                // When not yet authorized, this tap only starts authorization and shares nothing
                // itself.
                if (weiboShare.isAuthorized()) {
                    weiboShare.share();
                } else {
                    weiboShare.authorize(this);
                }
                break;
            }
            case 3: {
                TBS.Page.buttonClicked("QQ分享");
                // All three callbacks are empty, so the outcome of a QQ share is not acted on
                // here.
                qqShare.shareToQQ(this, new IUiListener() {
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
            }
            case 4: {
                TBS.Page.buttonClicked("复制链接");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Position 0 falls outside 2 to 5, so the copied link is shortUrl, or originalUrl
                // when shortUrl is empty, never shortTencentUrl.
                ClipData clip = ClipData.newPlainText(
                        getResources().getString(R.string.copy_url),
                        getShareUrl(0));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(
                        AppEnv.getContext(),
                        getResources().getText(R.string.copy_success),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            }
            case 5: {
                TBS.Page.buttonClicked("短信分享");
                // The SMS intent carries the body under the sms_body extra with the mms-sms type.
                // Position 1, like 0, yields shortUrl or originalUrl.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.putExtra("sms_body", "分享一个拍卖的链接：" + getShareUrl(1));
                smsIntent.setType("vnd.android-dir/mms-sms");
                startActivity(smsIntent);
                break;
            }
            case 6: {
                TBS.Page.buttonClicked("二维码分享");
                qrCodeShare.show(this);
                break;
            }
        }
    }

    @Override
    public String getShareTitle() {
        // Returns the raw extra, which may be null.
        return this.title;
    }

    @Override
    public String getShareSubject() {
        return this.subject;
    }

    @Override
    public String getShareUrl(int position) {
        // Types 2 to 5 (QQ, QQ zone, WeChat, WeChat moments) take the short link wrapped in the
        // share portal; the others take the short link itself. Until ShareAction has a short
        // link, the original page URL stands in.
        String url = shortUrl;
        // With shortUrl "a" and shortTencentUrl "b", position 3 gives "b" and position 0 gives
        // "a"; with both empty, any position gives originalUrl.
        if (position >= 2 && position <= 5 && !TextUtils.isEmpty(shortTencentUrl)) {
            url = shortTencentUrl;
        }
        return TextUtils.isEmpty(url) ? originalUrl : url;
    }

    @Override
    public String getShareImageUrl() {
        return this.bitmapUrl;
    }

    @Override
    public Bitmap getBitmap() {
        // The placeholder is decoded anew on each call while bitmap is null and is never stored,
        // so a bitmap that arrives later still wins.
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
    }
}
