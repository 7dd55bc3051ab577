/*
 * Lazily created singleton that builds a new RegisterRequest and passes it to HttpHelper.request
 * each time register is called. getInstance checks the instance again inside the static lock, so
 * only one RegisterManager is ever constructed.
 */
package com.taobao.auction.model.register;

import taobao.auction.base.network.HttpHelper;

public class RegisterManager {

  private static Object lock = new Object();
  private static RegisterManager instance;
  private final String tag = RegisterManager.class.getSimpleName();

  private RegisterManager() {
  }

  public static RegisterManager getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new RegisterManager();
        }
      }
    }
    return instance;
  }

  public void register() {
    RegisterRequest request = new RegisterRequest();
    HttpHelper.request(request);
  }
}
