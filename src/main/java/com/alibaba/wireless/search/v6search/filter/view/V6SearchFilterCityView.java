/*
 * Shows a city picker panel as an expandable province and city list parsed from a raw resource.
 * Tapping a child records it as the chosen province (type 0) or city, raises its search count in
 * ProvinceCityDao, logs the tap and passes the item to the registered OnItemSelectedListener. On
 * first use it also fills the province and city database, guarded by a preferences flag so the
 * insert succeeds only once.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.mro.R;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.search.util.CategoryUtil;
import com.alibaba.wireless.search.v5search.adapter.ProvinceCityItemAdapter;
import com.alibaba.wireless.search.v5search.city.CityItem;
import com.alibaba.wireless.search.v5search.city.ProvinceModel;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v6search.view.PopCommonView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

/**
 * 城市选择面板
 */
public class V6SearchFilterCityView extends PopCommonView {

	/**
	 * Preferences flag set to true once a batch insert of the city list has succeeded; while it is
	 * false, each inflation tries the insert again.
	 */
	public static final String PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE = "is_province_city_complete_loading";
    private ExpandableListView mExpandableListView;
    private OnItemSelectedListener listener;
	private String pData;
	private String cData;
    private ProvinceCityItemAdapter adapter;
	private String choosedCity;
	private String choosedProvince;

	/**
	 * Before inflation no adapter exists yet, so the values are only stored.
	 */
	public void setProvinceCityData(String pData, String cData) {
		this.pData = pData;
		this.cData = cData;

		if(adapter != null) {
			adapter.setProvinceCityData(pData, cData);
		}
	}

	public void clearProvinceCityData() {
		setChoosedCity("");
		setChoosedProvince("");
	}

	public String getChoosedCity() {
		return choosedCity;
	}

	public void setChoosedCity(String choosedCity) {
		setChoosedCity(choosedCity, false);
	}

	/**
	 * With needClearData set, the province is cleared too, leaving only the new city chosen.
	 */
	public void setChoosedCity(String choosedCity, boolean needClearData) {
		if(needClearData) {
			clearProvinceCityData();
		}

		this.choosedCity = choosedCity;
	}

	public String getChoosedProvince() {
		return choosedProvince;
	}

	public void setChoosedProvince(String choosedProvince) {
		this.choosedProvince = choosedProvince;
	}

	public V6SearchFilterCityView(Activity activity) {
        super(activity);
    }

    public V6SearchFilterCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_filter_city_listview;
    }

    @Override
    public void onCreateInflateView() {
        super.onCreateInflateView();

        mExpandableListView = (ExpandableListView) findViewByID(R.id.city_search_city_list);
        mExpandableListView.setGroupIndicator(null);

        // The city list is parsed and bound synchronously between show and dismiss.
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        getCityInfo();
        dismiss();

        //把城市数据插入到数据库中
        if(!InitDataPre.getInstance().getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {
            List<ProvinceModel> cityList;
            try {
                String cityListStr = CategoryUtil.readAssets("search_offer_city");
                cityList = JSON.parseObject(cityListStr, new TypeReference<List<ProvinceModel>>(){});
            } catch (Exception e) {
                return;
            }
            if(ProvinceCityDao.instance().batchInsertCities(cityList)) {
                InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
            }
        }
    }

    private void getCityInfo() {
        List<ProvinceModel> data = JSON.parseObject(CategoryUtil.readRaw(R.raw.v6_search_offer_city), new TypeReference<List<ProvinceModel>>(){});

		//创建数据库
		if(!InitDataPre.getInstance().getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {
			if(ProvinceCityDao.instance().batchInsertCities(data)) {
				InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
			} else {
				show(CommonViewContexts.NO_DATA);
			}
		}

		dismiss();
		adapter = new ProvinceCityItemAdapter(mContext, data);
        mExpandableListView.setAdapter(adapter);
        // 设置二级item点击监听
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				CityItem child = (CityItem) adapter.getChild(groupPosition, childPosition);
				// Type 0 marks a province entry; every other type is stored as a city.
				if(child.getType() == 0) {
					setChoosedProvince(child.getName());
				} else {
					setChoosedCity(child.getName());
				}

				UTLog.pageButtonClickExt("search_sn_area_clicked", SearchSNUTUtil.getUserTrackData("name=" + child.getName() + "# type=" + child.getType()));
				//更新到缓存中
                ProvinceCityDao.instance().updateSearchCount(child);

				if(listener != null) {
                    listener.onSelected(child);
                }

				// Returning true marks the click as handled by this listener.
				return true;
			}
		});
    }

    public void setSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onSelected(CityItem cityItem);
    }
}
