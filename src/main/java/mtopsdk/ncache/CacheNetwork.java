/*
 * Sends synchronous HTTP GET and POST requests through one delegate network chosen when the object
 * is built. Each public send method forwards to sendRequest, which has buildRequest turn the URL,
 * header map, body and options into a RequestImpl and then passes it to the delegate's syncSend. A
 * null response is reported to UT statistics and handed back to the caller as null. Two static
 * helpers sit beside these: a SPDY support check and a reset of per-host network statistics.
 */
package mtopsdk.ncache;

import android.content.Context;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.anet.ANetwork;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.ssl.ISslCallback;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.statist.StatisticsUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.ncache.util.Escape;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;


/**
 * Stream network interface.
 * 
 */
public class CacheNetwork {

    private static final String TAG    = "NCache";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    
    /**
     * Set once by the constructor and read by sendRequest for every call; sendRequest also checks
     * it for null before sending.
     */
    Network delegateNetwork = null;           // 代理网络实现，例如HTTP

    /**
     * 构造流网络对象
     * @param context 
     * @param type {http, spdy, degrageable}
     */
    public CacheNetwork(Context context, NetworkType type){
        // A null type is treated as degrage, and the default branch also builds a
        // DegradableNetwork, so every constructor path assigns delegateNetwork.
        type = type == null ? NetworkType.degrage : type;
        switch (type) {
        case http:
            delegateNetwork = new HttpNetwork(context);
            break;
        case spdy:
            delegateNetwork = new ANetwork(context);
            break;
        case degrage:
        	delegateNetwork = new DegradableNetwork(context);
        	break;
        default:
        	delegateNetwork = new DegradableNetwork(context);
            break;
        }
    }

    /**
     * 構造流網絡對象，使用degrage类型。
     * @param context 
     */
    public CacheNetwork(Context context) {
    	// Delegates to the two-argument constructor, so this form always uses a DegradableNetwork.
    	this(context, NetworkType.degrage);
    }
    
    /**
     * 发送HTTP GET请求
     * @param url
     * @return response
     */
    public Response get(String url, Map<String, String> headers
            , boolean followRedirects, boolean enableSpdy, int retryTime) {
        // GET sends no body and no SSL callback; the caller chooses the retry count.
        return sendRequest(url, headers, null, followRedirects
            , enableSpdy, retryTime, METHOD_GET, null);
    }
    
    /**
     * 發送HTTPS GET請求。
     * @param url
     * @param headers
     * @param followRedirects
     * @param enableSpdy
     * @param retryTime
     * @param handler
     * @return
     */
    public Response gets(String url, Map<String, String> headers
    		, boolean followRedirects, boolean enableSpdy, int retryTime, ISslCallback handler) {
    	// Same as get, except that handler is stored on the request as its SSL callback.
    	return sendRequest(url, headers, null, followRedirects, enableSpdy
    			, retryTime, METHOD_GET, handler);
    }

    /**
     * 发送HTTP POST请求
     * @param url
     * @return response
     */
    public Response post(String url, Map<String, String> headers, byte[] postBody
    		, boolean followRedirects, boolean enableSpdy) {
        // POST fixes the retry count at 3, unlike get, where the caller supplies it.
        return sendRequest(url, headers, postBody, followRedirects
                , enableSpdy, 3, METHOD_POST, null);
    }
    
    /**
     * 發送HTTPS POST 請求。
     * @param url
     * @param headers
     * @param postBody
     * @param followRedirects
     * @param enableSpdy
     * @param handler
     * @return
     */
    public Response posts(String url, Map<String, String> headers, byte[] postBody
    		, boolean followRedirects, boolean enableSpdy, ISslCallback handler) {
        return sendRequest(url, headers, postBody, followRedirects
                , enableSpdy, 3, METHOD_POST, handler);
    }

    
    /**
     * Returns null in two cases: when no delegate network exists, or when the delegate's send
     * yields null.
     */
    private Response sendRequest(String url, Map<String, String> headers, byte[] postBody
            , boolean followRedirects, boolean enableSpdy, int retryTime, String method, ISslCallback handler) {
        Request request = buildRequest(url, headers, postBody, followRedirects
                , retryTime, method, handler);
        
        Response response = null;
        if(delegateNetwork != null){
            // The send is synchronous, so its result is returned straight to the caller.
            response = delegateNetwork.syncSend(request, null);
            if(response==null) {
                try{
                    String exception = "Request returns null for url: " + url;
                    // The URL is unset when buildRequest could not parse it, so the host falls
                    // back to an empty string instead of throwing.
                    String host = request.getURL()==null? "" : request.getURL().getHost();
                    UTAdapterUtil.commit("Page_Net_Exception", 65114
                            , -251, "rt", host
                            , StatisticsUtil.getArgsMap(exception, null));
                }catch(Throwable e){
                    TBSdkLog.e(TAG, "UT error.", e);
                }
            }
        } else {
            // A missing delegate is only logged, and the method then returns null.
            TBSdkLog.e(TAG, "delegate network error");
        }
        return response;
    }

    private Request buildRequest(String url, Map<String, String> headers
            , byte[] postBody, boolean followRedirects, int retryTime, String method, ISslCallback handler) {
        RequestImpl req = new RequestImpl();
        
        //设置url
        try {
            // The URL is decoded by Escape before parsing. On MalformedURLException the error is
            // logged, setUrL is skipped and building goes on with the remaining fields.
            url = Escape.tryDecodeUrl(url);
            req.setUrL(new URL(url));
        } catch (MalformedURLException e) {
            TBSdkLog.e(TAG, "url", e);
        }

        //设置请求头
        if (headers != null) {
            // Each map entry becomes one BasicHeader, added in the map's keySet iteration order. A
            // null map sets no headers at all.
            ArrayList<Header> theaders = new ArrayList<Header>();
            for (String key : headers.keySet()) {
                Header h = new BasicHeader(key, headers.get(key));
                theaders.add(h);
            }
            req.setHeaders(theaders);
        }

        //设置body
        if (postBody != null) {
            // The handler returns the caller's array itself rather than a copy, so the body is
            // read when the delegate asks for it.
            req.setBodyHandler(new BodyHandler() {
                public byte[] postBody() {
                    return postBody;
                }
            });
        }
        
        // These options are set whether or not the URL or body steps succeeded.
        req.setFollowRedirects(followRedirects);
        req.setRetryTime(retryTime);
        req.setMethod(method);
        req.setSslCallback(handler);
        
        return req;
    }

    /**
     * 判断是否支持Spdy协议。
     * @param url
     * @return true - 支持, false - 不支持
     */
    public static boolean isSupportSpdy(String url) {
        // Returns true for any url, null included, without looking at it.
        return true;
    }
    
    public static void resetStat(String host){
        // Clears the statistics that the shared NetworkStat instance keeps for the given host.
        NetworkStat.getNetworkStat().reset(host);
    }
}
