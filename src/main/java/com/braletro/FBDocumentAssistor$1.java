/*
 * Forwards to FBDocumentAssistor.nativeOnTimer with the stored callback id, on every tick when
 * repeats is set and once at finish. It cancels itself once the document has lost its context or
 * its mCore is 0.
 */
package com.braletro;

final class FBDocumentAssistor$1 extends CountDownTimer {
    final FBDocument doc;
    final boolean repeats;
    final int callback;

    FBDocumentAssistor$1(long millisInFuture, long countDownInterval, FBDocument doc, boolean repeats, int callback) {
        super(millisInFuture, countDownInterval);
        this.doc = doc;
        this.repeats = repeats;
        this.callback = callback;
    }

    public void onTick(long amount) {
        if(this.doc.mContext == null) {
            this.cancel();
        } else if(this.repeats && this.doc.mCore != 0) {
            FBDocumentAssistor.nativeOnTimer(this.doc.mCore, this.callback);
        } else if(this.doc.mCore == 0) {
            this.cancel();
        }

    }

    public void onFinish() {
        if(this.doc.mContext == null) {
            this.cancel();
        } else if(this.doc.mCore != 0) {
            FBDocumentAssistor.nativeOnTimer(this.doc.mCore, this.callback);
        } else if(this.doc.mCore == 0) {
            this.cancel();
        }

    }
}
