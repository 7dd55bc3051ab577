/*
 * Picks an update-check strategy from the updateStrategy switch, whose default is DEFAULT, and
 * runs it. Checkers are registered by name into a static map. On every checkUpdate, the switch
 * value picks MTL or WOP from that map or the built-in default, and the singleton keeps the chosen
 * checker.
 */
package com.taobao.common.component.update;

import android.app.Activity;

import com.taobao.android.gemini.Variable;
import com.taobao.common.component.update.internal.UpdateCheckerImplByDefault;

import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.util.L;
import taobao.auction.base.util.ViewUtil;

/**
 * 版本检查管理器，支持多版本检查机制的注册，并提供版本检查逻辑。
 */
public class VersionManager {

    private static VersionManager instance;
    /**
     * Static, so registration doesn't need the singleton; registering a name twice keeps the last
     * checker.
     */
    private static Map<String, IUpdateChecker> checkers = new HashMap<String, IUpdateChecker>();

    private static final Variable<String> strategyVariable = Variable.defineSwitch("updateStrategy", "DEFAULT");

    private IUpdateChecker checker = null;

    private VersionManager() {}

    public static VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    /**
     * 通过注册来选择版本检查的逻辑
     * @param checkerName
     * @param checker
     */
    public static void registerChecker(String checkerName, IUpdateChecker checker) {
        checkers.put(checkerName, checker);
    }

    /**
     * <p>通过{@link #registerChecker(java.lang.String, IUpdateChecker)}方法而被注入的实现来选择
     * </p>
     */
    private void selectChecker() {
        // The switch value is compared ignoring case, but the map lookup uses exactly the keys MTL
        // and WOP, so only checkers registered under those names are found.
        String checkerName = strategyVariable.getValue(); // 策略的选择变量
        if ("MTL".equalsIgnoreCase(checkerName) && null != checkers.get("MTL")) {
            this.checker = checkers.get("MTL");
            L.debug("VersionManager", "inject:==>>> UpdateCheckerImplByMTL");
        } else if ("WOP".equalsIgnoreCase(checkerName) && null != checkers.get("WOP")) {
            this.checker = checkers.get("WOP");
            L.debug("VersionManager", "inject:==>>> UpdateCheckerImplByWop");
        } else if ("DEFAULT".equalsIgnoreCase(checkerName)) {
            this.checker = UpdateCheckerImplByDefault.getInstance();
            L.debug("VersionManager", "inject:==>>> UpdateCheckerImplByDefault");
        }
    }


    /**
     * 核心方法，每次都选择一次实现，并且进行版本检查
     * @param activity
     */
    public void checkUpdate(boolean isSilent, Activity activity) {
        // Selection is redone on every call, so a changed switch value takes effect on the next
        // check.
        selectChecker();    // 每次执行都检查一次
        if (this.checker != null) {
            this.checker.check(activity, isSilent);
        } else {
            // Reached only when no selection has ever succeeded, for example when the switch holds
            // an unknown name on the first call.
            ViewUtil.showToast(activity, "请去应用市场检测更新");
        }
    }
}
