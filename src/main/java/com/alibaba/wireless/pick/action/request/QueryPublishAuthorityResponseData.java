package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** What the user may publish: whether posts may be published at all, and videos. */
public class QueryPublishAuthorityResponseData implements IMTOPDataObject {
    private ResultModel resultModel;

    public ResultModel getResultModel() {
        return resultModel;
    }

    public void setResultModel(ResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public static class ResultModel {
        private boolean hasPublishAuthority;
        private boolean hasPublishVideoAuthority;

        public boolean isHasPublishAuthority() {
            return hasPublishAuthority;
        }

        public void setHasPublishAuthority(boolean hasPublishAuthority) {
            this.hasPublishAuthority = hasPublishAuthority;
        }

        public boolean isHasPublishVideoAuthority() {
            return hasPublishVideoAuthority;
        }

        public void setHasPublishVideoAuthority(boolean hasPublishVideoAuthority) {
            this.hasPublishVideoAuthority = hasPublishVideoAuthority;
        }
    }
}
