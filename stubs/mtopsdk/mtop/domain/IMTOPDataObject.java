package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop client SDK: marks a request or data object. A request carries API_NAME,
 * VERSION, NEED_ECODE (and NEED_SESSION) and its parameters as fields.
 */
public interface IMTOPDataObject {
}
