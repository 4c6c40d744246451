/*
 * Data-engine step for conversation search. It reads the keyword, the result type and the
 * conversation ID from the request params and queries SearchUtil.getConversationData. The
 * resulting list is wrapped in a Response whose source is "conversation".
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;

import java.util.List;

public class ConversationPipeline implements ISearchDataPipeline {

    @Override
    public Response call(Request data) {
        String keyword = (String) data.getParams().get("key_word");
        String sourcType = (String) data.getParams().get("search_result_type");
        String conversationId = (String) data.getParams().get("key_conversation_id");
        // Only the keyword is required: a blank one yields null instead of a Response. The type
        // and conversation ID may be absent and are passed on as null.
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        Response mdata = new Response();
        List<AllSearchBaseResultData> datas = SearchUtil.getConversationData(keyword, sourcType, conversationId);
        mdata.source = "conversation";
        mdata.data = datas;
        return mdata;
    }
}
