/*
 * Lets the user search points of interest by keyword near a starting coordinate and pick one to
 * return. The start latitude and longitude come from the launching intent. A submit tap or any
 * editor action trims the input and, if it is not blank, starts an asynchronous AMap POI search
 * bounded around that point. Matching results become position models that replace the list.
 * Tapping a row sets result code 1 with the chosen coordinates and name and closes the screen.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.PositionRecyclerView;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PositionSearchActivity extends WWBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, PoiSearch.OnPoiSearchListener {
    /**
     * Replaced on every search; results are accepted only when their query equals this one, so a
     * late reply to an earlier search is ignored.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    private FrameLayout searchBtn;
    private EditText editText;

    /**
     * Both default to 0 when the intent lacks these extras.
     */
    private double currentLatitude;
    private double currentLongitude;

    private PositionRecyclerView recyclerView;

    private WWEmptyView mWWEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wave_position_search);
        initIntent();
        initViews();
        createEmptyView();

        searchBtn.setOnClickListener(this);

        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 100);

    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent != null){
            currentLatitude = intent.getDoubleExtra("latitude", 0);
            currentLongitude = intent.getDoubleExtra("longitude", 0);
        }
    }

    private void initViews(){
        findViewById(R.id.ww_search_back).setOnClickListener(this);

        searchBtn = (FrameLayout) findViewById(R.id.ww_search_submit);
        editText = (EditText) findViewById(R.id.ww_search_input);
        editText.setOnEditorActionListener(this);
        recyclerView = (PositionRecyclerView) findViewById(R.id.search_listview);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        recyclerView.setOnItemClickListener(new PIOCallback() {
            @Override
            public void onClick(PositionModel model) {
                Intent intent = new Intent();
                intent.putExtra("latitude", model.getmLatitude());
                intent.putExtra("longitude", model.getmLongitude());
                intent.putExtra("addressName", model.getName());
                // The caller gets result code 1 with latitude, longitude and addressName extras.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * The empty view is created only once, while the image and the no-result text are set on every
     * call.
     */
    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
        // 设置显示文字
        mWWEmptyView.setText("无结果");
    }


    private void searchButton() {
        String searchString = checkEditText(editText);
        // checkEditText yields an empty string for null, empty or whitespace-only input, so all of
        // these show the prompt instead of searching.
        if ("".equals(searchString)) {
            ToastUtil.showToast("请输入搜索关键字");
            return;
        } else {
            doSearchQuery(searchString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ww_search_back:
                KeyboardUtil.dismissKeyboard(editText);
                finish();
                break;
            case R.id.ww_search_submit:
                KeyboardUtil.dismissKeyboard(editText);
                searchButton();
                break;
            default:
                break;
        }
    }

    protected void doSearchQuery(String queryString) {
        LatLonPoint searchLatlng = new LatLonPoint(currentLatitude, currentLongitude);
        // Searches by keyword only, with empty category and city; the area is limited by the bound
        // set below.
        query = new PoiSearch.Query(queryString, "",
                "");
        // Asks for the first page of at most 10 results; no further pages are requested.
        query.setPageSize(10);
        query.setPageNum(0);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Limits the search to a 20000 meter radius around the start point from the intent.
        poiSearch.setBound(new PoiSearch.SearchBound(searchLatlng, 20000, true));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * Returns the trimmed text, or an empty string when the field or its text is null or blank;
     * for example, "  park " gives "park".
     */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null
                && !(editText.getText().toString().trim().equals(""))) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 is handled; for any other code the list stays as it was and nothing is
        // shown.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    List<PositionModel> list = new ArrayList<>();
                    // Each POI becomes a model named by its title and carrying its coordinates.
                    for(PoiItem item : poiItems) {
                        PositionModel model = new PositionModel();
                        model.setName(item.getTitle());
                        // Province, city, area and snippet are joined with no separator into the
                        // detail line.
                        model.setDetail(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
                        model.setmLatitude(item.getLatLonPoint().getLatitude());
                        model.setmLongitude(item.getLatLonPoint().getLongitude());
                        list.add(model);
                    }
                    // Replaces the list instead of appending, so only the latest search's results
                    // are shown.
                    recyclerView.setList(list);
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action, whatever its action id, starts a search; returning true marks the
        // action as handled.
        searchButton();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen goes to the background.
        if (editText != null) {
            KeyboardUtil.dismissKeyboard(editText);
        }
    }
}
