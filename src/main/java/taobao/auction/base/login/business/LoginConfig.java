/*
 * Holds the environment and app credentials for the login service, built with a fluent Builder
 * from newBuilder. build copies the builder's three values through the setters into a new
 * LoginConfig, so later changes to the builder do not affect configs already built. A value never
 * set stays null.
 */
package taobao.auction.base.login.business;

/**
 * <p/>
 * 淘宝/支付宝一键登录服务配置
 */
public class LoginConfig {
    /**
     * 环境常量
     */
    public enum Env {
        DAILY,
        PRE_RELEASE,
        RELEASE
    }

    private Env env;
    private String appKey;
    private String appSecret;

    public static LoginConfig.Builder newBuilder() {
        return new LoginConfig.Builder();
    }

    public static final class Builder {
        Env env;
        String appKey;
        String appSecret;

        /**
         * Package-private, so code outside this package must start from newBuilder.
         */
        Builder() {
        }

        public LoginConfig.Builder setEnv(Env env) {
            this.env = env;
            return this;
        }

        public LoginConfig.Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public LoginConfig.Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(this);
        }


    }

    LoginConfig(Builder builder) {
        setEnv(builder.env);
        setAppKey(builder.appKey);
        setAppSecret(builder.appSecret);
    }

    public Env getEnv() {
        return env;
    }

    /**
     * The setters are public, so a built config can still be changed after build.
     */
    public void setEnv(Env env) {
        this.env = env;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }


}
