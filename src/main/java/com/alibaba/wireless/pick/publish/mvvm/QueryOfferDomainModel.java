/*
 * Turns a network result into the list held by a QueryOfferUIModel. Parsing and page merging go to
 * the IResponseParser given to setResponseParser, and merging uses the superclass when no parser
 * is set. transferData stores the parser's total and replaces the UI list only when the parse is
 * non-empty; hasMore then compares that total with the list size. Without a parser, transferData
 * returns the UI model unchanged.
 */
package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class QueryOfferDomainModel extends MtopModelSupport{
    private int mTotal ;
    private IResponseParser mParser ;

    private QueryOfferUIModel uiModel = new QueryOfferUIModel() ;

    public QueryOfferDomainModel(MtopApi holder) {
        super(holder);
    }

    public boolean hasMore(){
        // With a total of 45 and 20 items loaded this returns true; with 45 items loaded it
        // returns false.
        return mTotal > uiModel.getList().get().size() ;
    }

    public boolean hasData(){
        List list =  uiModel.getList().get() ;
        return list != null && list.size() > 0 ;
    }

    @Override
    public Object transferData(Object mtopRequestResult) {
        if(mParser != null){
            List<ViewModelPOJO> pojoList = mParser.transferData(mtopRequestResult);
            mTotal = mParser.getTotal() ;

            if(pojoList != null && pojoList.size() > 0){
                uiModel.getList().set(mParser.transferData(mtopRequestResult));
            }
        }
        return uiModel ;
    }

    @Override
    public void mergePage(Object lastPageData, Object pageData) {
        if(mParser != null){
            mParser.mergePage(lastPageData,pageData);
        }else {
            super.mergePage(lastPageData,pageData);
        }
    }

    public void setResponseParser(IResponseParser parser){
        this.mParser = parser ;
    }


}
