package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop client SDK: a whole gateway answer parsed into a class; subclasses hold the
 * typed "data".
 */
public abstract class BaseOutDo implements IMTOPDataObject {
    public String api;
    public String v;
    public String[] ret;

    public abstract Object getData();
}
