/*
 * Builds the My tab summary for r.userId from the store: stored detail cells, plus computed lot
 * and album reminder cells and a 700 or 800 cell, all sorted by type string, with unread-message
 * and follow counts. Feedback stores the posted content with the user and the current time.
 */
package gateway.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;

/**
 * Gateway stand-in, personal module: the My tab's badges and the feedback sent from the app.
 * mydetails answers a cell per entry (type 100 bidding, 200 won, 300 ended, 600 deposit from
 * "myDetails" {userId, type, hasFeed, desc} of personal.json; 400 lot reminders and 500 album
 * reminders from "subscriptions"; 800 for an appraiser of "treasureUsers", else 700) and the
 * counts of unread "messages" and "follows". Feedback goes to "feedbacks" {userId, content, time}.
 */
public class PersonalApis implements Apis {

    @Override
    public void register(Gateway g) {
        g.register("mtop.taobao.paimai.msgremind.mydetails", true, r -> {
            List<JSONObject> cells = new ArrayList<JSONObject>();
            for (JSONObject c : r.store.where("myDetails", "userId", r.userId)) {
                cells.add(cell(c.getString("type"), c.getBooleanValue("hasFeed"), c.getString("desc")));
            }
            int lotReminders = 0;
            int albumReminders = 0;
            for (JSONObject s : r.store.where("subscriptions", "userId", r.userId)) {
                if (s.getIntValue("type") == AlarmApis.TYPE_ALBUM) {
                    albumReminders++;
                } else {
                    lotReminders++;
                }
            }
            cells.add(cell("400", lotReminders > 0, lotReminders > 0 ? lotReminders + "件拍品已设提醒" : ""));
            cells.add(cell("500", albumReminders > 0, albumReminders > 0 ? albumReminders + "个专场已设提醒" : ""));
            JSONObject treasureUser = r.store.find("treasureUsers", "userId", r.userId);
            boolean appraiser = treasureUser != null && treasureUser.getBooleanValue("appraiser");
            cells.add(cell(appraiser ? "800" : "700", false, ""));
            cells.sort((a, b) -> a.getString("type").compareTo(b.getString("type")));
            int unread = 0;
            for (JSONObject m : r.store.where("messages", "userId", r.userId)) {
                if (!m.getBooleanValue("read")) {
                    unread++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("newMsgCnt", unread);
            data.put("hasNewFeeds", unread > 0);
            data.put("followCnt", r.store.where("follows", "userId", r.userId).size());
            data.put("appraiser", appraiser);
            data.put("readed", unread == 0);
            data.put("detailsV2", cells);
            return data;
        });
        g.register("com.taobao.client.user.feedback2", r -> {
            if (!r.has("content")) {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "反馈内容不能为空");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("userId", r.userId);
            feedback.put("content", r.str("content"));
            feedback.put("time", System.currentTimeMillis());
            r.store.add("feedbacks", feedback);
            JSONObject data = new JSONObject();
            data.put("result", true);
            return data;
        });
    }

    private static JSONObject cell(String type, boolean hasFeed, String desc) {
        JSONObject cell = new JSONObject();
        cell.put("type", type);
        cell.put("hasFeed", hasFeed);
        cell.put("desc", desc);
        cell.put("subType", 0);
        return cell;
    }
}
