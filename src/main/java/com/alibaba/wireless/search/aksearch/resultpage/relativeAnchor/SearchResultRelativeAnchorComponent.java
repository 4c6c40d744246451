/*
 * Builds a page component that stacks the search nav bar and, when the bound data has items, a
 * list of related anchors. bindData shows at most three items at first. It wires the adapter's
 * show-more button to fetch the next page through RequestSearchResultAnchorData, and the fold
 * button to cut the list back to three. pageIndex, pageSize and tempItems are shared by these
 * callbacks: each accepted reply appends to tempItems and advances pageIndex, and fold resets
 * both. Adapter changes after a fetch are posted through Handler_.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class SearchResultRelativeAnchorComponent extends RocUIComponent<SearchResultRelativeAnchorComponentDto> {

    private SearchResultRelativeAnchorAdapter relativeAnchorAdapter = null;
    private LinearLayout recyLinearLayout;
    private LinearLayout componentLinearLayout;
    private RecyclerView recyclerView ;
    private int pageIndex;
    private int pageSize;
    private List<SearchResultRelativeAnchorComponentDto.ItemsDTO> tempItems;

    public SearchResultRelativeAnchorComponent(Context context) {
        super(context);
    }

    /**
     * The anchor list layout is inflated here, but bindData adds it to the column only when items
     * exist, so without items only the nav bar shows. An exposure event is tracked each time the
     * view is created.
     */
    @Override
    protected View createView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recyLinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.search_result_relative_anchor, null);
        componentLinearLayout = new LinearLayout(mContext);componentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        SearchResultNavBar searchResultNavBar = new SearchResultNavBar(mContext);
        componentLinearLayout.addView(searchResultNavBar);
        DataTrack.getInstance().viewClick("SearchResultActivity", "amlive_search_relativeAnchor_728634104242 "
                , null);
        return componentLinearLayout;
    }

    @Override
    public Class<SearchResultRelativeAnchorComponentDto> getTransferClass() {
        return SearchResultRelativeAnchorComponentDto.class;
    }

    @Override
    public void bindData(final Object data) {
        // Returns early if createView has not run yet, or if data is of another type.
        super.bindData(data);
        if (recyLinearLayout == null || !(data instanceof SearchResultRelativeAnchorComponentDto))
            return;

        final SearchResultRelativeAnchorComponentDto dto = (SearchResultRelativeAnchorComponentDto) data;


        if (dto.items != null && dto.items.size() > 0) {

            componentLinearLayout.addView(recyLinearLayout);

            // subList returns a view backed by dto.items rather than a copy, so tempItems starts
            // as the first three entries of dto.items.
            tempItems = dto.items;
            if (tempItems.size() > 3) {
                tempItems = tempItems.subList(0, 3);
            }

            // Page 1 counts as already shown, so the first show-more asks for page 2 with 5 items.
            pageIndex = 1;
            //页索引和页容量
            pageSize = 5;
            recyclerView = (RecyclerView) recyLinearLayout.findViewById(R.id.search_result_recycleView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            relativeAnchorAdapter = new SearchResultRelativeAnchorAdapter(tempItems);
            relativeAnchorAdapter.setHasMore(dto.hasMore);

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(relativeAnchorAdapter);

            relativeAnchorAdapter.setOnFoldBtnClickListener(new SearchResultRelativeAnchorAdapter.OnFoldBtnClickListener() {
                @Override
                public void onClick() {
                    // Resets to page 1 and the first three items, and forces hasmore true so the
                    // button row offers show-more again. The whole list is then refreshed.
                    pageIndex = 1;
                    relativeAnchorAdapter.hasmore = true;
                    tempItems = tempItems.subList(0, 3);
                    relativeAnchorAdapter.setItems(tempItems);
                    relativeAnchorAdapter.notifyDataChanged(false, 0);
                    DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_fold "
                            , null);
                }
            });

            relativeAnchorAdapter.setOnShowMoreBtnClickListener(new SearchResultRelativeAnchorAdapter.OnShowMoreBtnClickListener() {
                @Override
                public void onClick() {
                    // Always sends "refresh" as the requestType and asks for pageIndex + 1.
                    // pageIndex itself advances only after a reply is accepted.
                    RequestSearchResultAnchorData.sendAnchorDataRequest(dto.keywords, pageIndex + 1, pageSize, "refresh", new NetDataListener() {
                        @Override
                        public void onDataArrive(final NetResult netResult) {
                            if (netResult != null) {
                                if (netResult.isApiSuccess()) {
                                    if (netResult.data != null){
                                        try {
                                            final JSONObject object;
                                            // The reply may come as a POJOResponse wrapping a JSON
                                            // object, or as a bare JSON object. Anything else is
                                            // ignored.
                                            if (netResult.data instanceof POJOResponse){
                                                BaseResponse baseResponse = (BaseResponse) netResult.data;

                                                if (baseResponse.getData() instanceof JSONObject){
                                                    object = (JSONObject) baseResponse.getData();
                                                }else {
                                                    return;
                                                }

                                            }else if (netResult.data instanceof JSONObject){
                                                object = (JSONObject) netResult.data;
                                            }else {
                                                return;
                                            }



                                            final JSONArray jsonArray = object.getJSONArray("items");

                                            // 与已有列表末页首项相同则视为重复数据，不再追加
                                            int check_start = 0;
                                            // Compares the first new company name with the first
                                            // item of the last page already held. Example: with 8
                                            // items held, check_start is 3; with 3 held, it is 0.
                                            // A match drops the whole reply and leaves pageIndex
                                            // unchanged.
                                            if (tempItems.size() > 5 ){
                                                check_start = tempItems.size() - 5;
                                            }
                                            if (tempItems.get(check_start).companyName.equals(jsonArray.getJSONObject(0).getString("companyName"))){
                                                return;
                                            }

                                            // Each JSON entry is parsed into an ItemsDTO and
                                            // appended to tempItems in order.
                                            for (int i = 0 ;i < jsonArray.size(); i++){
                                                SearchResultRelativeAnchorComponentDto.ItemsDTO item = JSONObject.parseObject(jsonArray.get(i).toString(),SearchResultRelativeAnchorComponentDto.ItemsDTO.class);
                                                tempItems.add(item);
                                            }
                                            pageIndex = pageIndex + 1;
                                            Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // hasMore from the reply decides whether the button
                                                    // row still offers show-more. The insertion range
                                                    // uses the reply's size, which notifyDataChanged
                                                    // caps at 5.
                                                    relativeAnchorAdapter.setHasMore(object.getBoolean("hasMore"));
                                                    relativeAnchorAdapter.setItems(tempItems);
                                                    relativeAnchorAdapter.notifyDataChanged(true, jsonArray.size());
                                                    DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_unfold "
                                                            , null);
                                                }
                                            });
                                        }catch (Exception e){
                                            // A failure while parsing or reading the reply, such
                                            // as an empty items array, is caught and printed, and
                                            // the adapter is not updated.
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgress(String apiKey, int progress, int total) {

                        }
                    });
                }
            });
        }


    }

}
