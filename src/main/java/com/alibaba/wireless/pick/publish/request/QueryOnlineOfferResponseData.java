package com.alibaba.wireless.pick.publish.request;

import com.alibaba.wireless.pick.publish.model.QueryOfferModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** A page of the seller's offers on sale and how many there are in all. */
public class QueryOnlineOfferResponseData implements IMTOPDataObject {
    private ResultModel resultModel;

    public ResultModel getResultModel() {
        return resultModel;
    }

    public void setResultModel(ResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public static class ResultModel {
        private int totalCount;
        private List<QueryOfferModel> offerList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<QueryOfferModel> getOfferList() {
            return offerList;
        }

        public void setOfferList(List<QueryOfferModel> offerList) {
            this.offerList = offerList;
        }
    }
}
