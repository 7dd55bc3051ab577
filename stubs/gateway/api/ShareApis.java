package gateway.api;

import com.alibaba.fastjson.JSONObject;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Handler;
import gateway.Request;

/**
 * Gateway stand-in, share module: the link shortener. Each long link gets a number once (kept in
 * the "shortUrls" collection); its short link is the shortener's address plus that number in
 * base 36, so the same link always shortens to the same short link. The address is the app's
 * short-link host (clientConfigs' shortLinkHost), which the app's router knows.
 */
public class ShareApis implements Apis {
    static final String SHORT_LINK_BASE = "http://shortlink.example/";

    @Override
    public void register(Gateway gateway) {
        gateway.register("mtop.taobao.paimai.getShortUrl", new Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                if (!request.has("url")) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "参数错误: url");
                }
                String url = request.str("url");
                JSONObject link;
                synchronized (request.store) {
                    link = request.store.find("shortUrls", "url", url);
                    if (link == null) {
                        link = new JSONObject();
                        link.put("id", request.store.nextId("shortUrls", "id"));
                        link.put("url", url);
                        request.store.add("shortUrls", link);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("result", SHORT_LINK_BASE + Long.toString(link.getLongValue("id"), 36));
                return data;
            }
        });
    }
}
