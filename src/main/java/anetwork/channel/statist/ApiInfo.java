/*
 * Pulls the authority, host, port and path out of a request's original URL and, for MTOPSDK
 * requests on a "/gw/" path, the API name and version from the path segments; getApiKey joins name
 * and version into the key used for reporting.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.RequestConfig;

import java.net.URL;

import mtopsdk.common.util.StringUtils;

/**
 * 统计的Api信息
 */
class ApiInfo {
    public String ip_port = "";
    public String ip      = "";
    public String port    = "";
    public String path    = "";
    public String apiName = "";
    public String apiVersion = "";

    /**
     * 从RequestConfig中获取出IP、Path、api、v等信息
     * @param config
     * @return
     */
    public static ApiInfo getApiInfo(RequestConfig config) {
        ApiInfo res = new ApiInfo();
        URL url = config.getOrigUrl();
        if (url != null) {
            res.ip_port = url.getAuthority();
            res.ip = url.getHost();
            // URL.getPort returns -1 when the URL names no port, so that case falls back to "80"
            // even for https URLs.
            if(url.getPort()>0){
            	res.port = String.valueOf(url.getPort());
            }else{
            	//默认值
            	res.port = "80";
            }
            res.path = url.getPath();
            String userAgent = config.getUserAgent();

            if (userAgent != null && userAgent.contains("MTOPSDK") && res.path.contains("/gw/")) { //$NON-NLS-1$ //$NON-NLS-2$
                // A path such as "/gw/mtop.a.b/1.0/" splits to ["", "gw", "mtop.a.b", "1.0"]
                // because of the leading slash, so index 2 is the name and index 3 the version;
                // shorter paths leave both empty.
                String[] paramsArray = res.path.split("/");
                if (paramsArray.length >= 4) {
                    res.apiName = paramsArray[2];
                    res.apiVersion = paramsArray[3];
                }
            }
        }
        return res;
    }

    /**
     * 根据apiName和apiVersion拼接出一个线上用来统计的api Key
     * @return
     */
    public String getApiKey() {
        return StringUtils.concatStr2LowerCase(apiName, apiVersion);
    }
}
