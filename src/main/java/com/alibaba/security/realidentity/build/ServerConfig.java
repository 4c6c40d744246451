/*
 * Serializable holder of one server configuration entry, with name, sg configuration and status
 * strings that are read and written through plain getters and setters without checks.
 */
package com.alibaba.security.realidentity.build;

import java.io.Serializable;

public class ServerConfig implements Serializable {
    /**
     * 名称
     */
    public String name;
    /**
     * sg配置
     */
    public String sgConfig;
    /**
     * 状态
     */
    public String status;

    public String getName() {
        return name;
    }

    public String getSgConfig() {
        return sgConfig;
    }

    public String getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSgConfig(String sgConfig) {
        this.sgConfig = sgConfig;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
