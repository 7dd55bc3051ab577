/*
 * Registers four handlers that read the request's store: three find an item by a trimmed id
 * parameter through item(), which throws FAIL_BIZ_ITEM_NOT_EXIST when the parameter is absent or
 * matches nothing, and the album handler copies four fields or throws FAIL_BIZ_ALBUM_NOT_EXIST.
 */
package gateway.api;

import com.alibaba.fastjson.JSONObject;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in, web pages: the data behind the H5 detail and album pages' share buttons.
 * An item's detail (regular, or court/gov auction when its seller is a court: orgs orgType 2) from
 * "items"; an album's head from "albums".
 */
public class WebApis implements Apis {

    @Override
    public void register(Gateway g) {
        g.register("mtop.taobao.GovauctionMTopCommonService.getItemType", r -> {
            JSONObject item = item(r, "itemId");
            JSONObject org = r.store.find("orgs", "orgId", item.getString("sellerId"));
            JSONObject data = new JSONObject();
            data.put("itemType", org != null && org.getIntValue("orgType") == 2 ? 2 : 1);
            return data;
        });
        g.register("mtop.taobao.paimai.getDetail", r -> {
            JSONObject item = item(r, "id");
            JSONObject detail = new JSONObject();
            detail.put("id", item.getString("id"));
            detail.put("title", item.getString("title"));
            detail.put("picUrl", item.getString("pic"));
            detail.put("initPrice", item.getLongValue("price"));
            JSONObject data = new JSONObject();
            data.put("item", detail);
            return data;
        });
        g.register("mtop.taobao.GovauctionMTopDetailService.queryItemDetail", r -> {
            JSONObject item = item(r, "itemId");
            JSONObject data = new JSONObject();
            data.put("itemId", item.getString("id"));
            data.put("title", item.getString("title"));
            data.put("pictUrl", item.getString("pic"));
            data.put("startPrice", item.getLongValue("price"));
            return data;
        });
        g.register("mtop.taobao.paimai.getAlbumInfoByIdV2", r -> {
            JSONObject album = r.store.find("albums", "albumId", r.required("albumId"));
            if (album == null) {
                throw new ApiError("FAIL_BIZ_ALBUM_NOT_EXIST", "专场不存在");
            }
            JSONObject data = new JSONObject();
            for (String field : new String[]{"albumId", "title", "sellerNick", "picUrl"}) {
                data.put(field, album.get(field));
            }
            return data;
        });
    }

    private static JSONObject item(Request r, String param) throws ApiError {
        JSONObject item = r.has(param) ? r.store.find("items", "id", r.str(param).trim()) : null;
        if (item == null) {
            throw new ApiError("FAIL_BIZ_ITEM_NOT_EXIST", "拍品不存在");
        }
        return item;
    }
}
