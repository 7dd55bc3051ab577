/*
 * Wraps a progress dialog so that show, hide, dismiss and cancel reach the framework only when the
 * dialog's context matches the activity AppEnv reports as current; otherwise the call is just
 * logged. Each method repeats the same unwrap, log and compare steps.
 */
package taobao.auction.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.L;

public class SafeProgressDialog extends ProgressDialog {
    public SafeProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {

        Activity curActivity = AppEnv.getCurrentActivity();
        Context context = getContext();
        // The dialog's context is unwrapped one level, so the comparison uses the context it wraps
        // rather than the wrapper itself.
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        L.debug("SafeProgressDialog", "show context=" + context + ", curActivity=" + curActivity);
        // Reference comparison: a dialog whose context is not that exact activity does nothing.
        if (curActivity == context) {
            // Only show guards the framework call; a RuntimeException from it is logged and
            // swallowed.
            try {
                super.show();
            } catch (RuntimeException e) {
                L.error("SafeProgressDialog", e.getStackTrace().toString());
            }
        }

    }

    @Override
    public void hide() {
        Activity curActivity = AppEnv.getCurrentActivity();
        Context context = getContext();
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        L.debug("SafeProgressDialog", "hide context=" + context + ", curActivity=" + curActivity);
        if (curActivity == context) {
            super.hide();
        }
    }

    @Override
    public void dismiss() {
        Activity curActivity = AppEnv.getCurrentActivity();
        Context context = getContext();
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        L.debug("SafeProgressDialog", "dismiss context=" + context + ", curActivity=" + curActivity);
        if (curActivity == context) {
            super.dismiss();
        }
    }

    @Override
    public void cancel() {

        Activity curActivity = AppEnv.getCurrentActivity();
        Context context = getContext();
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        L.debug("SafeProgressDialog", "cancel context=" + context + ", curActivity=" + curActivity);
        if (curActivity == context) {
            super.cancel();
        }
    }
}
