/*
 * Collects timing, size and error data for one network request and reports it through AppMonitor,
 * UT events and NetworkStat. The transport calls the lifecycle callbacks in request order:
 * onStarted first, then connect, response-code and data callbacks. Each callback stamps an
 * absolute time, and the later ones turn these stamps into durations on a StatisticData. onFinish
 * then fills the remaining fields and picks the reporting channel by whether the request
 * succeeded. When tracing was open at construction, a separate set of methods fills a TraceRecord
 * with request and response headers and bodies and hands it to TraceUtils. Timeout, stream and
 * session callbacks only append tags to the record's timeoutType.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.trace.TraceConfig;
import anetwork.channel.trace.TraceRecord;
import anetwork.channel.trace.TraceUtils;
import anetwork.channel.traffic.TrafficStatsManager;
import anetwork.channel.util.URLUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SuperviseData;
import org.apache.http.Header;

/**
 * Statistics 用于数据统计
 */
public class Statistics {
    private String TAG = "ANet.Statistics";
    /**请求数据的统计**/
    private String      seqNo;
    /**
     * Replaced in the constructor by the config's type; onDataFinished only takes the send size
     * from the config when this is HTTP.
     */
    protected ConnTypeEnum connType         = ConnTypeEnum.HTTP;
    
    /**某个时间点对应的绝对时间**/
    protected long      mStartTime          = 0;    // 请求开始的时间
    /**
     * All of these hold System.currentTimeMillis values. onStarted seeds the later marks with the
     * start time so that a skipped stage yields a zero span instead of a negative one.
     */
    protected long      mDnsedTime;                 // 域名解析完成的时间
    protected long      mConnectTime;               // TCP链接成功的时间
    protected boolean   isTcpConnected      = false; // 之前的请求是否已经tcp建连成功
    /**
     * Taken from the request's reqStartTime when a request is attached, so oneWayTime_ANet can
     * cover time spent before this object's onStarted.
     */
    protected long      aNetStartTime;              //ANet 发起请求的时间

    /**
     * Only set from SuperviseData in onStaticsDataReceived, which falls back to the connect time
     * when the values are not positive.
     */
    protected long      mSendBeginTime;             // 数据开始发送的时间（主要用在spdy中）
    protected long      mSendEndTime;               // 数据全部发送完毕的时间（主要用在spdy中）
    protected long      mResponseCodeTime;          // 返回code的时间
    protected long      mFirstDataTime;             // 第一份数据返回的时间
    protected long      mFinishTime;                // 一次请求调用结束的时间
    /**
     * Set in onResponseCode; volatile so that a thread other than the one running the callbacks
     * sees the update.
     */
    public volatile boolean isRequestResponsed    = false; //是否已经开始接受数据

    // 输出结果数据
    private RequestConfig         mConfig;
    private StatisticData         statData             = null;

    // 用于TraceLog相关
    private TraceRecord traceRecord;
    
    /**
     * traceRecord stays null unless tracing is open at this point, and every trace method checks
     * it through TraceUtils.isNeedTrace before touching it.
     */
    public Statistics(RequestConfig config) {
        this.mConfig = config;
        connType = mConfig.getConnType();
        this.statData = new StatisticData(config);
        if(TraceConfig.getInstance().isTraceOpen()){
        	this.traceRecord = new TraceRecord();
        }
    }
    
    /**
     * 设置请求序列号
     * @param seqNo
     */
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    // 请求开始
    public void onStarted() {
        mStartTime = System.currentTimeMillis();
        // 初始化一下时间，防止小于0
        mDnsedTime = mStartTime;
        mConnectTime = mStartTime;
        mResponseCodeTime = mStartTime;
        mFirstDataTime = mStartTime;
        mFinishTime = mStartTime;
        // Falls back to mStartTime when no request is attached, which makes oneWayTime_ANet equal
        // oneWayTime_AEngine.
        aNetStartTime = (mConfig.getRequest() != null ? mConfig.getRequest().reqStartTime : mStartTime);
    }

    // 域名解析完成
    public void onDnsed() {
        mDnsedTime = System.currentTimeMillis();
    }

    public void onConnected() {
        mConnectTime = System.currentTimeMillis();
        isTcpConnected = true;
    }

    public void onPosted() {
        mSendEndTime = System.currentTimeMillis();
        // The span runs from TCP connect to the end of the post, e.g. connect 1000 and posted 1040
        // give 40 ms. For SPDY, onStaticsDataReceived later overwrites it from native timings.
        statData.postBodyTime = mSendEndTime - mConnectTime;
    }
    
    /**判断是否需要traceRequest
     * @return
     */
    public boolean isNeedTrace(){
    	return TraceUtils.isNeedTrace(traceRecord);
    }
    /**
     * TraceLog: 跟踪发送的请求包
     * @param con HttpURLConnection
     * @param params:{isSSL:是否加密,ip:目标IP,port:目标端口}
     */
    public void onTraceRequest(HttpURLConnection con,RequestConfig params){
    	if(TraceUtils.isNeedTrace(traceRecord)){
    		TBSdkLog.d("TRACE",seqNo,"HTTP onTraceRequest ---url="+con.getURL());
    		try{
    			String host = params.getHost() ;
    			
    			// When the host is not selected for tracing, only isMatchHost is cleared and no
    			// headers are recorded.
    			if (TraceConfig.getInstance().isMatchTraceHost(host)==false){
    				traceRecord.isMatchHost = false;
    			}
    			
    			else {
	    			traceRecord.url = con.getURL().toString();
	    			Map<String, List<String>> reqProfile = new HashMap<String, List<String>>();
		            // Each header's value list is copied into a new ArrayList so the record does
		            // not share lists with the connection; null value lists stay null.
		            for (Map.Entry<String, List<String>> en : con.getRequestProperties().entrySet()) {
		            	List<String> list = null;
		            	if(en.getValue()!=null){
		            		list = new ArrayList<String>(en.getValue());
		            	}
		            	reqProfile.put(en.getKey(),list);
		            }
		            
	                //添加协议类型
		            reqProfile.put("protocol", valueToArrayList(params.getConnType().toString()));
		            reqProfile.put("isSSL", valueToArrayList(String.valueOf(params.isSsl())));
		            reqProfile.put("ip", valueToArrayList(params.getHostIp()));
		            reqProfile.put("port", valueToArrayList(params.getPort()));
		            //添加proxy信息 APN PROXY、WIFI Proxy等
		            reqProfile.put("proxy", valueToArrayList(NetworkStatusHelper.getProxyType()));
	                
		            traceRecord.requestHeaders = reqProfile;
    			}
    		}
    		catch(Throwable e){
    			TBSdkLog.e(TAG,seqNo,"[onTraceRequest] ---" + e.toString());
    		}
    	}
    }
    /**
     * Wraps one value in a single-element list, turning null into "" so the trace map never holds
     * a null entry for these keys.
     */
    private ArrayList<String> valueToArrayList(String value){
    	ArrayList<String> valueList = new ArrayList<String>();
    	valueList.add(value==null? "" : value);
    	return valueList;
    }
    /**
     *参照：onTraceRequest(RequestConfig params,String host,String port)
     * @param params
     */
    public void onTraceRequest(RequestConfig params){
        // Passing null host and port makes the overload use the config's host IP and port.
        onTraceRequest(params, null,null);
    }
    
    /**
     * TraceLog:跟踪当前的请求信息
     * @param params
     * @param host 目标IP，为空时取params中的IP
     * @param port 目标端口，为空时取params中的端口
     */
    public void onTraceRequest(RequestConfig params,String host,String port){
       if(TraceUtils.isNeedTrace(traceRecord) && params != null){
    	    TBSdkLog.d("TRACE",seqNo,"[onTraceRequest]---url="+params.getOrigUrl());
            try{
                String matchHost=params.getHost();
                if (TraceConfig.getInstance().isMatchTraceHost(matchHost)==false){
                    traceRecord.isMatchHost=false;
                }
                else{
                    traceRecord.url =params.getOrigUrl().toString();
                    
                    Map<String, List<String>> reqProfile = new HashMap<String, List<String>>();
                    List<Header> array=params.getHeaders();
                    if (array!=null) {
                        // Each Header becomes its own one-element list; if two headers share a
                        // name, the later one replaces the earlier.
                        for (Header header : array) {
                            List<String> headValue=new ArrayList<String>();
                            headValue.add(header.getValue());
                            reqProfile.put(header.getName(), headValue);
                        }
                    }
                    //添加协议类型
                    reqProfile.put("protocol", valueToArrayList(params.getConnType().toString()));
                    reqProfile.put("isSSL", valueToArrayList(String.valueOf(params.isSsl())));
                    // A non-null host or port argument overrides the config's value, e.g. when the
                    // request goes to an IP other than the config's.
                    reqProfile.put("ip", valueToArrayList(host == null ? params.getHostIp() : host));
                    reqProfile.put("port", valueToArrayList(port == null ? params.getPort() : port));
                    //添加proxy信息 APN PROXY、WIFI Proxy等
                    reqProfile.put("proxy", valueToArrayList(NetworkStatusHelper.getProxyType()));
                    
                    traceRecord.requestHeaders=reqProfile;
                    
                    // The body is copied so that later changes to the config's array do not alter
                    // the record; a null or empty body leaves any earlier requestBody in place.
                    byte[] requestBody = params.getRequestBody();
                    if(requestBody != null){
                    	if(requestBody.length > 0){
	                    	byte[] tmp=new byte[requestBody.length];
	                        System.arraycopy(requestBody, 0, tmp, 0, requestBody.length);
	                        traceRecord.requestBody=tmp;
                    	}
                    }
                }
            }
            catch(Throwable e){
                TBSdkLog.e(TAG,seqNo,"[onTraceRequest] ---" + e.toString());
            }
        }
    }
    
    /**
     * TraceLog：保存发送的请求body
     * @param body
     */
    public void onTraceRequestBody(byte[] body){
        if(TraceUtils.isNeedTrace(traceRecord)){
            // Unlike onTraceRequest, this stores the caller's array itself, without a copy.
            traceRecord.requestBody=body;
        }
    }
    
    /**
     * TraceLog 保存服务端返回的Response头部数据
     * @param responseCode
     * @param reqProfile
     */
    public void onTraceResponse(int responseCode,Map<String, List<String>> reqProfile){
        if(TraceUtils.isNeedTrace(traceRecord)){
            try{
                // The status code is recorded even when no headers come with it.
                traceRecord.statusCode=responseCode;
                
                // A null or empty header map leaves responseHeaders unchanged; otherwise every
                // value list is copied element by element.
                if(reqProfile!=null && !reqProfile.isEmpty()){
                    Map<String, List<String>> resProfile=new HashMap<String, List<String>>();
                    for (Map.Entry<String, List<String>> en : reqProfile.entrySet()) {
                        List<String> list = null;
                        if(en.getValue() != null){
                            list = new ArrayList<String>();
                            for(String data : en.getValue()){
                                list.add(data);
                            }
                        }
                        resProfile.put(en.getKey(), list);
                    }
                    
                    traceRecord.responseHeaders = resProfile;
                }
            }
            catch(Throwable e){
                TBSdkLog.e(TAG,seqNo,"[onTraceResponse] ---" + e.toString());
            }
        }
    }
    
    /**
     * TraceLog: 保存服务端返回的数据
     * @param body
     */
    public void onTraceResponseBody(byte[] body){
        if (TraceUtils.isNeedTrace(traceRecord) && body != null) {
            try {
                //深度克隆一份数据，防止上层引用的byte[]值被篡改
                if(body.length > 0){
                    byte[] tmp=new byte[body.length];
                    System.arraycopy(body, 0, tmp, 0, body.length);
                    traceRecord.responseBody = tmp;
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG,seqNo,"[onTraceResponseBody]trace clone ResponseBody error.---"+e.toString());
            }
        }
    }

    /**
     * TraceLog进行数据回调
     */
    public void onTrace(){
        if(TraceUtils.isNeedTrace(traceRecord)){
        	TraceUtils.trace(traceRecord);
        }
    }
    /**为响应实体创建一个TraceStream
     * @return
     */
    public ByteArrayOutputStream createResponseTraceStream(){
    	// Returns null when tracing is off. traceResponseData and concludeTraceResponse accept
    	// that null and then do nothing, so callers can use create, then write per chunk, then
    	// conclude without checking the tracing state.
    	if(TraceUtils.isNeedTrace(traceRecord)){
    		return new ByteArrayOutputStream();
    	}
    	return null;
    }
    /**结束相应字节流记录
     * @param baos
     */
    public void concludeTraceResponse(ByteArrayOutputStream baos){
    	if(baos != null){
    	   try{
               // The buffer is flushed and copied into the record before the close attempt;
               // onTrace runs afterwards even if flush or close failed.
               baos.flush();
               onTraceResponseBody(baos.toByteArray());
           }
           catch(Exception e){
               TBSdkLog.e(TAG, seqNo,"[concludeTraceResponse] flush traceStream error ---"+e.toString());
           }
           finally{
               try{
                   baos.close();
               }
               catch(Exception e){
                   TBSdkLog.e(TAG, seqNo, "[concludeTraceResponse] close traceStream error ---" + e.toString());
               }
           }
      
            onTrace();
        }
    }
    /**保存响应字节流记录
     * @param baos
     * @param data
     * @param length
     */
    public void traceResponseData(ByteArrayOutputStream baos,byte[] data,int length){
    	if(baos != null){
    		try{
    			// Only the first length bytes of data are kept; write errors are logged as
    			// warnings and the remaining chunks still get written.
    			baos.write(data, 0, length);
    		}
    		catch(Exception e){
    			TBSdkLog.w(TAG, seqNo, "[traceResponseData]trace response data error ---" + e.toString());
    		}
    	}
    }

    // 请求code已经返回
    public void onResponseCode(int responseCode, Map<String, List<String>> responseHeaders) {
        isRequestResponsed = true;
        mResponseCodeTime = System.currentTimeMillis();
        // 获取服务器侧的rt耗时
        if (responseHeaders != null) {
            // The first "s-rt" header value is parsed as a long into serverRT; a missing, blank or
            // unparsable value leaves serverRT at its previous value.
            List<String> temp = responseHeaders.get("s-rt"); //$NON-NLS-1$
            if (temp != null && !temp.isEmpty()) {
                String netTime = temp.get(0);
                if (!StringUtils.isBlank(netTime)) {
                    try {
                        statData.serverRT = Long.parseLong(netTime);

                    } catch (NumberFormatException e) {
                        TBSdkLog.e(TAG, seqNo, "[onResponseCode]get serverRT error.", e); //$NON-NLS-1$
                    }
                }
            }

        }
        // The server's own time is subtracted to leave the network share, e.g. connect 1000,
        // response code 1150 and s-rt 100 give rtt 50.
        statData.rtt = mResponseCodeTime - mConnectTime - statData.serverRT;
        statData.netTime = statData.rtt;
    }

    public void onDataFirstReceived() {
        mFirstDataTime = System.currentTimeMillis();
        // Measured from onStarted, not from the connect time.
        statData.firstDataTime = mFirstDataTime - mStartTime;
    }

    // 数据返回完成 (有可能是正常完成，有可能是异常)
    public void onDataFinished(long byteCount) {
        // Calling onStarted here keeps later differences from being taken against a zero start
        // time.
        if (mStartTime == 0) {
            onStarted(); // 兼容处理：调用者未调用onStarted时先初始化时间，否则后面的数据不对
        }
        mFinishTime = System.currentTimeMillis();

        // 统计发送的数据大小
        if (connType == ConnTypeEnum.HTTP) {
            // For non-HTTP connections sendSize comes from onStaticsDataReceived instead.
            statData.sendSize = mConfig.getPostSize();
        }
        statData.totalSize = byteCount;
        // If onDataFirstReceived never ran, mFirstDataTime still equals the start time, so this
        // spans the whole request.
        statData.recDataTime = mFinishTime - mFirstDataTime;
        statData.receiveDataTime = statData.recDataTime;
        // The rate is bytes per millisecond with long division, e.g. 5000 bytes over 20 ms gives
        // 250. A zero span reports the byte count itself to avoid dividing by zero.
        statData.dataSpeed = statData.recDataTime > 0 ? statData.totalSize / statData.recDataTime
                                                      : statData.totalSize;
        
        //按照bizId统计流量
        onTrafficStatsReport();
    }

    // 链接关闭
    public void onDisConnectioned() {
        isTcpConnected = false;
    }

    /**
     * 最终数据上报，包括AppMonitor和UT
     */
    public void onFinish(DefaultFinishEvent finishEvent,boolean responseStatis) {
        if (mStartTime == 0) {
            onStarted(); // 兼容处理：调用者未调用onStarted时先初始化时间，否则后面的数据不对
        }
        mFinishTime = System.currentTimeMillis();
        if (finishEvent != null) {
            statData.resultCode = finishEvent.getHttpCode();
            // A positive HTTP code counts as success; a null event leaves the previous success
            // flag and resultCode unchanged.
            if (statData.resultCode > 0) {
                statData.isRequestSuccess = true; // 如果有返回码，则默认为请求成功
            } else {
                statData.isRequestSuccess = false;
            }
        }
        // Runs before the NetworkStat entry is stored, so that entry already holds the durations
        // and API key filled in by this call.
        commitReqStatData(responseStatis);
        
        //收集网络请求状态，包括成功、失败，是否降级等，用于网络诊断
        if (!URLUtils.isMtopHost(mConfig.getHost())){
        	NetworkStat.getNetworkStat().put(mConfig.getOrigUrl().toString(), getStatisticData());
        }
    }
    /** 注册需要统计的dimension和measure
     */
    private static volatile boolean isAppMonitorRegistered = false;
    private static Lock registerLock=new ReentrantLock();
    private void registerNetworkStatsAppMonitor(){
    	// The flag is checked again under the lock so that two threads passing the unlocked check
    	// do not both register.
    	registerLock.lock();
    	try{
    		TBSdkLog.i(TAG,seqNo,"[registerNetworkStatsAppMonitor]register NetworkStats AppMonitor executed.");
    		if(!isAppMonitorRegistered){
    			/**
    			 * host：目标服务器的域名
    			 * ip：目标服务器的IP
    			 * port：目标服务器的端口
    			 * isSSL：是否加密（0：不加密，1：加密）
    			 * isIPProxy：是否有代理（0：没有，1：有）
    			 * proxyType：代理类型
    			 * isDNS：是否走DNS解析（0：没有走，1：走了）
    			 * protocolType：网络协议
    			 * retryTimes：重试次数
    			 * isDemote：是否是降级请求（0：非降级请求，1：降级请求）
    			 * isCreateConn：是否创建了tcp连接（0：没有，1：创建了）
    			 * netType：网络类型
    			 */
    			DimensionSet dimensions = DimensionSet.create();
    			// These names must match the keys put into dimensionMap in commitNetworkStats, and
    			// the measures below must match its setValue names.
    			dimensions.addDimension("host");
    			dimensions.addDimension("ip");
    			dimensions.addDimension("port");
    			dimensions.addDimension("isSSL");
    			dimensions.addDimension("isIPProxy");
    			dimensions.addDimension("proxyType");
    			dimensions.addDimension("isDNS");
    			dimensions.addDimension("protocolType");
    			dimensions.addDimension("retryTimes");
    			dimensions.addDimension("isDemote");
    			dimensions.addDimension("isCreateConn");
    			dimensions.addDimension("netType");
    			
    			MeasureSet measures = MeasureSet.create();
    			measures.addMeasure("oneWayTime");//耗时
    			measures.addMeasure("firstDataTime");//首包
    			measures.addMeasure("sendBeforeTime");//请求耗时1
    			measures.addMeasure("sendDataTime");//请求耗时2
    			measures.addMeasure("sendDataSize");//发送包
    			measures.addMeasure("recDataTime");//接收耗时
    			measures.addMeasure("recDataSize");//接收包
    			measures.addMeasure("serverRT");//服务端耗时
    			measures.addMeasure("tcpLinkDate");//tcp建联耗时
    			
    			//注册NetworkStats到AppMonitor中
    			AppMonitor.register("networkPrefer", "network", measures, dimensions);
    		}
    	}
    	catch(Throwable t){
    		TBSdkLog.e(TAG,seqNo,"[registerNetworkStatsAppMonitor] register NetworkStats appmonitor error ---"+t.toString());
    	}
    	finally{
    		// Set in finally, so a registration that threw is not attempted again.
    		isAppMonitorRegistered=true;
    		registerLock.unlock();
    	}
    }
    private void commitNetworkStats(ApiInfo apiInfo){
    	if(!isAppMonitorRegistered){
    		registerNetworkStatsAppMonitor();
    	}
    	try{
    		ParcelableRequest request = mConfig.getRequest();
    		//构建Dimension
    		Map<String,String> dimensionMap = new HashMap<String, String>();
    		dimensionMap.put("host", statData.host);
    		dimensionMap.put("ip", apiInfo.ip);
    		dimensionMap.put("port", apiInfo.port);
    		dimensionMap.put("isSSL", statData.isSSL ? "1":"0");
    		dimensionMap.put("isIPProxy", StringUtils.isBlank(request.getProxyType()) ? "0":"1");
    		dimensionMap.put("proxyType", request.getProxyType());
    		dimensionMap.put("isDNS", mConfig.getDnsInfo()!=null ? "1":"0");
    		dimensionMap.put("protocolType", String.valueOf(connType));
    		// One is added when the request was degraded, e.g. two current retries on a degraded
    		// request report "3".
    		dimensionMap.put("retryTimes",
    				String.valueOf(request.getIsRequestDegrade() ? mConfig.getCurrentRetryTimes()+1 : mConfig.getCurrentRetryTimes()));
    		dimensionMap.put("isDemote", request.getIsHostDegrade() ? "1":"0");
    		// tcpLinkDate is only set by onSessionConnected, so this is "1" only when that
    		// callback reported a positive time.
    		dimensionMap.put("isCreateConn", statData.tcpLinkDate > 0 ? "1":"0");
    		dimensionMap.put("netType", request.getNetType());
    		
    		DimensionValueSet dimensions=DimensionValueSet.create();
    		dimensions.setMap(dimensionMap);
    		
    		MeasureValueSet measures = MeasureValueSet.create();
    		// oneWayTime_AEngine is filled by commitReqStatData just before this method is called.
    		measures.setValue("oneWayTime", statData.oneWayTime_AEngine);
    		measures.setValue("firstDataTime", statData.firstDataTime);
    		measures.setValue("sendBeforeTime", statData.spdyWaitTime);
    		measures.setValue("sendDataTime", statData.postBodyTime);
    		measures.setValue("sendDataSize", statData.sendSize);
    		measures.setValue("recDataTime", statData.recDataTime);
    		measures.setValue("recDataSize", statData.totalSize);
    		measures.setValue("serverRT", statData.serverRT);
    		measures.setValue("tcpLinkDate", statData.tcpLinkDate);
    		
    		AppMonitor.Stat.commit("networkPrefer", "network", dimensions, measures);
    		
    	}
    	catch(Throwable t){
    		// Any failure, including a missing request object, is only logged, so reporting never
    		// throws into onFinish.
    		TBSdkLog.e(TAG,"[commitNetworkStats] commit NetworkStats appmonitor error ---"+t.toString());
    	}
    }
    private void commitReqStatData(boolean reponseStatis) {
        // The span is 0 when onDnsed never ran after onStarted; e.g. start 1000 and DNS done 1030
        // give 30.
        statData.dnsTime  = (int)(mDnsedTime > mStartTime ? mDnsedTime - mStartTime : 0);
        statData.tcpConnTime = statData.tcpLinkDate;
        // The ANet time starts at the request's reqStartTime, the engine time at onStarted, so the
        // ANet figure is the longer one or equal.
        statData.oneWayTime_ANet = mFinishTime - aNetStartTime;
        statData.oneWayTime_AEngine = mFinishTime - mStartTime;
        ApiInfo apiInfo   = ApiInfo.getApiInfo(mConfig);
        statData.ip_port = apiInfo.ip_port;
        statData.api_v = apiInfo.getApiKey();

        // With responseStatis false the data fields are still filled but nothing is sent to
        // AppMonitor or UT.
        if (reponseStatis) {
        	
        	// Successful requests go to AppMonitor; failed ones become a UT event 65114 carrying
        	// the result code, "rt" and the host.
        	if(statData.isRequestSuccess){
        		//成功的请求上报AppMonitor
        		commitNetworkStats(apiInfo);
        	}
        	else{
	            /**
	          *提交UT
	         */
            String arg1 = null;
            String arg2 = null;
            String arg3 = null;
            Map<String, String> transMap = null;
            try {
            	ParcelableRequest request = mConfig.getRequest();
            	arg1 = String.valueOf(statData.resultCode);
            	arg2 = "rt";
            	arg3 = statData.host;
            	transMap = new HashMap<String, String>();
                transMap.put("errorMsg", "request fail");
            	// Authority plus path only, so the query string is not reported.
            	transMap.put("URL", mConfig.getOrigUrl().getAuthority() + mConfig.getOrigUrl().getPath());
            	transMap.put("ip", apiInfo.ip);
                transMap.put("port", apiInfo.port);
                transMap.put("isSSL", statData.isSSL ? "1":"0");
                transMap.put("isIPProxy", StringUtils.isBlank(request.getProxyType()) ? "0":"1");
                transMap.put("proxyType", request.getProxyType());
                transMap.put("netType", request.getNetType());
                transMap.put("isDNS", mConfig.getDnsInfo()!=null ? "1":"0");
                transMap.put("protocolType", String.valueOf(connType));
                
                //提交UT
                UTAdapterUtil.commit("Page_Net_Exception",
                		65114,
                				arg1,
                				arg2,
                				arg3,
                				transMap
                		);
            }
            catch(Throwable t){
            	// The log is built from whatever arguments were set before the failure, so some
            	// may still be null.
            	TBSdkLog.w(TAG,seqNo, "[commitReqStatData]" + UTAdapterUtil.getCommitInfo(65114, arg1, arg2, arg3, transMap),t);
            }
        	}
        }
    }

    /**
     * 请求链接socket层超时
     */
    public void onSocketTimeout(URL url) {
        try {
            if (statData != null) {
                // Tags accumulate, so a request that hit several conditions carries them all
                // separated by "|".
                statData.timeoutType = statData.timeoutType + "|" + "socket";
            }
            // The host serves as the event's api argument; a null URL reports an empty host and
            // URL.
            String api = url==null ? "" : url.getHost();
            //提交UT
            Map<String, String> transMap = StatisticsUtil.getArgsMap("HTTP Socket Timeout", null, mConfig);
            transMap.put("url", url==null? "" : url.toString());
            // Socket timeouts use the same event id 65114 as other failures, with a fixed code
            // that differs from the one in onConnectTimeout.
            UTAdapterUtil.commit("Page_Net_Exception", 
            		65114, 
            				-204, 
            				"nw", 
            				api, 
            				transMap);
        } catch (Exception e) {}
    }

    public void onConnectTimeout(URL url) {
        try {
            if (statData != null) {
                statData.timeoutType = statData.timeoutType + "|" + "connect";
            }

            String api = url==null ? "" : url.getHost();
          //提交UT
            Map<String, String> transMap = StatisticsUtil.getArgsMap("HTTP Connect Timeout", null, mConfig);
            transMap.put("url", url==null? "" : url.toString());
            UTAdapterUtil.commit("Page_Net_Exception", 
            		65114, 
            				-203, 
            				"nw", 
            				api, 
            				transMap);
        } catch (Exception e) {
        }
    }

    /**
     * 记录请求出错的异常数据
     */
    public void onException(int code, String errorMsg, Throwable t) {
        try {
            String api = mConfig.getHost();

            // 提交UT
            Map<String, String> transMap = StatisticsUtil.getArgsMap(errorMsg, t, mConfig);
            transMap.put("url", mConfig.getOrigUrl()==null ? "" : mConfig.getOrigUrl().toString());
            // A code of 0 falls back to the result code recorded by onFinish.
            UTAdapterUtil.commit("Page_Net_Exception",
            		65114,
            		code == 0 ? statData.resultCode : code,
            		"nw",
            		api,
            		transMap
            );
        } catch (Exception e) {
        }
    }

    /**
     * 降级统计
     */
    public boolean onDegrade() {
        boolean isRequestDegrade = false;
        // The flag is set before any reporting, so the method returns true when the degrade count
        // is exceeded even if building or sending the event throws.
        if (DegradeHelper.isDegradeCountExceed(mConfig.getOrigUrl())) {
            try {
                isRequestDegrade = true;

                Map<String, String> transMap = new HashMap<String, String>();
                transMap.put("ip", mConfig.getHostIp()); //$NON-NLS-1$
                transMap.put("isSsl", String.valueOf(mConfig.isSsl())); //$NON-NLS-1$
                transMap.put("errorList", SpdyErrorCache.getErrorList(mConfig.getHost()).toString()); //$NON-NLS-1$
                // 增加是否IP代理
                transMap.put("isIPProxy", NetworkStatusHelper.isProxy() ? "1":"0"); //$NON-NLS-1$
                // 增加ProxyType
                transMap.put("proxyType", NetworkStatusHelper.getProxyType()); //$NON-NLS-1$
                //增加 API
                transMap.put("host", mConfig.getHost()); //$NON-NLS-1$

                UTAdapterUtil.commit("Page_Net_Degrade",
                		65113,
                		-9001,
                		"",
                		mConfig.getHost(),
                		transMap
                		);
                TBSdkLog.d(TAG,seqNo,
                		"[onDegrade] " + UTAdapterUtil.getCommitInfo(65113,
                		String.valueOf(-9001),
                	"",
                	mConfig.getHost(),
                	transMap
                	));
                // 清理掉统计数据
                SpdyErrorCache.clearError(mConfig.getHost());
            } catch (Exception e) {
            }
        }
        
        return isRequestDegrade;
    }
    
    /**
     * spdy链接建立，获取tcpLinkTime
     * @param sessionConnectTime
     */
    public void onSessionConnected(long sessionConnectTime) {
    	// Stored as tcpLinkDate, which also feeds tcpConnTime and the isCreateConn dimension.
    	statData.tcpLinkDate = sessionConnectTime;
        isTcpConnected = true;
    }
    
    /**
     * spdy协议下，获取底层的统计数据
     */
    public void onStaticsDataReceived(SuperviseData superviseData) {
        if (superviseData != null) {
            // 底层抛出来的日志
            mSendEndTime = superviseData.sendEnd;
            mSendBeginTime = superviseData.sendStart;
            // Native timings that are not positive are replaced by the connect time, which makes
            // spdyWaitTime and postBodyTime both 0.
            if (mSendEndTime <= 0 || mSendBeginTime <= 0) {
                mSendEndTime = mConnectTime;
                mSendBeginTime = mConnectTime;
            }

            statData.spdyWaitTime = mSendBeginTime - mConnectTime;
            statData.postBodyTime = mSendEndTime > mSendBeginTime ? mSendEndTime - mSendBeginTime : 0;

            // The span runs from send start to the last response byte, e.g. send start 2000,
            // response end 2300 and serverRT 120 give rtt 180. A non-positive span falls back to
            // finish minus connect time, taking the current time if mFinishTime is still 0.
            statData.rtt = (superviseData.responseEnd - mSendBeginTime); // 服务器处理+网络耗时
            if (statData.rtt <= 0) {
                if (mFinishTime == 0) {
                    mFinishTime = System.currentTimeMillis();
                }
                statData.rtt = mFinishTime - mConnectTime;
            }
            statData.rtt = statData.rtt - statData.serverRT; // 计算真实的网络耗时，去掉serverRT

            statData.netTime = statData.rtt;

            // When the native request start is at or after onStarted, first data is timed from the
            // native start; otherwise it is timed from onStarted.
            statData.firstDataTime = superviseData.requestStart >= mStartTime ? mFirstDataTime
                                                                                     - superviseData.requestStart
                                                                              : mFirstDataTime - mStartTime;
            statData.responseBodySize = superviseData.recvBodySize;
            statData.oneWayTime_Jni = superviseData.responseEnd - superviseData.requestStart;
            // Overwrites any HTTP-path send size with the native body length plus the compressed
            // length.
            statData.sendSize = superviseData.bodySize + superviseData.compressSize; // 发送数据的总长度，包括压缩后的请求数据
        } else {
            TBSdkLog.i(TAG, seqNo,"[onStaticsDataReceived]底层统计数据为空"); //$NON-NLS-1$
        }
    }
    
    public StatisticData getStatisticData(){
    	return this.statData;
    }
    
    public TraceRecord getTraceRecord(){
    	return traceRecord;
    }
    
    public String getSeqNo(){
    	return seqNo;
    }
    
    public void onStreamClosed(int errorCode) {
        // A zero error code is treated as a normal close and adds no tag.
        if (errorCode != 0) {
            if (statData != null) {
                statData.timeoutType = statData.timeoutType + "|" + "streamClosed:" + errorCode;
            }
        }
    }
    
    public void onSessionClosed(String reason) {
        if (statData != null) {
            statData.timeoutType = statData.timeoutType + "|" + "sessionClosed:" + reason;
        }
    }
    
    public void onTimeoutException(String timeoutType) {
        if (statData != null) {
            statData.timeoutType = statData.timeoutType + "|" + "timeout:" + timeoutType;
        }
    }
    
    private void onTrafficStatsReport(){
    	//get request + response bodySize
    	long flow = statData.sendSize + statData.totalSize;
    	TrafficStatsManager.addAndGet(mConfig.getBizId(), mConfig.getBackground(), mConfig.getHost(), flow);
    	TrafficStatsManager.count();
    }
}
