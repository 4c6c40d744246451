/*
 * Search page for a seller. It shows the member's stored search history in a ListView, between an
 * all-categories header and a clear-history footer, and opens WNOfferActivity with a URL made from
 * the wn_offer_url template and the member id. A toolbar search moves its keyword to the front of
 * the history, stores the history through WNSearchHelper, opens the offer list and reloads the
 * history. Tapping a history row searches again, the header opens all categories, and the footer
 * clears the stored history. History is loaded or stored only when mMemberId is non-empty.
 */
package com.alibaba.wireless.winport.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.winport.adapter.search.WNSearchHistoryAdapter;
import com.alibaba.wireless.winport.helper.WNSearchHelper;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.model.WNSearchHistoryRecord;
import com.alibaba.wireless.winport.uikit.widget.search.WNSearchToolBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WNSearchActivity extends WNBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        WNSearchToolBar.IOnSearchClick {

    /**
     * Spm value counted on resume and appended to every offer URL opened from this page.
     */
    private static final String SPM = "a262fh.11431564.0.0";

    //搜索工具
    private WNSearchToolBar mSearchToolBar;
    //List-View
    private ListView mListView;
    //Header-View
    private View mHeaderView;
    //Footer-View
    private View mFooterView;
    //搜索历史记录
    private TextView mSearchTip;
    //历史记录适配
    private WNSearchHistoryAdapter mSearchHistoryAdapter;
    //历史记录
    private List<WNSearchHistoryRecord> mSearchHistoryRecords = new ArrayList<>();

    @Override
    protected void onDestroy() {
        if (mSearchHistoryRecords != null) {
            mSearchHistoryRecords.clear();
        }
        if (mSearchToolBar != null) {
            mSearchToolBar.setOnSearchClick(null);
        }
        if (mListView != null) {
            mListView.setOnItemClickListener(null);
        }
        if (mHeaderView != null) {
            mHeaderView.setOnClickListener(null);
        }
        if (mFooterView != null) {
            mFooterView.setOnClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmManager.getInstance().addSpmCnt(SPM, "custom");
    }

    @Override
    public void onClick(View view) {
        if (view == mHeaderView) {
            //查询全部分类的offer
            forwardOfferAllCategory();
        } else if (view == mFooterView) {
            //清除历史搜索
            clearSearchHistory();
        }
    }

    @Override
    public void findAllViewsByIds() {
        mSearchToolBar = (WNSearchToolBar) findViewById(R.id.activity_wn_search_tool_bar);
        mListView = (ListView) findViewById(R.id.activity_wn_search_list_view);
        //添加Header-View,Footer-View
        addHeaderAndFooterViewForListView();
        //历史记录
        mSearchHistoryAdapter = new WNSearchHistoryAdapter();
        mListView.setAdapter(mSearchHistoryAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mSearchToolBar != null) {
            mSearchToolBar.showKeyBoard();
        }
        if (intent == null) {
            return;
        }
        String newUrl = intent.getStringExtra("URL");
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        if (TextUtils.equals(WNPageSpm.getUrlWithoutSpm(mUrl), WNPageSpm.getUrlWithoutSpm(newUrl))) {
            return;
        }
        getIntentExtraParams(intent);
        loadActivityRelativeData();
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_wn_search_layout;
    }

    @Override
    public void loadActivityRelativeData() {
        //搜索的时候，需要这个MemberId
        mSearchToolBar.setMemberId(mMemberId);
        if (TextUtils.isEmpty(mMemberId)) {
            return;
        }
        //清除历史
        mSearchHistoryRecords.clear();
        //查询用户历史记录
        List<WNSearchHistoryRecord> searchHistoryRecords = WNSearchHelper.querySearchHistoryWithMemberId(mMemberId);
        if (searchHistoryRecords != null && !searchHistoryRecords.isEmpty()) {
            mSearchTip.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
            //合并历史记录
            mSearchHistoryRecords.addAll(searchHistoryRecords);
        } else {
            mSearchTip.setVisibility(View.GONE);
            mFooterView.setVisibility(View.GONE);
        }
        mSearchHistoryAdapter.setSearchHistoryRecords(mSearchHistoryRecords);
    }

    @Override
    public void registerRelativeListener() {
        mHeaderView.setOnClickListener(this);
        mFooterView.setOnClickListener(this);
        mSearchToolBar.setOnSearchClick(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onSearchClick(WNSearchHistoryRecord searchRecord) {
        if (searchRecord == null) {
            return;
        }
        if (TextUtils.isEmpty(mMemberId)) {
            return;
        }
        //插入到列表
        insertSearchHistoryRecord2List(searchRecord);
        //保存在本地
        WNSearchHelper.storeWithSearchRecords(mMemberId, mSearchHistoryRecords);
        //去查询
        forward2OfferWithKeyword(searchRecord.getKey());
        //更新历史记录
        loadActivityRelativeData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View rawView, int position, long id) {
        if (mSearchHistoryAdapter == null) {
            return;
        }
        // ListView positions include header rows, so the header count is subtracted. With one
        // header, position 3 maps to record 2; the header gives -1 and the footer gives the list
        // size, and both are rejected.
        int currentPosition = position - mListView.getHeaderViewsCount();
        if (currentPosition < 0 || currentPosition >= mSearchHistoryRecords.size()) {
            return;
        }
        WNSearchHistoryRecord searchHistoryRecord = mSearchHistoryAdapter.getItem(currentPosition);
        if (searchHistoryRecord != null) {
            //去查询
            forward2OfferWithKeyword(searchHistoryRecord.getKey());
            //设置关键字
            if (mSearchToolBar != null) {
                mSearchToolBar.setText(searchHistoryRecord.getKey());
            }
        }
    }

    /**
     * 添加ListView的头部和底部
     */
    private void addHeaderAndFooterViewForListView() {
        mHeaderView = LayoutInflater.from(WNSearchActivity.this).
                inflate(R.layout.widget_wn_search_all_category_layout, null);
        mSearchTip = (TextView) mHeaderView.findViewById(R.id.widget_wn_search_all_category_history);
        mListView.addHeaderView(mHeaderView);

        mFooterView = LayoutInflater.from(WNSearchActivity.this).
                inflate(R.layout.widget_wn_search_clear_history_layout, null);
        mListView.addFooterView(mFooterView);
    }

    /**
     * 查询全部分类
     */
    private void forwardOfferAllCategory() {
        if (mSearchToolBar != null) {
            mSearchToolBar.setText("");
        }
        Intent intent = new Intent(WNSearchActivity.this, WNOfferActivity.class);
        String offerUrl = String.format(getString(R.string.wn_offer_url), mMemberId);
        offerUrl = WNPageSpm.getUrlWithSpmValue(offerUrl, SPM);
        intent.putExtra("URL", offerUrl);
        startActivity(intent);
    }

    /**
     * 清除历史记录
     */
    private void clearSearchHistory() {
        if (TextUtils.isEmpty(mMemberId)) {
            return;
        }
        //清除历史搜索记录
        WNSearchHelper.clearStoreWithKey(mMemberId);
        //更新历史记录
        loadActivityRelativeData();
    }

    /**
     * 历史纪录查询offer
     */
    private void forward2OfferWithKeyword(String historyRecordKey) {
        if (TextUtils.isEmpty(historyRecordKey) || historyRecordKey.trim().length() == 0) {
            return;
        }
        Intent intent = new Intent(WNSearchActivity.this, WNOfferActivity.class);
        String offerUrl = String.format(getString(R.string.wn_offer_url), mMemberId);
        try {
            historyRecordKey = URLEncoder.encode(historyRecordKey.trim(), "UTF-8");
            offerUrl += "&keywords=" + historyRecordKey;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        offerUrl = WNPageSpm.getUrlWithSpmValue(offerUrl, SPM);
        intent.putExtra("URL", offerUrl);
        startActivity(intent);
    }

    /**
     * 插入历史数据到列表
     */
    private void insertSearchHistoryRecord2List(WNSearchHistoryRecord searchHistoryRecord) {
        if (!mSearchHistoryRecords.isEmpty()) {
            for (Iterator<WNSearchHistoryRecord> iterator = mSearchHistoryRecords.iterator(); iterator.hasNext(); ) {
                WNSearchHistoryRecord record = iterator.next();
                if (searchHistoryRecord.getKey().equals(record.getKey())) {
                    iterator.remove();
                    break;
                }
            }
        }
        mSearchHistoryRecords.add(0, searchHistoryRecord);
    }
}
