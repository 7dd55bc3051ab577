/*
 * Runs a Runnable for a fixed queue, by default DispatchUtil.getDefaultQueue. It runs inline when
 * the queue is null or the caller is already on that queue, and otherwise submits it with async.
 */
package com.taobao.android.dispatchqueue;

import org.jetbrains.annotations.NotNull;


public class RunQueueContext {

  private Queue queue;

  public RunQueueContext() {
    this(DispatchUtil.getDefaultQueue());
  }

  public RunQueueContext(@NotNull Queue queue) {
    this.queue = queue;
  }

  public void run(Runnable runnable) {
    Queue current = DispatchUtil.getCurrentQueue();
    if (this.queue == null) {
      runnable.run();
    } else {
      if (this.queue.equals(current)) {
        runnable.run();
      } else {
        this.queue.async(runnable);
      }
    }
  }
}
