/*
 * Shows the user's footprint as a paged, sectioned list with pull-down refresh, pull-up paging and
 * an edit mode for selecting and deleting entries. onCreate builds the views and loads the first
 * page. loadData asks FootPrintSDK for the page after the cursor held in mLastOfferId and
 * mLastOfferTime. callBack turns each response into grouped rows in onThreadDataArrive, and
 * onUIDataArrive then replaces or appends them in the adapter. The selected state of mBtnEdit is
 * the edit-mode flag: onClick toggles it, and the back key, the scroll handler and the adapter
 * listener all read it.
 */
package com.alibaba.wireless.footprint;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.footprint.biz.FootprintAdapter;
import com.alibaba.wireless.footprint.biz.GroupSectionUtil;
import com.alibaba.wireless.footprint.data.FootprintItem;
import com.alibaba.wireless.footprint.data.FootprintItemData;
import com.alibaba.wireless.footprint.mtop.FootprintResponseData;
import com.alibaba.wireless.footprint.sdk.FootPrintSDK;
import com.alibaba.wireless.footprint.view.PinnedSectionListView;
import com.alibaba.wireless.footprint.view.PullToRefreshPinnedSectionListView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import java.util.ArrayList;
import java.util.List;

public class FootPrintActivity extends V5BaseLibActivity implements
		View.OnClickListener, PullToRefreshBase.OnFootScrollListener, PullToRefreshBase.OnHeadScrollListener,
		PullToRefreshBase.OnRefreshListener2 {


	/**
	 * Set from each response. When it is false, pull-up paging is off, the no-more footer is shown
	 * and deletions no longer trigger loads.
	 */
	protected boolean mHasMore;
	protected PullToRefreshPinnedSectionListView mRefreshListView;
	protected PinnedSectionListView mPinnedSectionListView;
	protected FootprintAdapter mFootprintAdapter;
	// 底部编辑项
	protected TextView mBtnEdit;
	protected TextView mBtnDelete;
	protected ImageView mBtnToTop;
	protected ImageView mBtnToFav;
	protected ImageView mBtnCheckAll;
	protected FrameLayout mBottomLayout;
	protected FavTitleView mTitleView;
	protected View mNoMoreFooterview;
	/**
	 * Paging cursor taken from the last loaded row. A value of 0, with mLastOfferTime null, means
	 * the next result replaces the list instead of being appended.
	 */
	protected long mLastOfferId;

	protected String mLastOfferTime;

	/**
	 * Number of rows that fit on screen, captured once from the first non-zero scroll callback as
	 * the visible count minus one. onDeleteSuccess uses it to decide when to fetch more.
	 */
	protected int mVisibleItemCount;
	protected CommonAssembleFeature commonAssembleFeature;
	/** 空占位页面 */
	protected View mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint);
		initView();
		loadData(true);
	}


	/**
	 * Called once from initView; because it is public and not final, a subclass can override it to
	 * supply another adapter.
	 */
	public FootprintAdapter getAdapter() {
		return new FootprintAdapter(this);
	}
	
	private void initView() {
		mTitleView = (FavTitleView)findViewById(R.id.footprint_title);
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setSearchViewVisible(View.GONE);
		mTitleView.showFavAction(false);

		mTitleView.setTitle("我的足迹");
        //编辑按钮
		mBtnEdit = (TextView) findViewById(R.id.footprint_edit);
		mBtnEdit.setOnClickListener(this);
		
		mBtnToFav = (ImageView) findViewById(R.id.footprint_bottom_tofav_button);
		mBtnToFav.setOnClickListener(this);
		mBtnToTop = (ImageView) findViewById(R.id.footprint_bottom_totop_button);
		mBtnToTop.setOnClickListener(this);
		mBottomLayout = (FrameLayout)findViewById(R.id.footprint_bottom);
		mBtnCheckAll = (ImageView)findViewById(R.id.footprint_bottom_selectAll);
		mBtnCheckAll.setOnClickListener(this);
		findViewById(R.id.footprint_bottom_selectAll_txt).setOnClickListener(this);
		mBtnDelete = (TextView)findViewById(R.id.footprint_bottom_submit);
		mBtnDelete.setOnClickListener(this);

        //layout
		TCommonAssembleLayout rootLayout = (TCommonAssembleLayout)findViewById(R.id.footprint_commonassemblelayout);
        commonAssembleFeature = (CommonAssembleFeature)rootLayout.findFeature(CommonAssembleFeature.class);
        commonAssembleFeature.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry clears the cursor, so the reload starts from the first page and shows the
                // loading layout.
                mLastOfferId = 0;
                mLastOfferTime = null;
                loadData(true);
            }
        });
        mEmptyView = findViewById(R.id.footprint_empty_layout);
        //listview
        mRefreshListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.footprint_listview);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setPullLabel("下拉刷新", 1);
		mRefreshListView.setPullLabel("上拉加载更多...", 2);

		mPinnedSectionListView = mRefreshListView.getRefreshableView();
		mPinnedSectionListView.setEmptyView(mEmptyView);

		mEmptyView.findViewById(R.id.footprint_empty_action).setOnClickListener(this);
		mPinnedSectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Only the first callback with rows on screen sets the value; for example, 7
                // visible rows store 6.
                if (mVisibleItemCount == 0) {
                    mVisibleItemCount = Math.max(0, visibleItemCount - 1);
                }

                // The to-top button shows once the last visible position passes 10 outside edit
                // mode; for example, first 5 plus 6 visible gives 11.
                if ((firstVisibleItem + visibleItemCount) > 10 && !mBtnEdit.isSelected()) {
                    mBtnToTop.setVisibility(View.VISIBLE);
                } else {
                    mBtnToTop.setVisibility(View.INVISIBLE);
                }
            }
		});
		mNoMoreFooterview = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(R.layout.list_footer_nomore, null);
		// Adding and then removing the footer before setAdapter lets the list accept footers
		// later, which older ListView versions require. onUIDataArrive adds the footer back when
		// no more pages exist.
		mPinnedSectionListView.addFooterView(mNoMoreFooterview);
		mPinnedSectionListView.removeFooterView(mNoMoreFooterview);

		mFootprintAdapter = getAdapter();
		mFootprintAdapter.setFootprintSelectedChangeListener(new FootprintAdapter.FootprintSelectedChangeListener() {
			@Override
			public void onFootprintSelectedChange() {
				// Selection changes only take effect while editing. The title shows the selected
				// count, and delete is enabled according to canDoDelete.
				if (mBtnEdit.isSelected()) {
					mTitleView.setTitle(String.format("已选择(%d)", mFootprintAdapter.getSelectedCount()));
					mBtnDelete.setEnabled(mFootprintAdapter.canDoDelete());
					if (!mBtnDelete.isEnabled() && mBtnCheckAll.isSelected()) {
						mBtnCheckAll.setSelected(false);
					}
					// When the last row is gone, edit is disabled and clicked, so onClick leaves
					// edit mode.
					if (mFootprintAdapter.getCount() == 0) {
						mBtnEdit.setEnabled(false);
						mBtnEdit.performClick();
					}
				}
			}

			@Override
			public void onCheckAllStataChanged() {
				mBtnCheckAll.setSelected(false);
			}

			@Override
			public void onDeleteSuccess() {
				// After a delete while the server has more pages, an empty list gets a full
				// refresh with the header shown. A list that no longer fills the screen, for
				// example 5 rows left with mVisibleItemCount 6, loads the next page instead.
				if (mHasMore) {
					if (mFootprintAdapter.getCount() == 0) {
						mRefreshListView.setRefreshingInternal(true);
						onPullDownToRefresh();
					} else if (mFootprintAdapter.getCount() <= mVisibleItemCount) {
						onPullUpToRefresh();
					}
				}
			}
		});
		mPinnedSectionListView.setAdapter(mFootprintAdapter);
		mPinnedSectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping a row forwards the click to its section view, if the row has one.
				View section = view.findViewById(R.id.footprint_section);
				if (section != null) {
					section.performClick();
				}
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 * @param visibleLayout 是否显示加载状态
	 */
	protected void loadData(boolean visibleLayout) {
		// Only the first load and retry show the full-screen loading state; pull refreshes pass
		// false and rely on the list's own header or footer.
		if (visibleLayout) {
			commonAssembleFeature.showLoading();
		}
		FootPrintSDK.newInstance().queryFootprint(mLastOfferId, mLastOfferTime, callBack);
	}



	protected V5RequestListener2<FootprintResponseData> callBack = new V5RequestListener2<FootprintResponseData>() {

		@Override
		public void onUIProgress(Object target, String id, int progress,
                                 int total) {
		}

		// Filled in onThreadDataArrive and read in onUIDataArrive, these fields carry each
		// response's rows from one callback to the other.
		List<FootprintItemData> listData;
		boolean hasData;
		@Override
		public void onThreadDataArrive(Object target, FootprintResponseData response) {
			// Reset on every response, so a null or empty result leaves it false and
			// onUIDataArrive does not reuse rows from an earlier page.
			hasData = false;
			if (response != null) {
				listData = new ArrayList<FootprintItemData>();
				List<FootprintItem> footprintItemList = response.getModelList();
				if(footprintItemList != null && footprintItemList.size()>0){
					for(FootprintItem footprintItem : footprintItemList){
						FootprintItemData footprintItemData = new FootprintItemData();
						footprintItemData.setDate(footprintItem.actionTime);
						footprintItemData.setFootprintItem(footprintItem);
						// Each footprint becomes a type 0 row dated by its actionTime. The filled
						// list then goes to GroupSectionUtil.calculateGroupSection, and its result
						// replaces listData.
						footprintItemData.setType(0);
						listData.add(footprintItemData);
					}
					if (listData.size() > 0){
						listData = GroupSectionUtil.calculateGroupSection(listData);
						hasData = true;
					}

				}
			}
		}

		@Override
		public void onUINoData() {
			// With no data, the empty state is shown if a network is available, and the no-network
			// state otherwise.
			if(PhoneInfo.checkNetWork(FootPrintActivity.this)){
				commonAssembleFeature.showNoData();
			}else{
				commonAssembleFeature.showNoNet();
			}
		}

		@Override
		public void onUINoNet() {
			commonAssembleFeature.showNoData();
		}

		@Override
		public void onUIDataArrive(Object target, FootprintResponseData response) {
			commonAssembleFeature.dismissCommon();
			mRefreshListView.onRefreshComplete();
			if (response != null) {
				mHasMore = response.isHasMore();
				// If more pages exist, pull-up is enabled and the no-more footer removed. On the
				// last page, pull-up is disabled and the footer is removed before being added, so
				// it never appears twice.
				if (mHasMore) {
					mRefreshListView.setOnFootScrollListener(null);
					mRefreshListView.setFootScrollEnable(true);
					mPinnedSectionListView.removeFooterView(mNoMoreFooterview);
				} else {
					mRefreshListView.setOnFootScrollListener(FootPrintActivity.this);
					mRefreshListView.setFootScrollEnable(false);
					mPinnedSectionListView.removeFooterView(mNoMoreFooterview);
					mPinnedSectionListView.addFooterView(mNoMoreFooterview);
				}
			}
			if (hasData) {
				mBtnEdit.setEnabled(true);
				// A zero cursor marks a first-page load, which replaces the list. Later pages are
				// appended, and the whole list is regrouped in place before the adapter is
				// notified.
				if (mLastOfferId == 0) {
					mFootprintAdapter.setList(listData);
				} else {
					mFootprintAdapter.getList().addAll(listData);
					GroupSectionUtil.calculateGroupSection(mFootprintAdapter.getList());
					mFootprintAdapter.notifyDataSetChanged();
				}
			} else if (mLastOfferId == 0) {
				mBtnEdit.setEnabled(false);
				mFootprintAdapter.setList(new ArrayList<FootprintItemData>());
			}
		}
	};

	@Override
	public void onFingerUp() {

	}

	@Override
	public void onFootScroll(int scrolledY) {

	}
	
	@Override
	public void onHeadScroll(int scrolledY) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While editing, back leaves edit mode instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mBtnEdit.isSelected()) {
			mBtnEdit.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.footprint_edit) {
			// Toggling the selected state enters or leaves edit mode. The title count starts at 0,
			// the bottom bar shows only while editing, the favourite and to-top buttons are
			// hidden, and select-all is reset in both the button and the adapter.
			v.setSelected(!v.isSelected());
			mBtnEdit.setText(v.isSelected() ? "完成" : "编辑");
			mTitleView.setTitle(v.isSelected() ? "已选择(" + 0 + ")" : "我的足迹");
			mBottomLayout.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
			mBtnToFav.setVisibility(v.isSelected() ? View.INVISIBLE : View.VISIBLE);
			mBtnToTop.setVisibility(v.isSelected() ? View.INVISIBLE : View.VISIBLE);
			mBtnCheckAll.setSelected(false);
			mFootprintAdapter.mCheckedAllState = false;
			mFootprintAdapter.notifyEditStateChange(v.isSelected());

			// Header scrolling is switched off while editing and restored afterwards.
			if (v.isSelected()) {
				mRefreshListView.setOnHeadScrollListener(this);
				mRefreshListView.setNeedHeaderScroll(false);
			} else {
				mRefreshListView.setOnHeadScrollListener(null);
				mRefreshListView.setNeedHeaderScroll(true);
			}

            if(v.isSelected()){
                UTLog.pageButtonClick("Footprint_ListBtn_Edit");
            }else{
                UTLog.pageButtonClick("Footprint_ListBtn_EditCompletion");
            }
		} else if (v.getId() == R.id.footprint_bottom_tofav_button) {
			Nav.from(null).to(Uri.parse("http://workbench.fav.m.shop.example/index.html"));
		} else if (v.getId() == R.id.footprint_bottom_totop_button) {
			mPinnedSectionListView.setSelection(0);
		} else if (v.getId() == R.id.footprint_bottom_selectAll
			|| v.getId() == R.id.footprint_bottom_selectAll_txt) {
			mBtnCheckAll.setSelected(!mBtnCheckAll.isSelected());
			// The adapter selects or clears every row to match the new select-all state.
			mFootprintAdapter.selectAll(mBtnCheckAll.isSelected());
			UTLog.pageButtonClick("Footprint_ListBtn_Edit_SelectAll");
		} else if (v.getId() == R.id.footprint_bottom_submit) {
			mFootprintAdapter.deleteFootprintData();
			UTLog.pageButtonClick("Footprint_ListBtn_Edit_DeleteFootprint");
		} else if (v.getId() == R.id.footprint_empty_action) {
			Nav.from(null).to(Uri.parse("http://home.m.shop.example/index.htm?tag_skip=tag_skip_home"));
		}
	}

	@Override
	public void onPullDownToRefresh() {
		// Pull-down clears the cursor, so the result replaces the list starting from the first
		// page.
		mLastOfferId = 0;
		mLastOfferTime = null;
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh() {
		// The cursor is the id and actionTime of the adapter's last row, so the next page starts
		// after what is already shown.
		mLastOfferId = mFootprintAdapter.getItemId(mFootprintAdapter.getList().size() - 1);
		mLastOfferTime = mFootprintAdapter.getItem(mFootprintAdapter.getList().size() - 1).getFootprintItem().actionTime;
		loadData(false);
	}

}
