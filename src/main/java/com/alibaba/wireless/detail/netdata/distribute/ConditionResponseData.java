package com.alibaba.wireless.detail.netdata.distribute;

import com.alibaba.wireless.detail.model.AlertModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer to querying or creating a distribution relation: success, what to show, and the chat
 * message to send the supplier.
 */
public class ConditionResponseData implements IMTOPDataObject {

    private boolean success;
    private AlertModel actionModel;
    private MessageInfo messageInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public AlertModel getActionModel() {
        return actionModel;
    }

    public void setActionModel(AlertModel actionModel) {
        this.actionModel = actionModel;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public static class MessageInfo implements IMTOPDataObject {

        private String supplierLoginId;
        private String wangWangSite;
        private String wwMessage;

        public String getSupplierLoginId() {
            return supplierLoginId;
        }

        public void setSupplierLoginId(String supplierLoginId) {
            this.supplierLoginId = supplierLoginId;
        }

        public String getWangWangSite() {
            return wangWangSite;
        }

        public void setWangWangSite(String wangWangSite) {
            this.wangWangSite = wangWangSite;
        }

        public String getWwMessage() {
            return wwMessage;
        }

        public void setWwMessage(String wwMessage) {
            this.wwMessage = wwMessage;
        }
    }
}
