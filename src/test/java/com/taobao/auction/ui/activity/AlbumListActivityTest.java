package com.taobao.auction.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @Before
    public void setUp() {
        if (taobao.auction.base.env.AppEnv.getContext() == null) {
            taobao.auction.base.env.AppEnv.init(RuntimeEnvironment.getApplication());
            taobao.auction.base.env.MtopEnv.init();
            com.taobao.auction.app.GeminiEnv.init(RuntimeEnvironment.getApplication());
        }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.taobao.common.ui.view.FontManager.initFont(RuntimeEnvironment.getApplication());
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        System.out.println("TIMED OUT");
    }

    @Test
    public void albumLots() throws Exception {
        com.taobao.auction.model.appraisal.AlbumListRequest req = new com.taobao.auction.model.appraisal.AlbumListRequest();
        req.albumId = 3001; req.pageNum = 1; req.pageSize = 20;
        taobao.auction.base.network.HttpResponse<com.taobao.auction.model.appraisal.AlbumListResponse> resp = new com.taobao.auction.business.AlbumListBusiness(3001).fetchAlbumList(req);
        System.out.println("DIRECT " + resp.success + " " + resp.retCode + " " + resp.retMsg + " " + (resp.data == null ? null : com.alibaba.fastjson.JSON.toJSONString(resp.data)));
        final AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class,
                new android.content.Intent().putExtra("albumId", 3001L)).setup().get();
        final RecyclerView list = (RecyclerView) activity.getWindow().getDecorView().findViewWithTag("x");
        waitFor(() -> {
            RecyclerView rv = find(activity.getWindow().getDecorView(), RecyclerView.class);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3;
        });
        RecyclerView rv = find(activity.getWindow().getDecorView(), RecyclerView.class);
        System.out.println("COUNT " + rv.getAdapter().getItemCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        dump(activity.getWindow().getDecorView(), "");
    }

    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != 0 ? " vis=" + v.getVisibility() : ""));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
