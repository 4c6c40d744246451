package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.io.Serializable;

/**
 * One expression of a package: its id, package id, name and picture (dynamic and static).
 */
public class Expression implements IXExpression, Serializable {
    private Long pid;
    private Long packageId;
    private String name;
    private String dynamicPath;
    private String staticPath;
    private String roamId;
    private long modifyTime;

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDynamicPath() {
        return dynamicPath;
    }

    public void setDynamicPath(String dynamicPath) {
        this.dynamicPath = dynamicPath;
    }

    public String getStaticPath() {
        return staticPath;
    }

    public void setStaticPath(String staticPath) {
        this.staticPath = staticPath;
    }

    /** When it was last changed; the tables list by it. */
    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRoamId() {
        return roamId;
    }

    public void setRoamId(String roamId) {
        this.roamId = roamId;
    }
}
