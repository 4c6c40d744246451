/*
 * Dynamic page component that shows hot search keywords. bindData copies the request id from the
 * tracking JSON into the static SearchRequestConstants.REQUEST_ID. It then hands the view one list
 * with highlighted keywords first and plain ones after. Lifecycle calls are passed on to the view,
 * and bindData does nothing before createView has run.
 */
package com.alibaba.wireless.search.aksearch.dinamicx.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.dinamicx.dto.SearchInputHotKeywordComponentDto;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchHotKeywordView;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class SearchInputHotKeywordComponent extends RocUIComponent<SearchInputHotKeywordComponentDto> {

    protected SearchHotKeywordView mSearchHotKeywordView;

    public SearchInputHotKeywordComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mSearchHotKeywordView = new SearchHotKeywordView(mContext);
        mSearchHotKeywordView.showChange(false);
        return mSearchHotKeywordView;
    }

    @Override
    public Class<SearchInputHotKeywordComponentDto> getTransferClass() {
        return SearchInputHotKeywordComponentDto.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (mSearchHotKeywordView == null) {
            return;
        }
        if (data instanceof SearchInputHotKeywordComponentDto) {
            SearchInputHotKeywordComponentDto dto = (SearchInputHotKeywordComponentDto) data;
            if (!TextUtils.isEmpty(dto.WapTrackInfo)) {
                // Throwable is caught so malformed tracking JSON does not stop the keywords from
                // binding. In that case REQUEST_ID keeps its previous value.
                try {
                    JSONObject object = JSONObject.parseObject(dto.WapTrackInfo);
                    SearchRequestConstants.REQUEST_ID = object.getString("requestId");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // Highlighted keywords go first, and the count passed along marks how many leading
            // entries came from highlightResult. Example: highlightResult ["a"] and result ["b",
            // "c"] give ["a", "b", "c"] with count 1. A null highlightResult gives count 0. result
            // itself must not be null.
            List<String> list = new ArrayList<>();
            if (dto.highlightResult != null) {
                list.addAll(dto.highlightResult);
            }
            list.addAll(dto.result);
            mSearchHotKeywordView.setHotKeywords(list, dto.highlightResult == null ? 0 : dto.highlightResult.size());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSearchHotKeywordView != null) {
            mSearchHotKeywordView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchHotKeywordView != null) {
            mSearchHotKeywordView.onDestroy();
        }
    }
}
