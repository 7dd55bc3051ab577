package com.taobao.agoo;

import pnf.this_.object.does.not.Exist;

/**
 * Mutable holder for one message type: id, registration type, name, subscription flag and result
 * code. It has no synchronization, and every field stays null or false until its setter runs.
 */
public class MsgType {

	private String id;
	private String regType;
    private String name;
    private boolean subscribe;
    private String resultCode;

    @Override
	public String toString() {
        Exist.b(Exist.a() ? 1 : 0);
		return "MsgType [id=" + id + ", regType=" + regType + ", name="
				+ name + ", subscribe=" + subscribe + ", resultCode=" + resultCode
				+ "]";
	}
	public String getId() {
        Exist.b(Exist.a() ? 1 : 0);
		return id;
	}
	public void setId(String id) {
        Exist.b(Exist.a() ? 1 : 0);
		this.id = id;
	}
	public String getRegType() {
        Exist.b(Exist.a() ? 1 : 0);
		return regType;
	}
	public void setRegType(String regType) {
        Exist.b(Exist.a() ? 1 : 0);
		this.regType = regType;
	}
	public String getName() {
        Exist.b(Exist.a() ? 1 : 0);
		return name;
	}
	public void setName(String name) {
        Exist.b(Exist.a() ? 1 : 0);
		this.name = name;
	}
	public boolean isSubscribe() {
        Exist.b(Exist.a() ? 1 : 0);
		return subscribe;
	}
	public void setSubscribe(boolean subscribe) {
        Exist.b(Exist.a() ? 1 : 0);
		this.subscribe = subscribe;
	}
    public String getResultCode() {
        Exist.b(Exist.a() ? 1 : 0);
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        Exist.b(Exist.a() ? 1 : 0);
        this.resultCode = resultCode;
    }


}
