/*
 * Plain data holder for one diagnosis command as decoded from a push message and consumed by the
 * diagnose service, with a getter and setter per field and no validation.
 */
package com.alibaba.wireless.divine.model;

public class DCommand {

    /**
     * Identifies the command. It is the key in the persisted finish-command cache and the log id
     * echoed in every response.
     */
    private long cmdSendId;
    private String cmdName;
    private String cmdParams;
    /**
     * The value diagnose selects information collection. Any other value, null included, is
     * handled as a recover command.
     */
    private String cmdType;
    private String moduleName;
    /**
     * Epoch milliseconds, compared against System.currentTimeMillis for batch commands.
     */
    private long expireTime;
    private String vstart;
    private String vend;
    private boolean isBatchCommand;

    public long getCmdSendId() {
        return cmdSendId;
    }

    public void setCmdSendId(long cmdSendId) {
        this.cmdSendId = cmdSendId;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getCmdParams() {
        return cmdParams;
    }

    public void setCmdParams(String cmdParams) {
        this.cmdParams = cmdParams;
    }

    public String getCmdType() {
        return this.cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getVstart() {
        return vstart;
    }

    public void setVstart(String vstart) {
        this.vstart = vstart;
    }

    public String getVend() {
        return vend;
    }

    public void setVend(String vend) {
        this.vend = vend;
    }

    public boolean isBatchCommand() {
        return isBatchCommand;
    }

    public void setBatchCommand(boolean batchCommand) {
        isBatchCommand = batchCommand;
    }
}
