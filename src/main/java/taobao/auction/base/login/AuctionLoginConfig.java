/*
 * Builds the login settings from the app environment. getLoginConfig fills a LoginConfig with the
 * environment, app key and ttid read from AppEnv. getLoginUIContext returns a context whose
 * applyAppearance installs fixed login-page extensions on AliUserLogin. AuctionLoginHelper.init
 * passes both to TaobaoLogin.
 */
package taobao.auction.base.login;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.ButtonStyle;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

import taobao.auction.base.env.AppEnv;

public class AuctionLoginConfig {
    public static LoginConfig getLoginConfig() {
        LoginConfig.Builder builder = LoginConfig.newBuilder();
        builder.environment(toEnv(AppEnv.getEnvIndex()));
        builder.appKey(AppEnv.getConfigValue(3));
        builder.ttid(AppEnv.getTtid());
        return builder.build();
    }

    public static LoginUIContext getLoginUIContext() {
        // Nothing is installed until applyAppearance is called, and each call sets a new
        // extensions object on AliUserLogin.
        LoginUIContext context = new LoginUIContext() {
            @Override
            public void applyAppearance() {
                AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions() {

                    @Override
                    public String getLoginPageTitle() {
                        // The page title is a fixed string, not taken from configuration.
                        return "淘宝账户登录";
                    }

                    @Override
                    public ButtonStyle getButtonStyle() {
                        return null;
                    }

                    /** 登录页底部是否显示注册 */
                    @Override
                    public boolean needRegister() {
                        return true;
                    }

                    /** 登录页底部是否显示找回密码 */
                    @Override
                    public boolean needFindPwd() {
                        return true;
                    }

                    /** 登录页面是否需要title bar */
                    @Override
                    public boolean needLoginTitle() {
                        return true;
                    }

                    /** 登录页面是否需要返回按钮 */
                    @Override
                    public boolean needLoginBackButton() {
                        return true;
                    }

                });
            }
        };
        return context;
    }

    /**
     * Maps the AppEnv index: 0 to RELEASE, 1 to PRE_RELEASE and 2 to DAILY. Any other value, such
     * as -1 or 5, falls back to RELEASE.
     */
    private static LoginConfig.Env toEnv(int env) {
        switch (env) {
            case 0:
                return LoginConfig.Env.RELEASE;

            case 1:
                return LoginConfig.Env.PRE_RELEASE;

            case 2:
                return LoginConfig.Env.DAILY;

            default:
                return LoginConfig.Env.RELEASE;
        }
    }
}
