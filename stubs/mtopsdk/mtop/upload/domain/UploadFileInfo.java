// Stand-in for the gateway's upload descriptor (mtopsdk.mtop.upload.domain.UploadFileInfo): the
// local file and the business code it is uploaded under.
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {
    public String filePath;
    public String bizCode;

    @Override
    public String toString() {
        return "UploadFileInfo[filePath=" + filePath + ", bizCode=" + bizCode + "]";
    }
}
