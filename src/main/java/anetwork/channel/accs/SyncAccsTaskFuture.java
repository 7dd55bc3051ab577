/*
 * Collects a sync request's result as AccsTask writes it: headers through setHeader, body bytes
 * through writeData and the code through setHttpCode. AccsTask calls onFinish last, which
 * snapshots the body, marks the future done and releases a one-count latch. getResponse(timeout,
 * unit) blocks until then and builds a NetworkResponse from the collected parts.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Result;
import anetwork.channel.statist.StatisticData;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SyncAccsTaskFuture implements Future<Response> {

    private ByteArrayOutputStream bos;
    private CountDownLatch countDownLatch;
    /**
     * Holds code, headers and body for the final response; the body field is filled only at
     * onFinish.
     */
    private Result result;
    /**
     * Read by AccsTask's timeout job to decide whether the request still needs ending.
     */
    private boolean isDone;
    private AccsTask accsTask;
    private boolean isCanceled;
    private StatisticData statisticData;

    public SyncAccsTaskFuture(AccsTask accsTask) {
        bos = new ByteArrayOutputStream(1024);
        countDownLatch = new CountDownLatch(1);
        result = new Result();
        this.accsTask = accsTask;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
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
        return isDone;
    }

    @Override
    public Response get() {
        return getResponse();
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException {
        return getResponse(timeout, unit);
    }

    public Response getResponse() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Response getResponse(long timeout, TimeUnit unit) throws InterruptedException {
        // The await result is not checked, so after a timeout the response is built from whatever
        // fields have been set so far.
        countDownLatch.await(timeout, unit);

        NetworkResponse res = new NetworkResponse(result.httpCode, result.out, result.header);
        res.setStatisticData(statisticData);
        return res;
    }

    public void setHttpCode(int httpCode) {
        result.httpCode = httpCode;
    }

    public void setHeader(Map<String, List<String>> header) {
        result.header = header;
    }

    public void writeData(byte[] data, int size) {
        bos.write(data, 0, size);
    }

    public void onFinish(StatisticData statisticData) {

        this.statisticData = statisticData;
        // The body is copied from the buffer before isDone is set and the latch is released, so a
        // woken waiter reads the full bytes.
        result.out = bos.toByteArray();
        isDone = true;
        countDownLatch.countDown();
    }
}
