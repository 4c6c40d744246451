package com.alibaba.wireless.divine.support.data;

/**
 * The answer to a diagnose command: which command, whether it worked, what went wrong, the
 * uploaded file and when it was acknowledged.
 */
public class DCommandResponse {

    private long cmdSendLogId;
    private int success;
    private String errorInfo;
    private String fileStr;
    private long ackTime;
    private String utdid;

    public long getCmdSendLogId() {
        return cmdSendLogId;
    }

    public void setCmdSendLogId(long cmdSendLogId) {
        this.cmdSendLogId = cmdSendLogId;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getFileStr() {
        return fileStr;
    }

    public void setFileStr(String fileStr) {
        this.fileStr = fileStr;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }
}
