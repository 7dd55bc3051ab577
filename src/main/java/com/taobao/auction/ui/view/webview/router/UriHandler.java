/*
 * Builds the app's URL routing table once and is the entry point for opening a URI string.
 * initRouter maps hosts to Router instances through Dns and attaches filters and renders by path;
 * each render opens a native activity or a web view. openUriWithCallback makes sure the table
 * exists, adds hosts from the remote host_white switch, and passes the string to UriProxy inside a
 * WrappedCallback. handleNativePage is a separate check, also used by Jump2AppRender, that opens a
 * native page chosen by the pageFilter query parameter.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.gemini.Variable;
import com.taobao.auction.model.clientConfigs.ClientConfigsManager;
import com.taobao.auction.ui.activity.ItemListActivity;
import com.taobao.auction.ui.activity.PreviewHistoryActivity;
import com.taobao.auction.ui.activity.TreasureEntranceActivity;
import com.taobao.auction.util.ShanksLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import taobao.auction.base.router.Dns;
import taobao.auction.base.router.Router;
import taobao.auction.base.router.UriProxy;
import taobao.auction.base.util.StringUtil;

public class UriHandler {
    /**
     * Set on the first initRouter call, so the whole table is built once per process and later
     * calls do nothing.
     */
    private static boolean initialized;

    public static void initRouter(){
        if (!initialized){
            initialized = true;

            // One render instance serves as the default of both the main router and the login
            // router.
            SwipeWebRender swipeWebRender = new SwipeWebRender();
            Router router = new Router(swipeWebRender);
            List<String> hosts = new ArrayList<>();
            hosts.add("h5.waptest.taobao.com");
            hosts.add("h5.wapa.taobao.com");
            hosts.add("h5.m.taobao.com");
            hosts.add("m.taobao.com");
            // The four web hosts share one router, so every path binding added to it below applies
            // to all of them.
            Dns.registerHosts(hosts, router);
            // PaimaiPathFilter and SwipeWebDirRender are attached to the "/paimai/" prefix, while
            // the lines below bind single pages to native renders.
            router.addFilter2("/paimai/", new PaimaiPathFilter());
            router.addDirRender("/paimai/", new SwipeWebDirRender());
            router.addRender("/paimai/v2/notice/court.html", new CourtRender());
            router.addRender("/paimai/detail/detailV2.html", new DetailV2Render());
            router.addRender("/paimai/detail/detail.html", new DetailRender());
            router.addRender("/paimai/seller/sellerInfo.html", new SellerInfoRender());
            router.addRender("/paimai/order/payDeposit.html", new PayDepositRender());
            router.addRender("/paimai/order/agreement_judicial.html", new AgreementRender());
            router.addRender("/paimai/v2/special/special.html", new AlbumRender());//拍卖专场

            // The "paimai" host defaults to WebpageRender, which unwraps a webpage parameter, and
            // has three native paths.
            Router webRouter = new Router(new WebpageRender());
            Dns.registerHost("paimai", webRouter);
            webRouter.addRender("/live_list", new VenueRender());//场馆列表
            webRouter.addRender("/album", new VenueAlbumRender());//场馆艺术品
            webRouter.addRender("/onlive", new LiveRender());//直播间

            // The three payment-gateway hosts share one router with AlipayRender as default and no
            // path renders.
            Router alipayRouter = new Router(new AlipayRender());
            Dns.registerHost("mclient.alipay.com", alipayRouter);
            Dns.registerHost("premcgw.alipay.com", alipayRouter);
            Dns.registerHost("mobileclientgw.stable.alipay.net", alipayRouter);

            // Only "/login.htm" opens the native login screen; other paths on the login hosts use
            // the web view default.
            Router loginRouter = new Router(swipeWebRender);
            loginRouter.addRender("/login.htm", new LoginRender());
            Dns.registerHost("login.waptest.taobao.com", loginRouter);
            Dns.registerHost("login.wapa.taobao.com", loginRouter);
            Dns.registerHost("login.m.taobao.com", loginRouter);

            Router entranceRouter = new Router(new RouterHelperRender());
            // These three hosts go to the main router, not to entranceRouter, so they get the
            // "/paimai/" filter and page renders.
            Dns.registerHost("sf.daily.taobao.net", router);
            Dns.registerHost("www.daily.taobao.net", router);
            Dns.registerHost("paimai.daily.taobao.net", router);
            // These entrance hosts and the short-link host hand their URIs to RouterHelper through
            // RouterHelperRender.
            Dns.registerHost("paimai.taobao.com", entranceRouter);
            Dns.registerHost("zc-paimai.taobao.com", entranceRouter);
            Dns.registerHost("sf.taobao.com", entranceRouter);
            // The short-link host is read from client config only here, so a config change after
            // the first initRouter call is not picked up.
            Dns.registerHost(Uri.parse(ClientConfigsManager.getShortLinkHost()).getHost(), entranceRouter);

            Uri sharePortal = Uri.parse(ClientConfigsManager.getSharePortalUrl());
            // Built with the no-argument constructor and bound only to the exact path of the share
            // portal URL from client config.
            Router shareRouter = new Router();
            shareRouter.addRender(sharePortal.getPath(), new ShareUrlRender());
            Dns.registerHost(sharePortal.getHost(), shareRouter);

            Uri shareJump = Uri.parse(ClientConfigsManager.getShareJumpUrl());
            Jump2AppRender jump2AppRender = new Jump2AppRender();
            // Both jump2app versions are bound on the main router; the configured share-jump path
            // is added as a third binding only when it differs from both.
            router.addRender("/paimai/v2/app/jump2app.html", jump2AppRender);
            router.addRender("/paimai/v3/app/jump2app.html", jump2AppRender);
            if (!shareJump.getPath().equals("/paimai/v2/app/jump2app.html") && !shareJump.getPath().equals("/paimai/v3/app/jump2app.html")) {
                router.addRender(shareJump.getPath(), jump2AppRender);
            }
        }
    }

    /**
     * Returns true after starting a native page chosen by the pageFilter query parameter, compared
     * case-insensitively after trimming; returns false, starting nothing, when uri is null or
     * pageFilter is missing or unknown.
     */
    public static boolean handleNativePage(Uri uri, Context context){
        String pageFilter = null;
        if(uri != null){
            pageFilter = uri.getQueryParameter("pageFilter");
        }
        // ItemList needs both catId and title to be non-empty; otherwise the chain goes on and,
        // since no later filter matches, returns false.
        if(pageFilter!=null && "ItemList".equalsIgnoreCase(pageFilter.trim()) && StringUtil.isNotEmpty(uri.getQueryParameter("catId")) && StringUtil.isNotEmpty(uri.getQueryParameter("title"))){//分类页面
            String catId = uri.getQueryParameter("catId");
            String title = uri.getQueryParameter("title");
            catId = (catId==null) ? catId : catId.trim();
            title = (title==null) ? title : title.trim();
            ItemListActivity.start(context, catId, title);
            return true;
        }else if(pageFilter!=null && "PreviewHistory".equalsIgnoreCase(pageFilter.trim())){//预展
            String date = null;
            if(uri != null){
                date = uri.getQueryParameter("date");
            }

            Intent intent = new Intent(context, PreviewHistoryActivity.class);
            // Without a date parameter the page gets tomorrow: the current time plus 24*3600*1000
            // = 86,400,000 ms, formatted yyyy-MM-dd in the device's default time zone.
            if(StringUtil.isEmpty(date))
                intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime() + 24*3600*1000)));
            else{
                intent.putExtra("date", date);
            }
            context.startActivity(intent);
            return true;
        }else if(pageFilter != null && "treasureEntrance".equalsIgnoreCase(pageFilter.trim())){
            // The treasure entrance page receives the whole URI string.
            TreasureEntranceActivity.start(context, uri.toString());
            return  true;
        }
        return false;
    }

    /**
     * Same as openUriWithCallback with no caller callback; routing errors still open the
     * WrappedCallback error page.
     */
    public static void openUri(Context context, String uriString){
        openUriWithCallback(context, uriString, null);
    }

    /**
     * initRouter must run before UriProxy resolves anything. The host white list is reloaded on
     * every call, so a changed switch value takes effect on the next open.
     */
    public static void openUriWithCallback(Context context, String uriString, Router.Callback callback){
        initRouter();
        // Each requested URI string is logged through ShanksLog.logError with the tag "URI-WHITE".
        ShanksLog.logError("URI-WHITE", uriString);
        loadHostWhiteList();
        UriProxy.handleUrl(context, uriString, new WrappedCallback(callback, uriString));
    }

    // Hosts from the remote "host_white" switch, separated by ';', are opened in the web view
    private static void loadHostWhiteList(){
        String value = (String) Variable.defineSwitch("host_white", "").getValue();
        // When the switch has no value, nothing is registered.
        if (!TextUtils.isEmpty(value)) {
            // Empty pieces, as from "a.com;;b.com" or a trailing ';', are skipped below.
            String[] hosts = value.split(";");
            for (String host : hosts) {
                if (!TextUtils.isEmpty(host)) {
                    // A new Router is created for each host on every load, and it is registered
                    // through registerWhiteHost rather than registerHost.
                    Router router = new Router(new HostWhiteRender());
                    Dns.registerWhiteHost(host, router);
                }
            }
        }
    }
}
