package mtopsdk.mtop.domain;

/** Stand-in for the mtop client SDK: the HTTP method of a request. */
public enum MethodEnum {
    GET, POST
}
