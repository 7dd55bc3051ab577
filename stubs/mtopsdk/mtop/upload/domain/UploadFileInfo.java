package mtopsdk.mtop.upload.domain;

/** Stand-in for the mtop upload SDK: the file to upload and its business code. */
public class UploadFileInfo {
    private String bizCode;
    private String filePath;
    private FileUploadTypeEnum type;

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setType(FileUploadTypeEnum type) {
        this.type = type;
    }

    public FileUploadTypeEnum getType() {
        return type;
    }
}
