package gateway;

/**
 * Gateway stand-in: a call that fails; the app sees its code and message as the answer's ret.
 */
public class ApiError extends Exception {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
