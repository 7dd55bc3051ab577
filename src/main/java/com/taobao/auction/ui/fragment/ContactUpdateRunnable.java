/*
 * Runs feedbackAgent.updateUserInfo on a background thread. FeedbackFragment.updateContact starts
 * it after storing a new contact entry.
 */
package com.taobao.auction.ui.fragment;

class ContactUpdateRunnable implements Runnable {

  final FeedbackFragment fragment;

  ContactUpdateRunnable(FeedbackFragment feedbackFragment) {
    this.fragment = feedbackFragment;
  }

  @Override
  public void run() {
    fragment.feedbackAgent.updateUserInfo();
  }
}
