/*
 * Holds a running flag that subclass loops poll; stop clears it.
 */
package com.taobao.net;

public abstract class BaseThread{
	protected boolean running = true;
	
	public void stop(){
		running = false;
	}
	
	public boolean isRunning(){
		return this.running;
	}
	
}
