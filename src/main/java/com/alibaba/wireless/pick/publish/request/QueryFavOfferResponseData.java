package com.alibaba.wireless.pick.publish.request;

import com.alibaba.wireless.pick.publish.model.QueryOfferModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** A page of the user's favourite offers and how many there are in all. */
public class QueryFavOfferResponseData implements IMTOPDataObject {
    private Model model;

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public static class Model {
        private int totalCount;
        private List<QueryOfferModel> modelList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<QueryOfferModel> getModelList() {
            return modelList;
        }

        public void setModelList(List<QueryOfferModel> modelList) {
            this.modelList = modelList;
        }
    }
}
