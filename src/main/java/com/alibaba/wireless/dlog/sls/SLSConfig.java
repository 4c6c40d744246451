/*
 * Settings for an Aliyun SLS log producer: the endpoint, project and log store, five credential
 * fields and a producer callback. It only stores values; setters keep their arguments as given and
 * nothing is validated or parsed.
 */
package com.alibaba.wireless.dlog.sls;

import com.aliyun.sls.android.producer.LogProducerCallback;

public class SLSConfig {
    private String endPoint;
    private String project;
    private String logStore;
    /**
     * StatusCode through Expiration use the same names as the fields of SLSData, so credentials
     * read into an SLSData can be copied here one field at a time through the matching accessors.
     */
    private String StatusCode;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    /**
     * The expiry is kept as an unparsed string, and nothing in this class compares it with the
     * current time.
     */
    private String Expiration;
    /**
     * This stays null until setLogProducerCallback is called.
     */
    private LogProducerCallback logProducerCallback;

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLogStore() {
        return logStore;
    }

    public void setLogStore(String logStore) {
        this.logStore = logStore;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public LogProducerCallback getLogProducerCallback() {
        return logProducerCallback;
    }

    public void setLogProducerCallback(LogProducerCallback logProducerCallback) {
        this.logProducerCallback = logProducerCallback;
    }
}
