/*
 * Names a HashMap from String keys to String values that adds no members of its own.
 */
package com.taobao.ju.track.server;

import java.util.HashMap;

public class JTrackParams extends HashMap<String,String> {

}
