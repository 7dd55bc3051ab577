/*
 * The unchecked exception Reflect throws for any lookup, access or invocation failure, with the
 * original kept as its cause.
 */
package taobao.auction.base.util.reflect;

/**
 * A class, method or call that Reflect could not reach or that threw.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
