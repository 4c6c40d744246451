/*
 * Bean for one certificate entry. It is filled when the popup handler parses its JSON data array,
 * and the list adapter reads one bean per row. All fields are strings; a null or empty expiry is
 * shown by the adapter as a dash.
 */
package com.alibaba.wireless.detail_dx.dxui.certificate;

public class CertificateDetailModel {
    private String certName;
    private String iconUrl;
    private String certOrganization;
    private String certExpire;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCertOrganization() {
        return certOrganization;
    }

    public void setCertOrganization(String certOrganization) {
        this.certOrganization = certOrganization;
    }

    public String getCertExpire() {
        return certExpire;
    }

    public void setCertExpire(String certExpire) {
        this.certExpire = certExpire;
    }
}
