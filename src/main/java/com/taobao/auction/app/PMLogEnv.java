/*
 * Starts PMLog with the application, then gives it one map of log levels keyed by module tag:
 * mtopsdk at D, and ANet, login and accs at I.
 */
package com.taobao.auction.app;

import android.app.Application;

import com.taobao.tao.log.LogLevel;

import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.log.PMLog;

public class PMLogEnv {
  public static final void init(Application application) {
    PMLog.init(application);
    
    Map<String, LogLevel> levels_collector = new HashMap<String, LogLevel>();
    levels_collector.put("ANet", LogLevel.I);
    levels_collector.put("login", LogLevel.I);
    levels_collector.put("mtopsdk", LogLevel.D);
    levels_collector.put("accs", LogLevel.I);
    PMLog.setLevels(levels_collector);
  }
}
