package mtopsdk.mtop.domain;

import java.util.Map;

/**
 * Stand-in for the mtop client SDK: a request built by hand (API, version, whether it needs the
 * user, and its parameters as a JSON text / map), as pages send them.
 */
public class MtopRequest {
    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private String data = "{}";
    public Map<String, String> dataParams;

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public String getData() {
        return data;
    }
}
