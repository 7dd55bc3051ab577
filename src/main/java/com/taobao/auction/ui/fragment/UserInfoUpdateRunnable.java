/*
 * Runs feedbackAgent.updateUserInfo on a background thread. setupFeedbackAgent starts it after
 * tagging the user info with the login nickname and id.
 */
package com.taobao.auction.ui.fragment;

class UserInfoUpdateRunnable implements Runnable {

  final FeedbackFragment fragment;

  UserInfoUpdateRunnable(FeedbackFragment feedbackFragment) {
    this.fragment = feedbackFragment;
  }

  @Override public void run() {
    fragment.feedbackAgent.updateUserInfo();
  }
}
