/*
 * Sync callback that setupFeedbackAgent passes to the conversation. When developer replies arrive,
 * it tells the reply list adapter to redraw so the new messages appear.
 */
package com.taobao.auction.ui.fragment;

import com.umeng.fb.model.Reply;

import java.util.List;

class DevReplyListener extends SyncListenerAdapter {

  final FeedbackFragment fragment2;

  DevReplyListener(FeedbackFragment fragment) {
    super(fragment);
    this.fragment2 = fragment;
  }

  @Override
  public void onReceiveDevReply(List<Reply> replyList) {
    fragment2.replyAdapter.notifyDataSetChanged();
  }
}
