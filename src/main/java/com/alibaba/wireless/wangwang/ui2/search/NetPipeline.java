/*
 * Wraps a non-empty "key_word" from the request params in a response tagged "net", with the
 * keyword itself as the data; an empty keyword gives null.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;

/**
 * 全局搜索，网络搜索
 */
public class NetPipeline implements ISearchDataPipeline {
    @Override
    public Response call(Request data) {
        String keyWord = (String) data.getParams().get("key_word");
        if (TextUtils.isEmpty(keyWord)) {
            return null;
        }
        Response response = new Response();
        response.source = "net";
        response.data = keyWord;
        return response;
    }
}
