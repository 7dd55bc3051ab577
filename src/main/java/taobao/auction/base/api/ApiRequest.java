/*
 * Parameter map for an MTOP call that also carries the API name, version and the needEcode and
 * needSession flags, either given directly or copied from an Api. The typed getters cast the
 * stored value and fall back to a default when that fails.
 */
package taobao.auction.base.api;


import java.io.Serializable;
import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop参数
 */
public class ApiRequest extends HashMap<String, Serializable> implements
		IMTOPDataObject {

	private String apiName;
	private String apiVersion = "1.0";
	private boolean needEcode;
	private boolean needSession;

	public ApiRequest(String apiName, String apiVersion, boolean needEcode,
			boolean needSession) {
		this.apiName = apiName;
		this.apiVersion = apiVersion;
		this.needEcode = needEcode;
		this.needSession = needSession;
	}

	public ApiRequest(Api api) {
		// With a null api every field keeps its initial value: null name, version "1.0", both
		// flags false.
		if (api != null) {
			this.apiName = api.getApiName();
			this.apiVersion = api.getApiVersion();
			this.needEcode = api.isNeedEcode();
			this.needSession = api.isNeedSession();
		}
	}

	public int getInt(String name) {
		return getInt(name, 0);
	}

	/**
	 * A missing key gives null, whose unboxing throws NullPointerException, and a value of another
	 * type throws ClassCastException; both are caught, so a Long stored under name also returns
	 * defValue.
	 */
	public int getInt(String name, int defValue) {
		try {
			return (Integer) get(name);
		} catch (Exception e) {
			return defValue;
		}
	}

	public long getLong(String name) {
		return getLong(name, 0L);
	}

	public long getLong(String name, long defValue) {
		try {
			return (Long) get(name);
		} catch (Exception e) {
			return defValue;
		}
	}

	public String getString(String name) {
		return getString(name, null);
	}

	/**
	 * Unlike the number getters, a missing key returns null rather than defValue, because casting
	 * null to String succeeds; only a non-String value yields defValue.
	 */
	public String getString(String name, String defValue) {
		try {
			return (String) get(name);
		} catch (Exception e) {
			return defValue;
		}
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
