package gateway.api;

import com.alibaba.fastjson.JSONObject;

import gateway.Apis;
import gateway.Gateway;

/**
 * Gateway stand-in, treasure module: the explore page's tiles. Data: "exploreCategories"
 * {title, pic, type (1 a page at url, 2 the category value, 3 a search for value), value, url}
 * of treasure.json. The item lists are ItemApis', the categories GoodsApis' (getNavCat).
 */
public class TreasureApis implements Apis {

    @Override
    public void register(Gateway g) {
        g.register("mtop.tao.paimai.client.getSearchHome", r -> {
            JSONObject data = new JSONObject();
            data.put("result", r.store.all("exploreCategories"));
            return data;
        });
    }
}
