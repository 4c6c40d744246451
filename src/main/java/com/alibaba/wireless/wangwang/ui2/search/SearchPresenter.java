/*
 * Drives a local search over items that a subclass's model supplies. The constructor loads all
 * items and a default list. searchKey either restores the default list or runs a background filter
 * whose results are published back to the view. Matching is a lowercase substring test against
 * each item's composed search string, then its name, and mSearchResult holds the list last handed
 * to the view. createModel is called from this constructor, before any subclass fields are
 * initialised.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜索公共逻辑展示层
 */
public abstract class SearchPresenter {
    protected ISearchView mISearchView;

    private ISearchModel mISearchModel;

    private List<IBaseData> mAllData;

    private SimpleFilter mSimpleFilter;

    private List<IBaseData> mSearchResult;

    /**
     * Shown when the key is empty; it is never null after loadData, because a null from the model
     * becomes an empty list.
     */
    private List<IBaseData> mDefautResult;

    private Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");

    private String currentLoginId;

    public SearchPresenter(ISearchView iSearchView, String currentLoginId) {
        this.mISearchView = iSearchView;
        this.currentLoginId = currentLoginId;
        // The model must exist before loadData, which reads from it.
        mISearchModel = createModel();
        mSimpleFilter = new SimpleFilter();
        loadData();
        // Starts from the default list and shows it at once only when it has items.
        mSearchResult = mDefautResult;
        if (!CollectionUtil.isEmpty(mSearchResult)) {
            refreshUI("");
        }
    }

    protected Context getContext() {
        return mISearchView.getContext();
    }

    /**
     * Replaces both lists from the model, but mSearchResult keeps pointing at the old default list
     * until the next search.
     */
    public void loadData() {
        mAllData = mISearchModel.getData(currentLoginId);
        mDefautResult = mISearchModel.getDefaultData(currentLoginId);
        if (mDefautResult == null) {
            mDefautResult = new ArrayList<IBaseData>();
        }
    }


    public void searchKey(String key) {
        // An empty key skips the filter and refreshes synchronously with the default list.
        if (TextUtils.isEmpty(key)) {
            mSearchResult = mDefautResult;
            refreshUI("");
        } else {
            // Filter runs performFiltering on a worker thread, then publishResults on the thread
            // that created the filter, which here is the constructor's thread.
            mSimpleFilter.filter(key);
        }
    }

    public void refreshUI(String key) {
        mISearchView.setData(mSearchResult, key);
    }

    public abstract ISearchModel createModel();

    private class SimpleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (TextUtils.isEmpty(prefix)) {
                results.values = null;
                return results;
            }
            // The key is lowercased once; for example, "Ab" matches an item whose search string is
            // "xaBy".
            prefix = prefix.toString().toLowerCase();
            boolean isChineseCharacters = chinesePattern.matcher(prefix).find();
            // With no loaded items, the result is a copy of the default list.
            if (prefix.length() == 0 || mAllData == null) {
                ArrayList<IBaseData> list = new ArrayList<IBaseData>(mDefautResult);
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();

                List<IBaseData> values = mAllData;

                final int count = values.size();
                final List<IBaseData> newValues = new ArrayList<IBaseData>(count);

                for (int i = 0; i < count; i++) {
                    final IBaseData value = values.get(i);
                    if (value != null) {
                        String searchString = SearchStrUtil.getSearchString(value);

                        // Both branches apply the same test: the search string first and then the
                        // name, each as a lowercased substring match, so an item is added at most
                        // once.
                        if (!isChineseCharacters) {
                            if (searchString.toLowerCase().contains(prefixString)) {
                                newValues.add(value);
                            } else {
                                String name = value.getName();
                                if (name != null && name.toLowerCase().contains(prefixString)) {
                                    newValues.add(value);
                                }
                            }
                        } else {
                            if (searchString.toLowerCase().contains(prefixString)) {
                                newValues.add(value);
                            } else {
                                String name = value.getName();
                                if (name != null && name.toLowerCase().contains(prefixString)) {
                                    newValues.add(value);
                                }
                            }
                        }

                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty constraint restores the default list instead of using the filter output.
            if (constraint == null || constraint.length() == 0) {
                mSearchResult = mDefautResult;
            } else {
                mSearchResult = (List<IBaseData>) results.values;
            }
            refreshUI(constraint.toString());
        }
    }
}
