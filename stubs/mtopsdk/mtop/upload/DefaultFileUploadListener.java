package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

/** Stand-in for the mtop upload SDK: the steps of one upload (called on the upload's thread). */
public class DefaultFileUploadListener {

    public void onStart() {
    }

    /** percent of the file sent */
    public void onProgress(int progress) {
    }

    /** the file is stored; url is where it can be read */
    public void onFinish(UploadFileInfo fileInfo, String url) {
    }

    public void onError(String errorCode, String errorMsg, String errorDetail) {
    }
}
