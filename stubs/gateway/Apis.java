package gateway;

/**
 * Gateway stand-in: a module's set of APIs. Every class in the package gateway.api that implements
 * this is found when the gateway starts and registers its handlers.
 */
public interface Apis {
    void register(Gateway gateway);
}
