/*
 * No-op implementation of the SDK's SyncListener that keeps the feedback fragment. Subclasses
 * override only the callback they need, and the other stays empty.
 */
package com.taobao.auction.ui.fragment;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class SyncListenerAdapter implements SyncListener {

  final FeedbackFragment fragment;

  SyncListenerAdapter(FeedbackFragment feedbackFragment) {
    this.fragment = feedbackFragment;
  }

  @Override
  public void onSendUserReply(List<Reply> list) {

  }

  @Override
  public void onReceiveDevReply(List<Reply> list) {
  }
}
