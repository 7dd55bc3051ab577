package com.taobao.auction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.auction.model.gemini.AlbumListImplenentSwitch;
import com.taobao.auction.ui.activity.AlarmPageActivity;
import com.taobao.auction.ui.activity.AlbumListActivity;
import com.taobao.auction.ui.activity.HappyNewYearActivity;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.auction.ui.activity.NewMainActivity;
import com.taobao.auction.ui.activity.QrHistorySafeActivity;
import com.taobao.auction.ui.activity.common.FixedTitleWebViewActivity;
import com.taobao.auction.ui.activity.common.LocalWebPageActivity;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.auction.ui.activity.webpages.AlbumActivity;
import com.taobao.auction.ui.activity.webpages.DetailActivity;
import com.taobao.auction.ui.activity.webpages.payment.AgreementActivity;
import com.taobao.auction.ui.activity.webpages.payment.PayDepositActivity;
import com.taobao.auction.ui.fragment.AuctionLoginFragment;
import com.taobao.auction.ui.fragment.GoodsFragment;
import com.taobao.auction.ui.fragment.TreasureFragment;
import com.taobao.common.config.RouterConfigManager;
import com.taobao.common.model.clientConfigs.ClientConfigsManager;
import com.taobao.common.util.UriHandler;
import com.taobao.live.ui.activity.NewLive4TwoActivity;
import com.taobao.live.ui.activity.VenueAlbumActivity;
import com.taobao.pandora.lego.CacheCenter;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.pandora.lego.Router.Callback;
import com.taobao.pandora.lego.Router.Render;
import com.taobao.pandora.lego.RouterHelper;
import com.taobao.pandora.lego.UriProxy;
import com.taobao.pandora.lego.UriUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import taobao.auction.base.alipay.Alipay;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;

public class RouterRegister {

    /**
     * Guards registerRoutes so hosts, paths and fragment keys are registered only once for the
     * life of the class.
     */
    private static boolean initialized = false;

    /**
     * Must run before any routed URI is opened, because each render exists only after this call.
     * It binds every router to its hosts and fills it with path renders; a repeat call returns at
     * once instead of binding them a second time.
     */
    public static void registerRoutes() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Shared render that opens any URI as-is in SwipeRefreshWebViewActivity under the "url"
        // extra; it is the constructor render of both the main h5 router and the login router.
        final Router.Render swipeRender = new Router.Render() {

            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent();
                intent.setClass(context, SwipeRefreshWebViewActivity.class);
                intent.putExtra("url", uri.toString());
                context.startActivity(intent);
            }
        };

        // ************************** 全局路由设置(taobao, h5) **************************
        Router router = new Router(swipeRender);

        // Each of these hosts is bound to the same main router, so a /paimai/ path is handled
        // alike on all of them.
        List<String> hosts = new ArrayList<String>();
        hosts.add("h5.waptest.taobao.com");
        hosts.add("h5.wapa.taobao.com");
        hosts.add("h5.m.taobao.com");
        hosts.add("m.taobao.com");
        hosts.add("h5.waptest.shop.example");
        hosts.add("h5.wapa.shop.example");
        hosts.add("h5.m.shop.example");
        hosts.add("m.shop.example");
        hosts.add("mp.weixin.qq.com");
        // registerAll binds every host in the list to this one router instance.
        Dns.registerAll(hosts, router);

        // alipay cashier
        Router routerAliPay = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                L.info("Redirect to alipay cashier. " + uri);
                Alipay.pay((Activity) context, uri);
            }
        });

        Dns.register("d.waptest.taobao.com", routerAliPay);
        Dns.register("d.wapa.taobao.com", routerAliPay);
        Dns.register("d.m.taobao.com", routerAliPay);

        // 对/paimai/下面所有request先规整URL
        router.addFilter2("/paimai/", new Router.Filter() {
            @Override
            public Uri apply(Context context, Uri uri) {
                return Uri.parse(UrlUtil.normalizeUrl(uri.toString()));
            }
        });

        // /paimai/ 为浏览器跳转URL的path前缀
        router.addDirRender("/paimai/", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent();
                intent.setClass(context, SwipeRefreshWebViewActivity.class);
                intent.putExtra("url", uri.toString());
                context.startActivity(intent);
            }
        });

        // Court notice pages become the native seller page with type=COURT and tab=2, using the
        // courtId query value as sellerId.
        router.addRender("/paimai/v2/notice/court.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                UriProxy.open(context, "auction://com.taobao.subscribe/sellerInfo?sellerId="
                              + uri.getQueryParameter("courtId") + "&type=COURT&tab=2");
            }
        });

        // Chooses one of three destinations. A non-empty foregiftApply opens a live screen for the
        // album; otherwise a pending fromLive flag sends the user back to the live album, and only
        // when neither applies is the native detail page opened.
        router.addRender("/paimai/detail/detailV2.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                L.debug("RouterRegister", "detail. uri=" + uri);
                String foregiftApply = uri.getQueryParameter("foregiftApply");
                if (StringUtil.isNotEmpty(foregiftApply)) {
                    // Stays -1 when albumId is missing or not a number, because the parse error is
                    // caught and only printed; the live screen is then started with -1.
                    long albumId = -1;
                    try {
                        albumId = Long.parseLong(uri.getQueryParameter("albumId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A foregiftApply value other than venueAlbum or live matches neither branch,
                    // so nothing is opened.
                    if (StringUtil.nullSafeEquals(foregiftApply, "venueAlbum")) {
                        VenueAlbumActivity.startActivity(context, albumId, true);
                    } else if (StringUtil.nullSafeEquals(foregiftApply, "live")) {
                        NewLive4TwoActivity.startActivity(context, albumId, true);
                    }
                } else {
                    // fromLive is set by the payDeposit render when the deposit page was opened
                    // from NewLive4TwoActivity. Clearing it before the open makes the redirect to
                    // the live album happen only once.
                    if(RouterConfigManager.liveConfig.fromLive) {
                        L.trace("deposit", "deposit from live, go to Live:" + RouterConfigManager.liveConfig.albumId);
                        RouterConfigManager.liveConfig.fromLive = false;
                        UriProxy.open(context, "auction://com.taobao.live/live?albumId=" + RouterConfigManager.liveConfig.albumId);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, DetailActivity.class);
                        // Appends the current time in milliseconds as t, so each open of the same
                        // item produces a different URL string.
                        intent.putExtra("url", uri.toString() + "&t=" + System.currentTimeMillis());
                        context.startActivity(intent);
                    }
                }
            }
        });

        router.addRender("/paimai/detail/detail.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent();
                String oldUrl = uri.toString();
                // Old detail URLs are rewritten to the V2 path and opened directly in
                // DetailActivity. This render does not check foregiftApply or the fromLive flag
                // that the detailV2 render applies.
                String newUrl = oldUrl.replace("/paimai/detail/detail.html", "/paimai/detail/detailV2.html");

                intent.setClass(context, DetailActivity.class);
                intent.putExtra("url", newUrl);
                context.startActivity(intent);
            }
        });

        // Maps the seller page to the native seller screen, passing only sellerId with no type or
        // tab parameters.
        router.addRender("/paimai/seller/sellerInfo.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                UriProxy.open(context, "auction://com.taobao.subscribe/sellerInfo?sellerId="
                              + uri.getQueryParameter("sellerId"));
            }
        });

        // Same target as the court notice render, but the seller id is read from the userId query
        // parameter.
        router.addRender("/paimai/v2/notice/noticelist.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                UriProxy.open(context, "auction://com.taobao.subscribe/sellerInfo?sellerId="
                              + uri.getQueryParameter("userId") + "&type=COURT&tab=2");
            }
        });

        // Seller auction lists and seller sessions both open the SELLER page; they differ only by
        // tab, 2 here and 1 for sessions.
        router.addRender("/paimai/v2/pmp/SellerAuctions.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                UriProxy.open(context, "auction://com.taobao.subscribe/sellerInfo?sellerId="
                              + uri.getQueryParameter("sellerId") + "&type=SELLER&tab=2");
            }
        });

        router.addRender("/paimai/v2/home/SellerSessions.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                UriProxy.open(context, "auction://com.taobao.subscribe/sellerInfo?sellerId="
                              + uri.getQueryParameter("sellerId") + "&type=SELLER&tab=1");
            }
        });

        router.addRender("/paimai/v2/alarm/alarmList.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                AlarmPageActivity.startActivity(context, uri.toString());
            }
        });

        // The useh5=true parameter always forces the H5 album page. Without it,
        // AlbumListImplenentSwitch decides between the H5 AlbumActivity and the native
        // AlbumListActivity.
        router.addRender("/paimai/v2/special/special.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                if (uri != null && "true".equals(uri.getQueryParameter("useh5"))) {
                    AlbumActivity.startActivity(context, uri.toString());
                } else {
                    if (AlbumListImplenentSwitch.isH5Implement()) {
                        AlbumActivity.startActivity(context, uri.toString());
                    } else {
                        AlbumListActivity.startActivity(context, uri.toString());
                    }
                }
            }
        });

        router.addRender("/paimai/order/payDeposit.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // Whether the request came from live is judged by the caller's class simple name.
                // The flag is written on every deposit open, so a stale true from an earlier visit
                // is reset when the deposit page is opened from any other screen.
                if (context.getClass().getSimpleName().contains("NewLive4TwoActivity")) {
                    RouterConfigManager.liveConfig.fromLive = true;
                    L.trace("deposit", "deposit request from Live");
                } else {
                    RouterConfigManager.liveConfig.fromLive = false;
                    L.trace("deposit", "deposit request from other page");
                }

                Intent intent = new Intent();
                intent.setClass(context, PayDepositActivity.class);
                intent.putExtra("url", uri.toString());
                context.startActivity(intent);
            }
        });

        router.addRender("/paimai/order/agreement_judicial.html", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent();
                intent.setClass(context, AgreementActivity.class);
                intent.putExtra("url", uri.toString());
                context.startActivity(intent);
            }
        });
        // ************************** [end]全局路由设置(taobao, h5) **************************

        // ************************** paimai:// sheme system定义(paimai) **************************
        Router routerPaimai = new Router(new Router.Render() {
            // Default render of the paimai router. It opens the URL in the webpage query parameter
            // and passes the callback on to it; a missing or empty value shows a short toast and
            // opens nothing.
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                String webpage = uri.getQueryParameter("webpage");
                if (!TextUtils.isEmpty(webpage)) {
                    UriProxy.openWithCallback(context, webpage, callback);
                } else {
                    Toast.makeText(context, "无效地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Dns.register("paimai", routerPaimai);

        // add host routers of paimai
        routerPaimai.addRender("/live_list", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                UriProxy.open(context, "auction://com.taobao.live/venue");
            }
        });
        routerPaimai.addRender("/album", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // A missing or non-numeric albumId becomes -1 through the default of getLongParam,
                // giving albumId=-1 in the target URI.
                UriProxy.open(context, "auction://com.taobao.live/venueAlbum?albumId="
                              + UriUtil.getLongParam(uri, "albumId", -1L));
            }
        });
        routerPaimai.addRender("/onlive", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                UriProxy.open(context, "auction://com.taobao.live/live?albumId="
                              + UriUtil.getLongParam(uri, "albumId", -1L));
            }
        });
        // ************************** [end]paimai:// sheme system定义(paimai) **************************

        // ************************** taobao://login.taobao.com系统路由设置 **************************
        Router routerLogin = new Router(swipeRender);
        routerLogin.addRender("/login.htm", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                LoginActivity.startActivity(context);
            }
        });
        Dns.register("login.waptest.taobao.com", routerLogin);
        Dns.register("login.wapa.taobao.com", routerLogin);
        Dns.register("login.m.taobao.com", routerLogin);
        Dns.register("login.example", routerLogin);
        Dns.register("login.m.example", routerLogin);
        Dns.register("login.m.market.example", routerLogin);
        Dns.register("login.m.auction-shop.example", routerLogin);
        // ************************** [end]taobao://login.taobao.com系统路由设置 **************************

        // ************************** h5 域名路由(paimai.taobao.com, sf.taobao.com) **************************
        Router routerH5IntoNative = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                RouterHelper.loadInWebView(context, uri, callback);
            }
        });

        // The daily and market hosts use the main router, so they get the /paimai/ filter and
        // renders and not routerH5IntoNative.
        Dns.register("sf.daily.taobao.net", router);
        Dns.register("www.daily.taobao.net", router);
        Dns.register("paimai.daily.taobao.net", router);
        Dns.register("market.m.taobao.com", router);
        Dns.register("paimai.taobao.com", routerH5IntoNative);
        Dns.register("zc-paimai.taobao.com", routerH5IntoNative);
        Dns.register("sf.taobao.com", routerH5IntoNative);
        // The host is read from ClientConfigsManager when this method runs, so a later change of
        // the short-link configuration is not picked up.
        Dns.register(Uri.parse(ClientConfigsManager.getShortLinkHost()).getHost(), routerH5IntoNative);

        // ************************** [end]h5 域名路由(paimai.taobao.com, sf.taobao.com) **************************


        // ************************** h5 分享前缀另起路由 **************************
        Uri uri1 =  Uri.parse(ClientConfigsManager.getSharePortalUrl());
        Router router1 = new Router();
        router1.addRender(uri1.getPath(), new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // auction_url is opened with the callback passed on. Only a missing parameter
                // shows the toast; an empty value is still passed to openWithCallback.
                String pre = uri.getQueryParameter("auction_url");
                if (pre != null) {
                    UriProxy.openWithCallback(context, pre, callback);
                } else {
                    Toast.makeText(context, "无效分享地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Dns.register(uri1.getHost(), router1);

        Uri uri2 =  Uri.parse(ClientConfigsManager.getShareJumpUrl());
        // Shared render for the jump-to-app pages. handleSpecialUri gets the first chance, then
        // the part of appUrl after ?webpage= is opened, and otherwise the main screen opens on tab
        // 1.
        Router.Render renderPm = new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                if (!handleSpecialUri(uri, context)) {
                    String appUrl = uri.getQueryParameter("appUrl");
                    String pmp = null;
                    if (appUrl != null && appUrl.contains("?webpage=")) {
                        // 取 ?webpage= 之后到字符串结尾的部分
                        int pos = appUrl.indexOf("?webpage=") + 9;
                        pmp = appUrl.substring(pos, appUrl.length()); // ?webpage=
                    }
                    if (pmp != null) {
                        try {
                            UriProxy.openWithCallback(context,
                                                      URLDecoder.decode(pmp, "UTF-8"), callback);
                            // Returning here keeps the main-screen fallback from also opening. It
                            // is reached only when decoding does not throw.
                            return;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    NewMainActivity.startActivity(context, 1);
                }
            }
        };
        router.addRender("/paimai/v2/app/jump2app.html", renderPm);
        router.addRender("/paimai/v3/app/jump2app.html", renderPm);
        // The configured jump path is added only when it differs from the two fixed paths above,
        // so no path gets a second render on the main router.
        if(!uri2.getPath().equals("/paimai/v2/app/jump2app.html") && !uri2.getPath().equals("/paimai/v3/app/jump2app.html"))
        	router.addRender(uri2.getPath(), renderPm);
        // ************************** [end]h5 分享前缀另起路由 **************************

        // ************************** auction://[pkg] AI协议路由设置(bundle://com.taobao.auction) **************************
        Router routerAi = new Router();
        Dns.register("com.taobao.auction", routerAi);
        routerAi.addRender("ui/activity/NewMainActivity", new Router.Render() {

            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // The tab is kept only when it is between 0 and 3, and anything else becomes 1.
                // For example, tab=2 gives 2, tab=5 or tab=-1 gives 1, and a missing tab also
                // gives 1 from the default.
                int tab = UriUtil.getIntParam(uri, "tab", 1);
                NewMainActivity.startActivity(context,
                                              (tab < 0 || tab > 3) ? 1 : tab);
            }
        });
        routerAi.addRender("/ui/activity/common/SwipeRefreshWebViewActivity",
                           new Render() {

                               @Override
                               public void render(Context context, Uri uri, 
                                       Callback callback) {
                                   // getQueryParameter already decodes once, and Uri.decode
                                   // decodes a second time. For example, "a%2520b" becomes "a%20b"
                                   // and then "a b".
                                   String url = uri.getQueryParameter("swipeUrl");
                                   url = Uri.decode(url);
                                   try {
                                       Uri realUri = Uri.parse(url);
                                       // For the cashier hosts the value decoded only once is
                                       // restored, so the escapes it still holds reach the web
                                       // view unchanged. The host test runs on the twice-decoded
                                       // URL, and any parse error is only logged, leaving the
                                       // twice-decoded value.
                                       if (StringUtil.nullSafeEquals(realUri.getHost(), "d.waptest.taobao.com")
                                               || StringUtil.nullSafeEquals(realUri.getHost(), "d.wapa.taobao.com")
                                               || StringUtil.nullSafeEquals(realUri.getHost(), "d.m.taobao.com")
                                               || StringUtil.nullSafeEquals(realUri.getHost(), "mclient.alipay.com")) {
                                           // 收银台域名使用只解码一次的参数
                                           url = uri.getQueryParameter("swipeUrl");
                                       }
                                   } catch (Exception e) {
                                       L.error("RouterRegister", e);
                                   }
                                   Intent intent = new Intent(context,
                                                              SwipeRefreshWebViewActivity.class);
                                   intent.putExtra("url", url);
                                   context.startActivity(intent);
                               }
                           });

        routerAi.addRender("/ui/activity/common/FixedTitleWebViewActivity",
                           new Render() {

                               @Override
                               public void render(Context context, Uri uri, 
                                       Callback callback) {
                                   // The url value is decoded twice, just like swipeUrl, while
                                   // title is decoded only once by getQueryParameter.
                                   String url = uri.getQueryParameter("url");
                                   url = Uri.decode(url);
                                   String title = uri.getQueryParameter("title");
                                   Intent intent = new Intent(context,
                                                              FixedTitleWebViewActivity.class);
                                   intent.putExtra("url", url);
                                   intent.putExtra("title", title);
                                   context.startActivity(intent);
                               }
                           });
        
        routerAi.addRender("/ui/activity/common/LocalWebPageActivity",
                           new Render() {

                               @Override
                               public void render(Context context, Uri uri, 
                                       Callback callback) {
                                   // The page address is read from webUrl rather than url and is
                                   // decoded twice; both values are passed under the extras url
                                   // and title.
                                   String title = uri.getQueryParameter("title");
                                   String url = uri.getQueryParameter("webUrl");
                                   url = Uri.decode(url);
                                   Intent intent = new Intent(context,
                                                              LocalWebPageActivity.class);
                                   intent.putExtra("url", url);
                                   intent.putExtra("title", title);
                                   context.startActivity(intent);
                               }
                           });
        
        routerAi.addRender("/ui/activity/VenueActivity", new Render() {
            @Override
            public void render(Context context, Uri uri, Callback callback) {
                // Opens the venue through UriHandler.openUri, whereas the other renders in this
                // method use UriProxy.
                UriHandler.openUri(context, "auction://com.taobao.live/venue");
            }
        });
        
        routerAi.addRender("/ui/activity/QrHistorySafeActivity", new Render() {
            @Override
            public void render(Context context, Uri uri, Callback callback) {
                String url = uri.getQueryParameter("url");
                url = Uri.decode(url);
                // type defaults to 1 when it is missing; url is decoded twice before it is handed
                // over.
                int type = UriUtil.getIntParam(uri, "type", 1);
                QrHistorySafeActivity.startActivity(context, url, type);
            }
        });

        routerAi.addRender("/ui/activity/HappyNewYearActivity", new Render() {
            @Override
            public void render(Context context, Uri uri, Callback callback) {
                HappyNewYearActivity.startActivity(context);
            }
        });
        // ************************** [end]auction://[pkg] AI协议路由设置(bundle://com.taobao.auction) **************************

        // ************************** CacheCenter AI协议路由设置(bundle://com.taobao.auction) **************************
        CacheCenter.register("com.taobao.auction.ui.fragment.AuctionLoginFragment", new CacheCenter.Render() {
            @Override
            public Fragment createFragment() {
                return new AuctionLoginFragment();
            }
        });
        
        CacheCenter.register("com.taobao.goods.main", new CacheCenter.Render() {
            @Override
            public Fragment createFragment() {
                return new GoodsFragment();
            }
        });
        
        CacheCenter.register("com.taobao.treasure.main", new CacheCenter.Render() {
            @Override
            public Fragment createFragment() {
                return new TreasureFragment();
            }
        });
        
    }
    
    /**
     * Returns true only when it has already opened a native page for the pageFilter value, and
     * false otherwise, so the caller then does its own fallback. A null uri yields a null
     * pageFilter and false. The filter is trimmed and compared without case, so " itemlist "
     * matches ItemList.
     */
    public static boolean handleSpecialUri(Uri uri, Context context) {
        String pageFilter = uri != null ? uri.getQueryParameter("pageFilter") : null;

        // 按 pageFilter 跳转到对应的原生页面
        if (pageFilter != null && "ItemList".equalsIgnoreCase(pageFilter.trim())
                                        && StringUtil.isNotBlank(uri.getQueryParameter("catId"))
                                        && StringUtil.isNotBlank(uri.getQueryParameter("title"))) {
            String catId = uri.getQueryParameter("catId");
            String title = uri.getQueryParameter("title");
            // Both values are trimmed and percent-encoded with Uri.encode, so spaces or an &
            // inside a title cannot split the target query.
            UriProxy.open(context, "auction://com.taobao.treasure/item?catId="
                          + Uri.encode(catId != null ? catId.trim() : catId)
                          + "&title=" + Uri.encode(title != null ? title.trim() : title));
            return true;
        } else if (pageFilter != null && "PreviewHistory".equalsIgnoreCase(pageFilter.trim())) {
            String date = uri != null ? uri.getQueryParameter("date") : null;
            if (StringUtil.isBlank(date)) {
                // With no date given, it adds 24*60*60*1000 = 86,400,000 ms to the current time
                // and formats the result as yyyy-MM-dd in the device's default time zone, which
                // gives tomorrow's date.
                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime() + 24 * 60 * 60 * 1000));
            }
            UriProxy.open(context, "auction://com.taobao.goods/previewhistory?date=" + date);
            return true;
        } else if (pageFilter != null && "treasureEntrance".equalsIgnoreCase(pageFilter.trim())) {
            UriProxy.open(context, "auction://com.taobao.appraisal/ui/activity/TreasureEntranceActivity");
            return true;
        } else if (pageFilter != null && "news".equalsIgnoreCase(pageFilter.trim()) && AppEnv.getVersionCode() >= 28) {
            UriProxy.open(context, "auction://com.taobao.news/ui/NewsEntranceActivity");
            return true;
        }
        return false;
    }
}
