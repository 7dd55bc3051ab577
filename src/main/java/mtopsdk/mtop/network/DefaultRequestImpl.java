/*
 * Holds the settings of one network request and hands them back unchanged through the channel
 * library's Request interface. Method and charset default to GET and utf-8. Every other field
 * starts as null, 0 or false until a setter or constructor fills it. The URL and the URI are
 * separate fields, and the heart interval and retry callback are fixed. Header methods share one
 * list, created on first need, where lookups match names regardless of case.
 */
package mtopsdk.mtop.network;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.persistent.IRetryCallback;
import anetwork.channel.ssl.ISslCallback;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;

/**
 * request class
 * 
 */
@Deprecated
public class DefaultRequestImpl implements Request{

	/**
	 * Used as the method when setMethod is never called.
	 */
	private String method = "GET";
	private String charset = "utf-8";
	@Deprecated
	private URI uri = null;
	/**
	 * Independent of uri: a request built with the URI constructor reports a null URL from getURL.
	 */
	private URL url = null;

	/**
	 * Stays null until addHeader or setHeader creates it, so getHeaders() may return null.
	 */
	private List<Header> headers = null;
	private List<Param> params = null;
	/**
	 * Only stored and returned; no retrying happens in this class.
	 */
	private int retryTime = 0;
	private ProtocolVersion version = null;
	private boolean isRedirect = false;
	private IBodyHandler bodyHandler = null;
	private boolean trySpdy = false;
	private ISslCallback sslCallback = null;

	/**
	 * Both timeouts read 0 until set; the value is passed through without conversion.
	 */
	private int connectTimeout = 0;
	private int readTimeout = 0;
	private int bizId = 0;
	private String seqNo = null;

	public DefaultRequestImpl(){
	}

	@Deprecated
	public DefaultRequestImpl(URI uri){
		this.uri = uri;
	}

	public DefaultRequestImpl(URL url){
		this.url = url;
	}

	/**
	 * Method Deprecated
	 */
	@Override
	@Deprecated
	public URI getURI(){
		return uri;
	}

	/**
	 * Method Deprecated
	 */
	@Override
	@Deprecated
	public void setUri(URI uri){
		this.uri = uri;    
	}

	@Override
	public boolean getFollowRedirects(){
		return isRedirect;
	}

	@Override
	public void setFollowRedirects(boolean isRedirect){
		this.isRedirect = isRedirect;
	}

	@Override
	public List<Header> getHeaders(){
		return headers;
	}    

	@Override
	public void setHeaders(List<Header> headers){
		this.headers = headers;
	} 

	/**
	 * Always appends, so two calls with the same name leave two entries; a null name or value is
	 * dropped without error.
	 */
	@Override
	public void addHeader(String name, String value){
		if (name == null || value == null)
			return;
		if (this.headers == null)
			this.headers = new ArrayList<Header>();
		BasicHeader header = new BasicHeader(name, value);
		this.headers.add(header);
	}

	@Override
	public void removeHeader(Header header){
		// With no list yet there is nothing to remove, so this is a no-op.
		if (this.headers != null){
			this.headers.remove(header);
		}
	}

	@Override
	public void setHeader(Header header){
		if (header == null){
			return;
		}
		if(this.headers == null){
			this.headers = new ArrayList<Header>();
		}
		// Declared outside the loop so its final value shows whether a match broke out early.
		int i;
		// Example: headers [Accept, Cookie] and setHeader(cookie=x) replaces index 1 and breaks
		// with i=1, so nothing is appended; setHeader(Host=y) runs i to 2, equal to the size, so
		// Host is added.
		for (i = 0; i < this.headers.size(); ++i){
			Header brief = this.headers.get(i);
			String name = brief.getName();
			// Only the first match is replaced; later headers with the same name stay in the list.
			if (header.getName().equalsIgnoreCase(name)){
				this.headers.set(i, header);
				break;
			}
		}
		// no header with that name was replaced, so append it
		if (i == this.headers.size()){
			this.headers.add(header);
		}
	}

	@Override
	public Header[] getHeaders(String name){
		// Null is returned, not an empty array, for a null name, an empty header list or no match.
		Header[] listHeaders = null;
		if(name != null){
			ArrayList<Header> findedHeaders = new ArrayList<Header>();
			if (this.headers != null){
				for (int i = 0; i < this.headers.size(); ++i){
					if (this.headers.get(i).getName().equalsIgnoreCase(name)){
						findedHeaders.add(this.headers.get(i));
					}

				}
				if (findedHeaders.size() > 0){
					listHeaders = new Header[findedHeaders.size()];
					findedHeaders.toArray(listHeaders);
				} else {
					listHeaders = null;
				}
			} else {
				listHeaders = null;
			}
		} 
		return listHeaders;
	}

	@Override
	public String getMethod(){
		return method;
	}

	@Override
	public void setMethod(String method){
		this.method = method;
	}

	@Override
	public int getRetryTime(){
		return retryTime;
	}

	@Override
	public void setRetryTime(int retryTime){
		this.retryTime = retryTime;
	}

	@Override
	public String getCharset(){
		return charset;
	}

	@Override
	public void setCharset(String charset){
		this.charset = charset;
	}

	@Override
	public ProtocolVersion getProtocolVersion(){
		return version;
	}    

	@Override
	public void setProtocolVersion(ProtocolVersion version){
		this.version = version;
	}

	@Override
	public List<Param> getParams(){
		return params;
	}

	@Override
	public void setParams(List<Param> params){
		this.params = params;
	} 

	@Override
	public void setBodyHandler(IBodyHandler bodyHandler){
		this.bodyHandler = bodyHandler;
	}

	@Override
	public IBodyHandler getBodyHandler(){
		return bodyHandler;
	} 

	public void setTrySpdy(boolean trySpdy){
		this.trySpdy = trySpdy;
	}

	public boolean isTrySpdy(){
		return trySpdy;
	}    

	@Override
	public void setSslCallback(ISslCallback sslCallback){
		this.sslCallback = sslCallback;
	}

	@Override
	public ISslCallback getSslCallback(){
		return sslCallback;
	}

	/**
	 * Always 0 for this request type.
	 */
	@Override
	public long getHeartInterval(){
		return 0;
	}

	@Override
	@Deprecated
	public IRetryCallback getRetryCallback(){
		// No retry callback is ever supplied.
		return null;
	}

	@Override
	public URL getURL(){
		return url;
	}

	public void setUrl(URL url){
		this.url = url;
	}

	@Override
	public int getConnectTimeout() {
		return connectTimeout;
	}

	@Override
	public void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	@Override
	public int getReadTimeout() {
		return readTimeout;
	}

	@Override
	public void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	@Override
	public int getBizId() {
		return bizId;
	}

	@Override
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}

	@Override
	public String getSeqNo() {
		return seqNo;
	}

	@Override
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

}
