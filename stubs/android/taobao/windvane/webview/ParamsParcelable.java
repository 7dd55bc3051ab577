/*
 * Stand-in for WindVane's view-controller options (outside code).
 */
package android.taobao.windvane.webview;

public class ParamsParcelable {
    boolean jsbridgeEnabled = true;
    boolean navBarEnabled = true;
    boolean supportPullRefresh;
    boolean showLoading;

    public void setJsbridgeEnabled(boolean enabled) {
        jsbridgeEnabled = enabled;
    }

    public void setNavBarEnabled(boolean enabled) {
        navBarEnabled = enabled;
    }

    public void setSupportPullRefresh(boolean support) {
        supportPullRefresh = support;
    }

    public void setShowLoading(boolean show) {
        showLoading = show;
    }
}
