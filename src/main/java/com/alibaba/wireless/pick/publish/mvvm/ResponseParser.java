/*
 * Converts favourite-offer and online-offer responses into ViewModelPOJO lists and merges
 * successive pages of either type. transferData picks a private parser by the result's runtime
 * type. Each parser records the response's total count, which getTotal exposes, and builds one
 * POJO per offer. mergePage appends the new page's offers onto the previous page object in place
 * and carries over the newer total.
 */
package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.pick.publish.request.QueryFavOfferResponseData;
import com.alibaba.wireless.pick.publish.request.QueryOnlineOfferResponseData;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser implements IResponseParser{


    /**
     * Each call builds a fresh parser, so a total recorded by one instance is not seen by another.
     */
    public static ResponseParser getInstance(){
        return new ResponseParser() ;
    }


    /**
     * Written only by a successful parse; an empty or unrecognized response leaves the value from
     * the previous parse.
     */
    private int mTotal ;
    private int mMaxPage ;


    @Override
    public int getTotal() {
        return mTotal;
    }

    @Override
    public int getMaxPage() {
        return mMaxPage;
    }

    @Override
    public List<ViewModelPOJO> transferData(Object mtopRequestResult){
        if(mtopRequestResult == null){
            return null ;
        }
        if(mtopRequestResult instanceof QueryFavOfferResponseData){
            return parseFavOffer((QueryFavOfferResponseData)mtopRequestResult);
        } else if(mtopRequestResult instanceof QueryOnlineOfferResponseData){
            return parseOnlineOffer((QueryOnlineOfferResponseData)mtopRequestResult);
        }
        // Any other response type yields null without touching the stored total.
        return null ;

    }

    private List<ViewModelPOJO> parseOnlineOffer(QueryOnlineOfferResponseData temp){
         // A missing model, a missing list or an empty list returns null before the total is
         // written, so the earlier total stays.
         if(temp == null
                || temp.getResultModel() == null
                || temp.getResultModel().getOfferList() == null
                || temp.getResultModel().getOfferList().size() == 0){
            return null ;
         }
         QueryOnlineOfferResponseData data = temp ;
         mTotal = data.getResultModel().getTotalCount();
         List<QueryOfferModel> dataModelList = data.getResultModel().getOfferList() ;
         List<ViewModelPOJO> dataList = new ArrayList<>();
         // Order is kept: the POJO at index i comes from the offer at index i.
         for(int i = 0 ; i < dataModelList.size() ; i ++){
             QueryOfferModel model = dataModelList.get(i) ;
             ViewModelPOJO viewModelPOJO = POJOBuilder.build(model);
             dataList.add(viewModelPOJO);
         }
         return dataList ;
    }


    private List<ViewModelPOJO> parseFavOffer(QueryFavOfferResponseData temp){
        if(temp == null
                || temp.getModel() == null
                || temp.getModel().getModelList() == null
                || temp.getModel().getModelList().size() == 0){
            return null ;
        }
        QueryFavOfferResponseData data = temp ;
        mTotal = data.getModel().getTotalCount();
        List<QueryOfferModel> dataModelList = data.getModel().getModelList() ;
        List<ViewModelPOJO> dataList = new ArrayList<>();
        for(int i = 0 ; i < dataModelList.size() ; i ++){
            QueryOfferModel model = dataModelList.get(i) ;
            ViewModelPOJO viewModelPOJO = POJOBuilder.build(model);
            dataList.add(viewModelPOJO);
        }
        return dataList ;
    }


    @Override
    public boolean hasMore() {
        // Reports no further pages whatever the stored total is.
        return false;
    }

    @Override
    public void mergePage(Object lastPageData, Object pageData) {
        // Both pages must be non-null and of exactly the same class; a favourite page paired with
        // an online page is ignored.
        if(pageData == null || lastPageData == null || !lastPageData.getClass().equals(pageData.getClass())){
            return ;
        }
        if(pageData instanceof QueryFavOfferResponseData){
            mergeQueryFav((QueryFavOfferResponseData)lastPageData,(QueryFavOfferResponseData)pageData);
        }else if(pageData instanceof QueryOnlineOfferResponseData){
            mergeQueryOnline((QueryOnlineOfferResponseData)lastPageData, (QueryOnlineOfferResponseData)pageData);
        }
    }

    private void mergeQueryFav(QueryFavOfferResponseData lastPageData, QueryFavOfferResponseData pageData){
        // The previous page object is changed in place. For example, 20 earlier offers plus 20 new
        // ones leave a 40-item list, and the total becomes the new page's count.
        lastPageData.getModel().setTotalCount(pageData.getModel().getTotalCount());
        lastPageData.getModel().getModelList().addAll(pageData.getModel().getModelList()) ;
    }

    private void mergeQueryOnline(QueryOnlineOfferResponseData lastPageData, QueryOnlineOfferResponseData pageData){
        // Same in-place merge as for favourites, using the result model and its offer list.
        lastPageData.getResultModel().setTotalCount(pageData.getResultModel().getTotalCount());
        lastPageData.getResultModel().getOfferList().addAll(pageData.getResultModel().getOfferList()) ;
    }

}
