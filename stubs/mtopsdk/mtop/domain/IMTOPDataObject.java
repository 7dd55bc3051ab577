package mtopsdk.mtop.domain;

import java.io.Serializable;

/**
 * Stand-in for the mtop client SDK: marks a request or data object (serializable, so the app can
 * keep it). A request carries API_NAME, VERSION, NEED_ECODE (and NEED_SESSION) and its parameters
 * as fields.
 */
public interface IMTOPDataObject extends Serializable {
}
