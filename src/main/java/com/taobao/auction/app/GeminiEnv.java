/*
 * Builds the Gemini client once at startup with A/B testing and switches turned on and
 * GeminiService as its remote service.
 */
package com.taobao.auction.app;

import android.app.Application;

import com.taobao.android.gemini.Gemini;
import com.taobao.android.gemini.GeminiBuilder;
import com.taobao.auction.model.gemini.GeminiService;

import taobao.auction.base.env.AppEnv;

public class GeminiEnv {
  /**
   * The server update interval is 1000 ms in debug builds and 20000 ms otherwise.
   */
  public static final void init(Application application) {
    // Gemini
    Gemini.build(new GeminiBuilder()
        .setApplication(application)
        .setUseABTest(true)
        .setUseSwitch(true)
        .setUpdateFromServerTimeInterval(AppEnv.isDebug() ? 1000L : 20 * 1000L)
        .setGeminiRemoteService(new GeminiService()));
  }
}
