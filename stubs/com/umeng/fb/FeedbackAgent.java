/*
 * Stand-in for the feedback SDK's agent (outside code, not on Maven Central): a small working
 * replacement that keeps the conversation and the user's contact info on this machine, in the
 * app's private preferences, instead of on the feedback server.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class FeedbackAgent {
    static final String PREFS = "feedback_conversation";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_INFO_SYNCED = "user_info_synced";

    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(prefs);
    }

    /**
     * Null until contact info was first stored.
     */
    public UserInfo getUserInfo() {
        String json = prefs.getString(KEY_USER_INFO, null);
        if (json == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        try {
            JSONObject contact = new JSONObject(json);
            for (Iterator<String> keys = contact.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.getContact().put(key, contact.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return info;
    }

    public void setUserInfo(UserInfo userInfo) {
        prefs.edit().putString(KEY_USER_INFO, new JSONObject(userInfo.getContact()).toString())
                .putBoolean(KEY_USER_INFO_SYNCED, false).apply();
    }

    /**
     * The stored info is the only copy, so an update marks it as up to date.
     */
    public void updateUserInfo() {
        prefs.edit().putBoolean(KEY_USER_INFO_SYNCED, true).apply();
    }
}
