/*
 * Wraps one Subscribe object, fixed at construction and read through getSubscribe with no setter.
 */
package com.taobao.subscribe.event;

import com.taobao.subscribe.model.subscribe.Subscribe;

public class SubscribeEvent {
	private Subscribe subscribe;
	public SubscribeEvent(Subscribe subscribe){
		this.subscribe = subscribe;
	}
	public Subscribe getSubscribe(){
		return this.subscribe;
	}
}
