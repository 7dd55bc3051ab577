/*
 * Stand-in for the feedback SDK's conversation (outside code, not on Maven Central): the replies
 * are kept in the app's private preferences. A sync marks the waiting user replies as sent and
 * reports them; no developer replies reach this machine, so it reports none. Like the SDK, it
 * answers later, on the main thread.
 */
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String KEY_REPLIES = "replies";

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                replies.add(new Reply(o.getString("content"), o.getString("type"), o.getBoolean("sent")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, false));
        save();
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if (!reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("type", reply.type)
                        .put("sent", reply.sent));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_REPLIES, array.toString()).apply();
    }
}
