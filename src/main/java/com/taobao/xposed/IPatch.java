package com.taobao.xposed;

/**
 * Implemented by patch classes; each registered one is run through PatchCallback.
 */
public interface IPatch {

	/**
	 * 逻辑实现接口
	 * @param param 对象参数
	 */
	public void handlePatch(PatchParam param) throws Throwable;
}
