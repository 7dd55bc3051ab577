/*
 * Runs destroyTimerBlock for the given timer, then opens the ConditionVariable, so a thread
 * blocked on it resumes only after the timer is destroyed.
 */
package com.braletro;

import android.os.ConditionVariable;

final class FBDocumentAssistor$3 implements Runnable {
    final FBDocument doc;
    final CountDownTimer timer;
    final ConditionVariable completed;

    FBDocumentAssistor$3(FBDocument doc, CountDownTimer timer, ConditionVariable completed) {
        this.doc = doc;
        this.timer = timer;
        this.completed = completed;
    }

    public void run() {
        FBDocumentAssistor.destroyTimerBlock(this.doc, this.timer);
        this.completed.open();
    }
}
