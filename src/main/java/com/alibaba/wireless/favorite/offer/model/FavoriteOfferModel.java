/*
 * Turns each favorite-offer page response into a list-backed UI model, and keeps that UI list and
 * the raw response list in step when items are removed or the total changes. transferData stores
 * the response and then rebuilds or extends the UI list. Each later edit changes the stored
 * response, puts it back into the inherited dataMap under the API's response key, and then changes
 * the UI list the same way. Every editing method reads the stored response, so transferData must
 * have run before any of them.
 */
package com.alibaba.wireless.favorite.offer.model;

import androidx.annotation.NonNull;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffer;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffersResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteOfferModel extends MtopModelSupport {

    /**
     * Set only in transferData; updateTotalCount, remove and removeAll edit this object and write
     * it back into dataMap.
     */
    private FavoriteOffersResponseData response;
    private FavoriteOfferUIModel uiModel = new FavoriteOfferUIModel();

    public FavoriteOfferModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        response = (FavoriteOffersResponseData) data;
        uiModel.build(response);
        uiModel.setTotalCount(response.getTotalCount());
        return uiModel;
    }

    public int totalCount(){
        return uiModel.totalCount;
    }

    public void updateTotalCount(int totalCount){
        response.setTotalCount(totalCount);
        // Puts the edited response back into dataMap so the stored data matches the count now
        // shown.
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        uiModel.setTotalCount(totalCount);
    }

    public Object get(int position){
        return uiModel.modelList.get().get(position);
    }

    public void remove(int index){
        // The same index is used on the response list and on the UI list, so both must hold the
        // same items in the same order.
        response.getModelList().remove(index);
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        uiModel.modelList.remove(index);
    }

    public void removeAll(List list){
        if(list != null && list.size() > 0) {
            // Unwraps each ViewModelPOJO to its FavoriteOffer so the response list can be cleaned
            // by value; elements of other types are skipped here but still passed to the UI list's
            // removeAll.
            List<FavoriteOffer> removeList = new ArrayList<FavoriteOffer>();
            for(Object o : list){
                if(o instanceof ViewModelPOJO) {
                    ViewModelPOJO pojo = (ViewModelPOJO) o;
                    removeList.add((FavoriteOffer)pojo.getPojo());
                }
            }
            response.getModelList().removeAll(removeList);
            dataMap.put(getApi().RESPONSE_DATA_KEY, response);
            uiModel.modelList.removeAll(list);
        }
    }

    public List<ViewModelPOJO> getPojoList(){
        return uiModel != null ? uiModel.modelList.get() : null;
    }

    public class FavoriteOfferUIModel {
        protected OBListField modelList = new OBListField();
        protected int totalCount;

        public void build(FavoriteOffersResponseData response) {
            // 非首页时只追加尚未展示的数据
            int startIndex = response.getPageIndex() != 1 ? modelList.get().size() : 0;
            List modelPojoList = new ArrayList<>();
            for (int i = startIndex; i < response.getModelList().size(); i++) {
                modelPojoList.add(POJOBuilder.build(response.getModelList().get(i)));
            }
            if(startIndex == 0) {
                modelList.set(modelPojoList);
            }else{
                modelList.addAll(modelPojoList);
            }
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
