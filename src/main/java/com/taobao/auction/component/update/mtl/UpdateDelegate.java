/*
 * Builds and sends the update-check request. Builder fixes group, name and version, and the
 * constructor copies all eight fields. a(ctx, ...) fills a GetBaseUpdateListRequest with those
 * fields plus the SDK level, the network status and the value UpdateUtils.d returns for the
 * installed APK path, then sends it through HttpHelper.
 */
package com.taobao.auction.component.update.mtl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.update.IUpdateDelegate;
import com.alibaba.android.update.UpdateUtils;
import com.taobao.auction.component.update.mtl.model.GetBaseUpdateListRequest;
import com.taobao.auction.component.update.mtl.model.ResponseData;
import com.taobao.auction.component.update.mtl.utils.NetworkType;

import taobao.auction.base.network.HttpHelper;

/**
 * 更新请求代理，组装并发送检查更新请求
 */

public class UpdateDelegate implements IUpdateDelegate {

    private final String group;
    private final String name;
    private final String version;
    private final String userId;
    private final String locale;
    private final String brand;
    private final String model;
    private final String city;


    private UpdateDelegate(Builder builder) {
        group = builder.group;
        name = builder.name;
        version = builder.version;
        userId = builder.userId;
        locale = builder.locale;
        brand = builder.brand;
        model = builder.model;
        city = builder.city;
    }

    /**
     * Returns the HttpHelper result unchanged as the Object result.
     */
    @Override
    public Object a(Context ctx, Object... params) {
        NetworkType networkType = NetworkType.getType(ctx);
        // Defaults to 0 when NetworkType.getType returns null.
        int netStatus = 0;
        if (networkType != null) {
            netStatus = networkType.getValue();
        }
        GetBaseUpdateListRequest request = new GetBaseUpdateListRequest();
        // Sends the SDK level as text, for example 23 becomes "23".
        request.androidVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT).toString();
        request.netStatus = netStatus;
        request.group = group;
        request.name = name;
        request.version = version;
        // sourceDir on the package's ApplicationInfo is the path of the installed APK.
        request.md5 = UpdateUtils.d(getApplicationInfo(ctx).sourceDir);
        // Each optional field is set only when it is non-empty; otherwise the request keeps its
        // own value.
        if (!TextUtils.isEmpty(userId)) {
            request.userId = userId;
        }
        if (!TextUtils.isEmpty(locale)) {
            request.locale = locale;
        }
        if (!TextUtils.isEmpty(brand)) {
            request.brand = brand;
        }
        if (!TextUtils.isEmpty(model)) {
            request.model = model;
        }
        if (!TextUtils.isEmpty(city)) {
            request.city = city;
        }

        // ResponseData.class names the type that the reply data is read into.
        return HttpHelper.requestWithErrorToast(false, request, ResponseData.class);
    }

    /**
     * Returns null for a null context or when the lookup throws; the exception is printed, not
     * rethrown.
     */
    private static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo appinfo = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                appinfo = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appinfo;
    }

    /**
     * Takes the three required values; build copies the builder's fields into a new UpdateDelegate
     * whose fields are all final.
     */
    public static class Builder {
        private final String group;
        private final String name;
        private final String version;
        private String userId;
        private String locale;
        private String brand;
        private String model;
        private String city;

        public Builder(String group, String name, String version) {
            this.group = group;
            this.name = name;
            this.version = version;
        }

        public UpdateDelegate build() {
            return new UpdateDelegate(this);
        }
    }
}
