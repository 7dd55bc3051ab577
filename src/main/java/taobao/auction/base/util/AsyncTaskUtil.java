/*
 * Runs work off the main thread on AsyncTask's shared thread pool and posts work back to the main
 * looper.
 */
package taobao.auction.base.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class AsyncTaskUtil {

    public static <Params> void executeTask(AsyncTask<Params, ?, ?> task, Params... params) {
        // 高版本上显式使用线程池执行
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * Lets executeRunnable run a Runnable as a task; any Exception it throws is logged at info
     * level and swallowed, so callers get no failure signal.
     */
    public static class CommonAsyncClass extends AsyncTask<Void, Void, Void> {
        Runnable runnable;

        CommonAsyncClass(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                runnable.run();
            } catch (Exception e) {
                L.info("AsyncTaskUtil", e);
            }
            return null;
        }
    }

    public static void executeRunnable(Runnable runnable) {
        AsyncTask task = new CommonAsyncClass(runnable);
        executeTask(task, new Void[0]);
    }

    /**
     * Runs the Callable on the same pool; its result or exception is reached only through the
     * returned Future's get.
     */
    public static <T> Future<T> submit(Callable<T> task) {
        if (task == null) throw new NullPointerException();
        FutureTask<T> ftask = new FutureTask<T>(task);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(ftask);
        return ftask;
    }

    public static void postToMainThread(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException();
        }
        // A new Handler per call; the runnable runs later on the main thread, even when this is
        // called from it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
