package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.wireless.detail.model.AlertModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer to passing an offer on to the buyer's other shop: the result and an optional alert.
 */
public class TransferToTaobaoResponseData implements IMTOPDataObject {

    private ResultModel resultModel;
    private AlertModel alertModel;

    public ResultModel getResultModel() {
        return resultModel;
    }

    public void setResultModel(ResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public AlertModel getAlertModel() {
        return alertModel;
    }

    public void setAlertModel(AlertModel alertModel) {
        this.alertModel = alertModel;
    }

    public boolean isConsignSuccess() {
        return resultModel != null && resultModel.isSuccess();
    }

    public static class ResultModel implements IMTOPDataObject {

        private boolean success;
        private String errorMsg;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
