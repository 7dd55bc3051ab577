/*
 * Stand-in for the feedback SDK's sync callback (outside code, not on Maven Central): told which
 * user replies a sync sent and which developer replies it received.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
