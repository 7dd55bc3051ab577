/*
 * Future returned to async callers, whose results arrive through AccsTask's repeater callbacks. Of
 * its operations, only cancel and isCancelled do anything; isDone and every get variant throw a
 * RuntimeException.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AccsTaskFuture implements Future<Response> {

    private AccsTask accsTask;
    private boolean isCanceled;

    public AccsTaskFuture(AccsTask accsTask) {
        this.accsTask = accsTask;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Ends the task with code -5 before flagging cancellation, which the timeout job also
        // checks; it returns true even when the task had already finished.
        this.accsTask.onFinish(-5);
        isCanceled = true;
        return true;
    }

    @Override
    public boolean isCancelled() {
        return isCanceled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Response get() {
        return getResponse();
    }

    @Override
    public Response get(long timeout, TimeUnit unit) {
        return getResponse(timeout, unit);
    }

    public Response getResponse() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Response getResponse(long timeout, TimeUnit unit) {
        throw new RuntimeException("NOT SUPPORT!");
    }
}
