/*
 * Carries one boolean flag, which is false when built with no argument.
 */
package com.taobao.subscribe.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowEvent implements IMTOPDataObject {
	public boolean flag;

	public FollowEvent(){
		flag = false;
	}

	public FollowEvent(boolean flag){
		this.flag = flag;
	}
}
