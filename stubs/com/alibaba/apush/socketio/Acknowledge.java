/*
 * Stand-in for the apush socket.io client's acknowledgement handle (passed with an event; the app
 * does not answer through it).
 */
package com.alibaba.apush.socketio;

public interface Acknowledge {
}
