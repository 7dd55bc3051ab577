package mtopsdk.mtop.upload.domain;

/** Stand-in for the mtop upload SDK: the kind of an upload. */
public enum FileUploadTypeEnum {
    NORMAL
}
