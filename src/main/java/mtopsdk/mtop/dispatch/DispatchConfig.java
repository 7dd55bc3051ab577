/*
 * Holds one dispatch route configuration (version, domain, domain type, environment mode, degrade
 * flag and a nested fail-over strategy) as a serializable object that can be stored as JSON and
 * restored. A fresh instance is WJAS-typed, ONLINE, degraded and has no strategy until a parser
 * fills these fields in. isValid is the gate a parsed config must pass before it is installed.
 */
package mtopsdk.mtop.dispatch;

import java.io.Serializable;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Dispatch 配置模型
 *
 */
public class DispatchConfig implements Serializable, IMTOPDataObject {
    /**
     * serial Version ID
     */
    private static final long  serialVersionUID = -6455831092302149596L;

    /** 配置版本 */
    public String              version;

    /** Domain值 */
    public String              domain;

    /** Domain类型 */
    public DomainTypeEnum      domainType       = DomainTypeEnum.WJAS;

    /** 环境模式 */
    public EnvModeEnum         envMode          = EnvModeEnum.ONLINE;

    /** 是否降级 */
    public boolean             degraded         = true;

    /** 失败转移 策略 */
    public FailOverStrategy    failOverStrategy;

    @Override
    public String toString() {
        StringBuilder dispatchBuilder = new StringBuilder();
        dispatchBuilder.append("DispatchConfig [");
        dispatchBuilder.append(" version=").append(this.version);
        dispatchBuilder.append(", domain=").append(this.domain);
        dispatchBuilder.append(", domainType=").append(this.domainType);
        dispatchBuilder.append(", envMode=").append(this.envMode);
        dispatchBuilder.append(", degraded=").append(this.degraded);
        dispatchBuilder.append(", failOverStrategy=").append(this.failOverStrategy);
        dispatchBuilder.append("]");
        return dispatchBuilder.toString();
    }

    /**
     * Requires a non-blank version and domain and a non-null envMode. DispatchConfigManager
     * rejects any parsed config that fails this check, so a config that passes always has a usable
     * version for its version comparison.
     */
    public boolean isValid() {
        // version domain envMode
        return !StringUtils.isBlank(this.version) && !StringUtils.isBlank(this.domain)
               && this.envMode != null;
    }

    /**
     * Domain类型枚举
     *
     */
    public enum DomainTypeEnum {
        /**
         * Application Server
         */
        ASERVER("aserver"),

        /**
         * WJAS
         */
        WJAS("wjas"),

        /**
         * DEFAULT 系统默认
         */
        DEFAULT("default");

        /**
         * Lower-case code that the header's first content field is matched against, ignoring case.
         * For example, "ASERVER" and "aserver" both select ASERVER.
         */
        private String domainType;

        public String getDomainType() {
            return this.domainType;
        }

        DomainTypeEnum(String type) {
            this.domainType = type;
        }
    }

    /**
     * 链路切换 策略信息
     *
     */
    public class FailOverStrategy implements Serializable {
        /** serial Version ID */
        private static final long  serialVersionUID    = 6196244944613294204L;

        /** 是否启用失败切换 */
        public boolean             isEnableFailOver;

        /** 失败次数 */
        public long                failed_times;

        /** 失败统计周期 */
        public long                failed_period;

        /**
         * FailOverStrategy is an inner, non-static class, so an instance needs an enclosing config
         * and is created with dispatchConfig.new FailOverStrategy(). Fail-over starts disabled,
         * and failed_times and failed_period start at zero until parsed.
         */
        public FailOverStrategy(){
            this.isEnableFailOver = false;
        }

        @Override
        public String toString() {
            StringBuilder failOverBuilder = new StringBuilder();
            failOverBuilder.append("FailOverStrategy [");
            failOverBuilder.append(" isEnableFailOver=").append(this.isEnableFailOver);
            failOverBuilder.append(", failed_times=").append(this.failed_times);
            failOverBuilder.append(", failed_period=").append(this.failed_period);
            failOverBuilder.append("]");
            return failOverBuilder.toString();
        }
    }
}
