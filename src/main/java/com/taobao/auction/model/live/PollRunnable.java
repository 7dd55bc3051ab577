/*
 * Runs on the Handler thread once the scheduled delay passes. It stores a fresh PollTask on the
 * helper, so stop can cancel it, then executes it with the delay as its argument.
 */
package com.taobao.auction.model.live;

class PollRunnable implements Runnable {

    final MessagePollHelper helper;
    final long delay;

    public PollRunnable(MessagePollHelper helper, long delay) {
        this.helper = helper;
        this.delay = delay;
    }

    @Override
    public void run() {
        helper.task = new PollTask(helper);
        helper.task.execute(new Long[]{delay});
    }

}
