/*
 * Inflates lazily a city row inside the filter panel with two chips: one shows the located city,
 * filled by a one-shot location request after the permission prompt. The other shows a chosen
 * city, filled at inflation from the most-searched city or later from the city picker through
 * onSelected. Tapping one chip clears the other, so getSelectCity yields at most one city,
 * preferring the chosen one. Tapping the area entry asks the IFilterAnimation set through
 * setFilterView to open the picker. Taps on the chosen-city chip are also mirrored into
 * FilterManager's SN maps for the current tab.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.filter.IFilterAnimation;
import com.alibaba.wireless.search.v5search.city.CityItem;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V6SearchFilterChildCityView extends CommonViewStub implements View.OnClickListener, V6SearchFilterCityView.OnItemSelectedListener {
	/**
	 * 搜索城市入口栏
	 */
	private View areaMore;
	
	private LinearLayout selectAreaContainer;
	
	/**
	 * 当前搜索的城市
	 */
	private TextView locationAreaTV;

	/**
	 * 定位按钮
	 */
	private TextView locationTV;
	
	/**
	 * 搜索的城市
	 */
	private TextView selectAreaTV;
	
	private static final String LOCATE_DESC = "为帮助根据您的位置推荐您附近供应商/商品，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。";
	
	/**
	 * Must be set before the area entry is tapped, because that click calls it directly.
	 */
	private IFilterAnimation filterView;

	public V6SearchFilterChildCityView(Activity activity) {
		super(activity);
	}

	public V6SearchFilterChildCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	private void initView() {
		areaMore = findViewByID(R.id.search_filter_area_container);
		locationAreaTV = (TextView) findViewByID(R.id.search_filter_location_area);
		locationTV = (TextView) findViewByID(R.id.search_filter_location);
		selectAreaTV = (TextView) findViewByID(R.id.search_filter_area);
		selectAreaContainer = (LinearLayout) findViewByID(R.id.search_filter_select_area_container);
	}
	
	private void initListener() {
		locationAreaTV.setOnClickListener(this);
		locationTV.setOnClickListener(this);
		areaMore.setOnClickListener(this);
	}

	public void setFilterView(IFilterAnimation filterView) {
		this.filterView = filterView;
	}
	
	@Override
	protected int onCreateView() {
		return R.layout.v6_search_filter_child_city_layout;
	}

	@Override
	protected void onCreateInflateView() {
		// Order matters here: views must be found before listeners are attached, and initData
		// writes to selectAreaTV.
		super.onCreateInflateView();

		initView();
		initListener();

		initData();
	}

	@Override
	public void onClick(View v) {
		if (R.id.search_filter_area == v.getId()) {
			// Toggles the chosen-city chip, clears the located one, logs the tap, then records the
			// chip text as selected or unselected under "city".
			selectAreaTV.setSelected(!selectAreaTV.isSelected());
			locationAreaTV.setSelected(false);

			btnClick(selectAreaTV);
			changeSNFilterResult(selectAreaTV.getText() != null ? selectAreaTV.getText().toString() : "", selectAreaTV.isSelected());

		} else if (R.id.search_filter_location == v.getId()) {//定位按钮
			locateBeforePermission();
		} else if (R.id.search_filter_area_container == v.getId()) {//搜索城市入口栏
			filterView.handleCityFilterAnimation(true);
		} else if (R.id.search_filter_location_area == v.getId()) {//当前搜索的城市的栏
			locationAreaTV.setSelected(!locationAreaTV.isSelected());
			selectAreaTV.setSelected(false);

			btnClick(locationAreaTV);
		}
	}
	public void locateBeforePermission(){
		// The permission dialog runs in dialog mode on an Activity, so with any other context
		// nothing happens.
		if(!(getContext() instanceof Activity)){
			return;
		}

		final Activity activity = (Activity) getContext();
		PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
				.setDescStr(LOCATE_DESC)
				.setDescStr2("请点击允许。")
				.setButtonColor(Color.parseColor("#FF6600"))
				.setCancellable(true)
				.setTaskOnPermissionGranted(new Runnable() {
					@Override
					public void run() {
						locate();
					}
				})
				.setTaskOnPermissionDenied(new Runnable() {
					@Override
					public void run() {
						// On denial, the user is sent to the settings screen with the same
						// description plus a prompt to go to settings.
						PermissionHelper.requestPermissionViaSettingScreen(activity, LOCATE_DESC + "\n\n请前往设置。", true);
					}
				})
				.setDialogMode(activity)
				.execute();
	}

	private void initData() {
		final String defaultCity = getFavoriteCity();
		if(!TextUtils.isEmpty(defaultCity)) {
			CityItem item = new CityItem();
			item.setName(defaultCity);
			setFavoriteCity(item);
		}
	}

	private void locate() {
		// The placeholder text stays if location fails, since onLocateFail does nothing.
		locationAreaTV.setText("正在定位");
		LocateManager.getInstance(mContext).startLocateByAMapOnce(new LocateListener() {
			@Override
			public void onLocateSuccess(final LocateInfo info) {
				// The view update is posted through Handler_ instead of running inside the
				// location callback.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						String city = info.getCity();
						// When the name contains "市", its last character is dropped, so "杭州市"
						// becomes "杭州".
						if(city.contains("市")) {
							city = city.substring(0, city.length()-1);
						}

						locationAreaTV.setText(city);
						// The located chip is selected only when it matches the "city" value in
						// the current intent.
						locationAreaTV.setSelected(city.equals(SearchIntentUtil.getValueByIntent(getContext(), "city")));
					}
				});
			}

			@Override
			public void onLocateFail(String errorInfo) {

			}
		});
	}
	

	public void setSelectCity(CityItem cityItem) {
		if (cityItem != null) {
			selectAreaTV.setText(cityItem.getName());
			// The chip gets its click listener only once it holds a city name.
			selectAreaTV.setOnClickListener(this);
			// A city picked in the picker is always selected and replaces any located-city
			// selection.
			selectAreaTV.setSelected(true);
			selectAreaContainer.setVisibility(View.VISIBLE);

			locationAreaTV.setSelected(false);
		}
	}

	private void setFavoriteCity(CityItem cityItem) {
		if (cityItem != null) {
			selectAreaTV.setText(cityItem.getName());
			selectAreaTV.setOnClickListener(this);
			// Unlike setSelectCity, the favourite city is preselected only if it equals the
			// intent's "city" value, and the located chip is left as is.
			selectAreaTV.setSelected(cityItem.getName().equals(SearchIntentUtil.getValueByIntent(getContext(), "city")));

			selectAreaContainer.setVisibility(View.VISIBLE);
		}
	}

	public String getSelectCity() {
		String selectedCity = "";
		if (selectAreaTV.isSelected() && !TextUtils.isEmpty(selectAreaTV.getText())) {
			selectedCity = selectAreaTV.getText().toString();
		}

		// The located chip is used only when no chosen city applies. If the chosen chip holds "杭州"
		// and is selected, the result is "杭州"; if neither chip is selected, it is "".
		if (TextUtils.isEmpty(selectedCity) && locationAreaTV.isSelected()) {
			selectedCity = locationAreaTV.getText().toString();
		}

		return selectedCity;
	}

	private String getFavoriteCity() {
		final List<CityItem> data = new ArrayList<>();
		final List<CityItem> local = ProvinceCityDao.instance().queryTopThreeSearchCitys();
		if(!CollectionUtil.isEmpty(local)) {
			// Uses the first entry of the top-three list of searched cities; "" when there are
			// none, which makes initData skip the chip.
			return local.get(0).getName().toString();
		}

		return "";
	}

	/**
	 * Clears only the selection flags; chip texts and the SN maps are left unchanged.
	 */
	public void reset() {
		selectAreaTV.setSelected(false);
		locationAreaTV.setSelected(false);
	}

	private void btnClick(TextView view) {
		HashMap<String, String> param = new HashMap<String, String>();
		if (view.isSelected()) {
			param.put("selected", "YES");
		} else {
			param.put("selected", "NO");
		}

		if (!TextUtils.isEmpty(view.getText())) {
			param.put("name", view.getText().toString());
		}

		UTLog.pageButtonClickExt("search_shaixuan_location_click", param);
	}

	@Override
	public void onSelected(CityItem cityItem) {
		setSelectCity(cityItem);
	}

	/**
	 * The maps belong to FilterManager and are looked up for the current tab code. The id is the
	 * city's display name, and it moves between the selected and unselected sets under the key
	 * "city".
	 */
	private void changeSNFilterResult(String id, boolean isSelected) {
		final String tabCode = FilterManager.getInstance().getTabCode();
		HashMap<String, Set<String>> snFilterResult = FilterManager.getInstance().getSNFilterResult(tabCode);
		if(snFilterResult == null) {
			return;
		}
		Set<String> selectedIds = snFilterResult.get("city");
		// 不存在则添加
		if (selectedIds == null) {
			selectedIds = new HashSet<>();
			snFilterResult.put("city", selectedIds);
		}

		HashMap<String, Set<String>> snFilterUnselectedMap = FilterManager.getInstance().getSNFilterUnselectedMap(tabCode);
		if(snFilterUnselectedMap == null) {
			return;
		}
		Set<String> unSelectedIds = snFilterUnselectedMap.get("city");
		if (unSelectedIds == null) {
			unSelectedIds = new HashSet<>();
			snFilterUnselectedMap.put("city", unSelectedIds);
		}

		if (isSelected) {

			selectedIds.add(id);
			unSelectedIds.remove(id);
		} else {
			selectedIds.remove(id);
			unSelectedIds.add(id);
		}
	}
}
