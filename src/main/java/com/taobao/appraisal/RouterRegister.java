/*
 * Builds one Router whose fallback render only shows a toast, registers it with Dns under the
 * module's domain, and then adds one render per screen path. Each render reads its query
 * parameters through parseLong, so a missing or malformed value falls back to a default instead of
 * throwing. Screens whose path is not added here get the toast.
 */
package com.taobao.appraisal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.appraisal.ui.activity.AppraisalFeedActivity;
import com.taobao.appraisal.ui.activity.AuthenticateReportActivity;
import com.taobao.appraisal.ui.activity.TreasureDistributedActivity;
import com.taobao.appraisal.ui.activity.TreasureEntranceActivity;
import com.taobao.appraisal.ui.activity.ViewAppraisalReportActivity;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

/**
 * Binds the com.taobao.appraisal domain to its screens; run once before routing into this module.
 */
public class RouterRegister {
    public void registerRoutes() {
        // The render given to the Router constructor opens no screen; it only toasts the uri.
        Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.taobao.appraisal", Toast.LENGTH_SHORT).show();
            }
        });
        // The router is registered under the domain before any of its paths are added.
        Dns.register("com.taobao.appraisal", router);

        router.addRender("/ui/activity/TreasureEntranceActivity", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                TreasureEntranceActivity.startActivity(context);
            }
        });

        // carCategoryId and extra_tab are optional; without them the feed uses its stored category
        // and opens on the discover tab.
        router.addRender("/ui/activity/AppraisalFeedActivity", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                Intent intent = new Intent(context, AppraisalFeedActivity.class);
                // "?carCategoryId=12" gives 12; without that parameter the extra is -1.
                intent.putExtra("extra_car_category_id", parseLong(uri.getQueryParameter("carCategoryId"), -1L));
                // The query key is the same string as the extra name. The long is cast to int, so
                // an out-of-range value wraps: 4294967297 becomes 1.
                intent.putExtra(AppraisalFeedActivity.EXTRA_TAB,
                        (int) parseLong(uri.getQueryParameter(AppraisalFeedActivity.EXTRA_TAB), AppraisalFeedActivity.TAB_DISCOVER));
                context.startActivity(intent);
            }
        });

        router.addRender("/ui/activity/AuthenticateReportActivity", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // A missing or non-numeric tabIndex gives 0.
                AuthenticateReportActivity.launch(context, (int) parseLong(uri.getQueryParameter("tabIndex"), 0));
            }
        });

        router.addRender("/ui/activity/TreasureDistributedActivity", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                // Without a numeric id, -1 is passed to the screen unchanged.
                TreasureDistributedActivity.staticActivity(context, parseLong(uri.getQueryParameter("id"), -1L));
            }
        });

        router.addRender("/ui/activity/ViewAppraisalReportActivity", new Router.Render() {
            @Override
            public void render(Context context, Uri uri, Router.Callback callback) {
                ViewAppraisalReportActivity.start(context, parseLong(uri.getQueryParameter("id"), -1L));
            }
        });
    }

    /**
     * The number in value, or def when it is missing or no number.
     */
    static long parseLong(String value, long def) {
        // Any parse failure gives def: null and "abc" both throw NumberFormatException, and so
        // does a value past Long.MAX_VALUE. For example, parseLong("7", -1) returns 7 and
        // parseLong(null, -1) returns -1.
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return def;
        }
    }
}
