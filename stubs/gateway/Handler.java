package gateway;

/**
 * Gateway stand-in: answers one API. The returned object (a JSONObject, a Map, a List or a bean)
 * becomes the answer's "data"; throwing ApiError makes the call fail with its code and message.
 */
public interface Handler {
    Object handle(Request request) throws ApiError;
}
