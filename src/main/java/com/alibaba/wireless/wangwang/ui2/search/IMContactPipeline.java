/*
 * Turns a search request into contact results. It reads "key_word" from the request params,
 * queries contacts through IMSearchUtil, and tags the response "contact", which the card factory
 * maps to a contact card.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.im.util.IMSearchUtil;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;

import java.util.List;

/**
 * 全局搜索，IM联系人搜索
 */
public class IMContactPipeline implements ISearchDataPipeline {
    @Override
    public Response call(Request data) {
        String keyWord = (String) data.getParams().get("key_word");
        // A missing or empty keyword yields null rather than an empty response.
        if (TextUtils.isEmpty(keyWord)) {
            return null;
        }
        Response response = new Response();
        List<AllSearchBaseResultData> dataList = IMSearchUtil.getContactData(keyWord);
        response.source = "contact";
        response.data = dataList;
        return response;
    }
}
