/*
 * Immutable description of one MTOP call: its API name, version, and the needEcode and needSession
 * flags. It has no setters, and ApiRequest copies all four values when it is built from an Api.
 */
package taobao.auction.base.api;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Api implements IMTOPDataObject{

	
	private String apiName;
	private String apiVersion;
	private boolean needEcode;
	private boolean needSession;
	
	public Api(String apiName, String apiVersion, boolean needEcode,boolean needSession){
		this.apiName = apiName;
		this.apiVersion = apiVersion;
		this.needEcode = needEcode;
		this.needSession = needSession;
	}
	
	public String getApiName() {
		return apiName;
	}
	public String getApiVersion() {
		return apiVersion;
	}
	public boolean isNeedEcode() {
		return needEcode;
	}
	public boolean isNeedSession() {
		return needSession;
	}
	
}
