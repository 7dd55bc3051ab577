/*
 * Stand-in for anet's strategy centre (no server-side connection strategies here): it formalises a
 * URL as the client does, giving a scheme-relative URL ("//host/path") the scheme asked for (http
 * when none), and leaves a URL that has a scheme as it is.
 */
package anet.channel.strategy;

public class StrategyCenter {

    private static final StrategyCenter instance = new StrategyCenter();

    private StrategyCenter() {
    }

    public static StrategyCenter getInstance() {
        return instance;
    }

    public String getFormalizeUrl(String url) {
        return getFormalizeUrl(url, "http");
    }

    /** null for a null or empty URL */
    public String getFormalizeUrl(String url, String defaultScheme) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.startsWith("//")) {
            return (defaultScheme == null ? "http" : defaultScheme) + ":" + url;
        }
        return url;
    }
}
