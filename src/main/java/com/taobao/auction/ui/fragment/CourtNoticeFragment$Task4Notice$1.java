/*
 * Calls the fragment's adjustBottomPadding when posted, 20 ms after Task4Notice shows a first
 * page.
 */
package com.taobao.auction.ui.fragment;

class CourtNoticeFragment$Task4Notice$1 implements Runnable {
	final CourtNoticeFragment$Task4Notice task;

	CourtNoticeFragment$Task4Notice$1(CourtNoticeFragment$Task4Notice task){
		super();
		this.task = task;
	}

	@Override
	public void run() {
		this.task.fragment.adjustBottomPadding();
	}
}
