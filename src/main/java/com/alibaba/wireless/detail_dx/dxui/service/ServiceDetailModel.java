package com.alibaba.wireless.detail_dx.dxui.service;

/**
 * One row of the service guarantee popup, parsed from the offer's data.serviceDetail array.
 */
public class ServiceDetailModel {
    private String serviceName;
    private String description;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
