/*
 * Stand-in for the feedback SDK's reply record (outside code, not on Maven Central): one message
 * of the conversation, typed "user_reply" or "dev_reply".
 */
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";

    public String content;
    public String type;
    boolean sent;

    Reply(String content, String type, boolean sent) {
        this.content = content;
        this.type = type;
        this.sent = sent;
    }
}
