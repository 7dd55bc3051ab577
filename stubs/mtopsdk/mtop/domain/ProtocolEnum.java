package mtopsdk.mtop.domain;

/** Stand-in for the mtop client SDK: the protocol a request asks for (the stand-in's gateway address decides). */
public enum ProtocolEnum {
    HTTP, HTTPSECURE
}
