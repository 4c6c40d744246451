/*
 * Dynamic page component that shows a search history view and configures it from the component's
 * style map. createView builds the view and keeps it. bindData then sets the title and line limits
 * from that map, and onResume and onDestroy are passed on to the view. Binding before createView
 * has run does nothing.
 */
package com.alibaba.wireless.search.aksearch.dinamicx.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.dinamicx.dto.SearchInputHistoryComponentDto;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchHistoryView;

public class SearchInputHistoryComponent extends RocUIComponent<SearchInputHistoryComponentDto> {

    private SearchHistoryView mSearchHistoryView;

    public SearchInputHistoryComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mSearchHistoryView = new SearchHistoryView(mContext);
        return mSearchHistoryView;
    }

    @Override
    public Class<SearchInputHistoryComponentDto> getTransferClass() {
        return SearchInputHistoryComponentDto.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (mSearchHistoryView == null) {
            return;
        }
        // Data of any other type is ignored.
        if (data instanceof SearchInputHistoryComponentDto) {
            SearchInputHistoryComponentDto dto = (SearchInputHistoryComponentDto) data;
            Object titleObj = dto.componentStyle.get("title");
            if (titleObj instanceof String) {
                mSearchHistoryView.setTitle((String)titleObj);
            }
            // maxLines and expendLines are read only from String values; a missing or non-String
            // value stays 0. Both are parsed before setLine, so one bad number such as "abc" skips
            // setLine entirely, while the title set above remains. Example: maxLines "2" and
            // expendLines "5" give setLine(2, 5), and a missing expendLines gives setLine(2, 0).
            try {
                Object maxLinesObj = dto.componentStyle.get("maxLines");
                Object expendLinesObj = dto.componentStyle.get("expendLines");
                int maxLines = 0;
                if (maxLinesObj instanceof String) {
                    maxLines = Integer.parseInt((String)maxLinesObj);
                }
                int expendLines = 0;
                if (expendLinesObj instanceof String) {
                    expendLines = Integer.parseInt((String)expendLinesObj);
                }
                mSearchHistoryView.setLine(maxLines, expendLines);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSearchHistoryView != null) {
            mSearchHistoryView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchHistoryView != null) {
            mSearchHistoryView.onDestroy();
        }
    }
}
