/*
 * Sync callback passed when the user sends a message. Once the reply is sent, it redraws the reply
 * list so the new message appears.
 */
package com.taobao.auction.ui.fragment;

import com.umeng.fb.model.Reply;

import java.util.List;

class UserReplyListener extends SyncListenerAdapter {

  final FeedbackFragment fragment3;

  UserReplyListener(FeedbackFragment fragment) {
    super(fragment);
    this.fragment3 = fragment;
  }

  @Override public void onSendUserReply(List<Reply> replyList) {
    fragment3.replyAdapter.notifyDataSetChanged();
  }
}
