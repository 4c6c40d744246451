/*
 * Wraps an API request for the favorite-company list and keeps the last converted response so
 * callers can read companies and counts from it. transferData stores the cast response, and the
 * accessors read from that stored response; before one arrives, list() returns null.
 */
package com.alibaba.wireless.favorite.supplier.model;

import androidx.annotation.NonNull;

import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompanyResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class FavoriteCompanyModel extends MtopModelSupport {
    private FavoriteCompanyResponseData response;

    public FavoriteCompanyModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object originData) {
        response = (FavoriteCompanyResponseData) originData;
        return response;
    }

    /**
     * Returns null when the list is null or the index is at or past its end.
     */
    public com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany get(int index) {
        List<com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany> list = response.getModelList();
        if (list != null && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public List<com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany> list() {
        return response == null ? null : response.getModelList();
    }

    /**
     * Reports the server's totalCount, not the number of companies loaded; size(int) overwrites
     * that total in the stored response.
     */
    public int size() {
        return response.getTotalCount();
    }

    public void size(int size) {
        response.setTotalCount(size);
    }

    /**
     * Puts the stored response back under the API's response-data key and calls updateData, so
     * bound views refresh from local data without this method sending the request.
     */
    public void reloadWithoutReq() {
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        updateData();
    }

}
