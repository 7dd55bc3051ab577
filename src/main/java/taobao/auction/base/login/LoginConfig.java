/*
 * Holds the login environment, app key and ttid. Only Builder can create it, copying its three
 * fields, while the setters still allow changes afterwards.
 */
package taobao.auction.base.login;


class LoginConfig {
    private Env environment;
    private String appKey;
    private String ttid;

    /**
     * Fields never set on the Builder stay null here.
     */
    private LoginConfig(Builder builder) {
        setEnvironment(builder.environment);
        setAppKey(builder.appKey);
        setTtid(builder.ttid);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Env getEnvironment() {
        return environment;
    }

    public void setEnvironment(Env environment) {
        this.environment = environment;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public enum Env {
        DAILY,
        PRE_RELEASE,
        RELEASE,
    }

    /**
     * Each setter returns the same Builder, so calls chain. build can be called more than once,
     * and each call makes a separate LoginConfig from the current values.
     */
    public static final class Builder {
        private Env environment;
        private String appKey;
        private String ttid;

        private Builder() {
        }

        public Builder environment(Env environment) {
            this.environment = environment;
            return this;
        }

        public Builder appKey(String val) {
            appKey = val;
            return this;
        }

        public Builder ttid(String val) {
            ttid = val;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }
}
