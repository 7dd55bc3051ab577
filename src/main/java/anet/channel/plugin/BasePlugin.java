/*
 * Base hook class whose beforeCall, afterCall and call all return null unless overridden.
 */
package anet.channel.plugin;

public class BasePlugin {

    public Object beforeCall(Object... args) {
        return null;
    }

    public Object afterCall(Object... args) {
        return null;
    }

    public Object call(Object... args) {
        return null;
    }
}
