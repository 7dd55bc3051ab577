/*
 * Keeps a growing, paged list of items and drives its loading. refresh and loadMore give each
 * request a new id and run a task built by the subclass through AsyncTaskUtil; the task's result
 * comes back through postResponse. handleMessage applies the result: it drops any reply whose id
 * is not the latest, appends the page, advances currentPage and notifies the listener. The loading
 * and hasMore flags together gate loadMore, so only one page request is outstanding at a time.
 * With caching on, the first page is stored under a per-class key and can fill the list before a
 * refresh.
 */
package com.taobao.common.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.common.model.AppraisalListResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.AsyncTaskUtil;

public abstract class PMListBusiness<T> implements Handler.Callback {

    /**
     * Decides how handleMessage judges whether another page exists after it appends one.
     */
    public enum NextPageMode{ //分页模式:
        TotalCount, //如果当前数据量小于totalCount则有下一页,
        HasData// 如果有数据则有下一页
    }

    /**
     * The what code marking a page result; arg1 carries the request id and arg2 the reset flag.
     */
    private final int messageWhatLoad = -10;
    private HttpResponse  response;
    /**
     * Id of the newest request, raised only through nextRequestId; replies that carry an older id
     * are ignored.
     */
    private int requestCounter;
    /**
     * Set true when a reply marks the end of data or an empty page. While it is true and hasMore
     * is true, loadMore only reports onLoadFinish.
     */
    private volatile boolean loading;
    private PMBusinessListener listener;
    private Handler handler;

    protected int currentPage = 1;
    protected int totalCount;

    /**
     * Cleared while a request is in flight and set back to true when its reply is handled, so
     * loadMore won't start a second request in the meantime.
     */
    private volatile boolean hasMore = true;  //是否还有下一页的数据
    private NextPageMode nextPageMode = NextPageMode.TotalCount;  // 分页模式
    private List<T> dataList;
    protected boolean cacheEnabled = false; //是否开启缓存
    private int pageSize = 10;

    public PMListBusiness(){this(null);}

    public PMListBusiness(NextPageMode mode){this(mode, false);}

    public PMListBusiness(NextPageMode mode, boolean cacheEnabled){
        dataList = new ArrayList<T>();
        // Bound to the main looper, so results posted with sendToTarget are always delivered on
        // the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        if(mode != null)
            nextPageMode = mode;
        this.cacheEnabled = cacheEnabled;
    }

    public void setPageSize(int size){
        pageSize = size;
    }

    public int getPageSize(){
        return pageSize;
    }

    /**
     * Becomes true after a handled reply found no further page, because handleMessage then sets
     * both hasMore and loading to true; loadMore then skips requesting.
     */
    public boolean isLoadingMore() {
        return loading && hasMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 数据回调
     * @param requestId
     * @param resetDataList 为1时先清空已有数据
     * @param response
     */
    public void postResponse(HttpResponse<? extends AppraisalListResponse<T>> response, int requestId, int resetDataList){
        // After release the handler is null, so results that arrive late are dropped without any
        // listener call.
        if(handler != null){
            Message msg = handler.obtainMessage(messageWhatLoad);
            msg.obj = response;
            msg.arg1 = requestId;
            msg.arg2 = resetDataList;
            // If the calling thread has a looper, the message is handled right there,
            // synchronously on that thread. Only a thread without a looper posts it to the main
            // thread.
            if(Looper.myLooper() != null){
                handleMessage(msg);
            }else{
                msg.sendToTarget();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release(){
        listener = null;
        if(handler != null){
            handler = null;
        }
        // The list is cleared in place, so any reference obtained from getDataList also becomes
        // empty.
        dataList.clear();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case messageWhatLoad:{
                // Stale reply: for example, ids 3 and then 4 were issued, so reply 3 is discarded
                // and the listener hears nothing.
                if(msg.arg1 != requestCounter)
                    return true;
                // Re-arms loadMore for every current reply, errors included, so a failed page can
                // be requested again.
                setHasMore(true);
                HttpResponse pageResponse = (HttpResponse)msg.obj;
                if(pageResponse == null) {
                    if(getListener() != null){
                        getListener().onError("UNKNOW", "pageData is null.");
                    }
                    return true;
                }
                if(!pageResponse.success){
                    if(getListener() != null){
                        getListener().onError("", pageResponse.retMsg);
                    }
                    return true;
                }
                // The reset happens only after the reply is known to be successful, so a failed
                // refresh keeps the old items.
                if(msg.arg2 == 1)
                    dataList.clear();
                // A page counts as empty when it has no data, a null or empty list, or, in
                // TotalCount mode, a total of zero.
                if(pageResponse.data == null
                        ||  ((AppraisalListResponse) pageResponse.data).listData == null
                        || ((AppraisalListResponse) pageResponse.data).listData.isEmpty()
                        || (nextPageMode == NextPageMode.TotalCount
                        && ((AppraisalListResponse) pageResponse.data).totalNum == 0)){//当前页无数据
                    // Marks the end of the list without advancing currentPage.
                    setLoading(true);
                    if(cacheEnabled && currentPage == 1){//第一页没有数据，则认为缓存可以清除
                        clearCache();
                    }
                    if(getListener() != null){
                        getListener().onDataLoaded();
                        getListener().onLoadFinish();
                    }
                    return true;
                }

                // totalCount is overwritten with the value from each page.
                totalCount = ((AppraisalListResponse) pageResponse.data).totalNum;
                addItems(((AppraisalListResponse) pageResponse.data).listData);
                if(cacheEnabled && currentPage == 1){
                    saveToCache(((AppraisalListResponse) pageResponse.data).listData);
                }
                if(getListener() != null){
                    getListener().onDataLoaded();
                }

                // Example in TotalCount mode: the total is 25 and pages hold 10. After page 3 the
                // list holds 25 items, so the end is reached. In HasData mode the page always
                // advances, and only an empty page ends the list.
                if((nextPageMode == NextPageMode.TotalCount && totalCount > dataList.size()) || nextPageMode == NextPageMode.HasData)
                    currentPage++;
                else {
                    setLoading(true);
                    if(getListener() != null){
                        getListener().onLoadFinish();
                    }
                    return true;
                }
                // Leaves loading false, so the next loadMore fetches the new currentPage.
                setLoading(false);
                return true;
            }
            default:
                break;
        }
        return false;
    }

    public boolean removeItem(T t){
        return dataList.remove(t);
    }

    public void addItems(Collection<T> list) {
        dataList.addAll(list);
    }

    public List<T> getDataList(){
        return dataList;
    }

    public int getDataCount(){
        return dataList.size();
    }

    public void setListener(final PMBusinessListener listener) {
        this.listener = listener;
    }

    public PMBusinessListener getListener(){
        return listener;
    }

    /**
     * The requestId must come back unchanged through postResponse, or the reply is dropped as
     * stale. A resetDataList of 1 empties the list before the page is added.
     */
    public abstract Runnable createLoadTask(final int requestId, final int resetDataList);

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void loadMore() {
        // Starts a request only when the end hasn't been reached and none is in flight. hasMore is
        // cleared before the task runs, so a second call can't start another.
        if(!isLoadingMore() && isHasMore()){
            setHasMore(false);
            AsyncTaskUtil.executeRunnable(createLoadTask(nextRequestId(), 0));
            if(getListener() != null){
                getListener().onStartLoad();
            }
        }else if(isLoadingMore() && getListener() != null){
            getListener().onLoadFinish();
        }
    }

    //用于管理请求ID，发放对应的请求ID
    protected synchronized int nextRequestId(){
        return ++requestCounter;
    }

    public void refresh() {
        // Doesn't wait for a request already in flight; taking a new id makes any earlier reply
        // stale. The list itself is cleared only when this reply arrives with reset 1.
        setHasMore(false);
        currentPage = 1;
        totalCount = 0;
        AsyncTaskUtil.executeRunnable(createLoadTask(nextRequestId(), 1));
        if(getListener() != null){
            getListener().onStartLoad();
        }
    }

    /**
     * Unlike refresh, it starts no request and leaves the flags and the request id as they are.
     */
    public void reset(){
        currentPage = 1;
        totalCount = 0;
        dataList.clear();
    }

    /**
     * 从本地缓存中加载数据
     * @return 是否有数据加载
     */
    public boolean loadFromCache() {
        boolean hasCache = false;
        if(cacheEnabled){
            List<T> cacheList = readCachedList();
            if(cacheList != null && cacheList.size() > 0){
                // Cached items replace the list and are shown at once; the refresh below then
                // fetches data that replaces them when its reply arrives.
                dataList.clear();
                dataList.addAll(cacheList);
                if(getListener() != null){
                    getListener().onDataLoaded();
                }
                setLoading(true);
                refresh();
                hasCache =  true;
            }else{
                hasCache = false;
            }
        }
        return hasCache;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * The key defaults to the concrete class name, so each subclass gets its own cache entry, and
     * instances of the same subclass share it.
     */
    protected String getCacheKey(){
        return getClass().getName();
    }

    /**
     * handleMessage passes only the first page here, so the cache holds that page rather than the
     * whole list.
     */
    protected void saveToCache(Collection cacheList) {
        CacheManager.getInstance().getDefaultCache().put(getCacheKey(), cacheList);
    }

    @SuppressWarnings("unchecked")
    protected List<T> readCachedList(){
        return CacheManager.getInstance().getDefaultCache().get(getCacheKey(), List.class);
    }

    public void clearCache() {
        CacheManager.getInstance().getDefaultCache().remove(getCacheKey());
    }

}
