package mtopsdk.mtop.domain;

/** Stand-in for the mtop client SDK: how a page wants the answer's JSON. */
public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}
