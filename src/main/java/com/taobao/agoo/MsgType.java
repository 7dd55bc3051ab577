/*
 * Plain data holder for a message type. It carries an id, a regType, a name, a subscribe flag and
 * a result code, each with a getter and setter, and its toString prints all five.
 */
package com.taobao.agoo;


public class MsgType {

	private String id;
	private String regType;
    private String name;
    /**
     * Defaults to false until setSubscribe is called.
     */
    private boolean subscribe;
    private String resultCode;

    @Override
	public String toString() {
		return "MsgType [id=" + id + ", regType=" + regType + ", name="
				+ name + ", subscribe=" + subscribe + ", resultCode=" + resultCode
				+ "]";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRegType() {
		return regType;
	}
	public void setRegType(String regType) {
		this.regType = regType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isSubscribe() {
		return subscribe;
	}
	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}
    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }


}
