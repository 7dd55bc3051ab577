package gateway.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import gateway.Apis;
import gateway.Gateway;
import gateway.Store;

/**
 * Gateway stand-in: the app's switches (client configs that override the defaults the code gives).
 * Data: switches.json, collection "switches" of {"itemName", "itemValue"}. The switch-match API
 * answers them with their version; the version is made from the records ("v=0" when there are
 * none), so a changed record makes a new version that the app fetches again.
 */
public class SwitchApis implements Apis {

    @Override
    public void register(Gateway g) {
        g.register("mtop.taobao.wireless.wop.switch.match", r -> {
            JSONObject group = new JSONObject();
            group.put("switchItems", r.store.all("switches"));
            JSONArray result = new JSONArray();
            result.add(group);
            JSONObject data = new JSONObject();
            data.put("version", version(r.store));
            data.put("result", result);
            return data;
        });
    }

    /** "v=0" without switches, else a version that changes with the records */
    static String version(Store store) {
        List<JSONObject> switches = store.all("switches");
        return switches.isEmpty() ? "v=0" : "v=" + Integer.toHexString(switches.toString().hashCode());
    }
}
