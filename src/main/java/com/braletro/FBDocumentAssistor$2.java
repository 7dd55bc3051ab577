/*
 * Runs createTimerBlock on whichever thread executes it, which leaves the timer in the caller's
 * ret array, then opens the ConditionVariable.
 */
package com.braletro;

import android.os.ConditionVariable;

final class FBDocumentAssistor$2 implements Runnable {
    final FBDocument doc;
    final int interval;
    final boolean repeats;
    final int callback;
    final CountDownTimer[] ret;
    final ConditionVariable completed;

    FBDocumentAssistor$2(FBDocument doc, int interval, boolean repeats, int callback, CountDownTimer[] ret, ConditionVariable completed) {
        this.doc = doc;
        this.interval = interval;
        this.repeats = repeats;
        this.callback = callback;
        this.ret = ret;
        this.completed = completed;
    }

    public void run() {
        FBDocumentAssistor.createTimerBlock(this.doc, this.interval, this.repeats, this.callback, this.ret);
        // Opened only after the timer is stored, so a thread blocked on this condition finds ret
        // already filled.
        this.completed.open();
    }
}
