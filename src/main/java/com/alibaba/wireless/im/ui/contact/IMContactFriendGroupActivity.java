/*
 * Shows every friend sorted into contact groups in an expandable list, with pull-to-refresh and a
 * footer holding the total count. Each onResume and each pull calls loadData, which runs
 * getAllGroupData on a new thread. That fetches groups and friends at the same time, appends each
 * friend to the groups whose id equals its group id, and posts the groups to refreshUI through
 * Handler_. refreshUI stops whichever indicator mIsRefresh selects, toggles the empty view, and
 * gives the groups to the adapter and to mGroupData. Expanding and scrolling a group drives
 * getProfile, which uses mGroupPosition, mVisibleChildFirst and mLoadedModel to record which child
 * rows of the open group have been covered, in windows of STEP.
 */
package com.alibaba.wireless.im.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.contactgroup.ContactGroupService;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.ui.contact.adapter.IMContactExpandableListAdapter;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.group.WXExpandableListView;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PtrIndicator;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 按分组展示所有联系人
 */
public class IMContactFriendGroupActivity extends WWBaseActivity {
    /**
     * Window size for getProfile and addInLoaded; a pass starting at child 5 marks children 5 to
     * 24.
     */
    private static final int STEP = 20;
    private WXExpandableListView mExpandableListView;
    private IMContactExpandableListAdapter mExpandableListAdapter;
    private Loading1688Layout mLoading;
    private TextView mFooterView;
    private WWEmptyView mWWEmptyView;
    private Context mContext;

    /**
     * Written by loadData and read later by refreshUI on the handler side, to choose between
     * hiding the loading layout and completing the pull.
     */
    public boolean mIsRefresh;
    /**
     * The groups last shown; assigned only in refreshUI, and only when the data holds at least one
     * contact.
     */
    private List<IMGroupModel> mGroupData;
    /**
     * Written by the two service callbacks and read by the loader thread once the latch is
     * released or times out.
     */
    private List<IMGroupModel> allGroupResult;
    private List<IMContactModel> allContactResult;

    public PtrFrameLayout mPtrFrameLayout;
    private PtrLoading1688Head mHeaderLayout;
    private OnPullToRefreshListener mOnPullToRefreshListener;

    //所点击分组的位置
    private int mGroupPosition;
    /**
     * Index of the first visible child in the open group; 0 when the group's own row is at the
     * top.
     */
    private int mVisibleChildFirst;
    //已加载过信息的用户model
    private ArrayList<SparseArray> mLoadedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_expand_listview);
        // Kept so the child-click listener can pass an activity context when navigating.
        mContext = this;
        initView();
        enablePullToRefresh();
    }

    /**
     * Wires the pull frame: the UI handler keeps the header view in step with the frame's states,
     * and a completed pull calls mOnPullToRefreshListener, which reloads with isPullToRefresh
     * true.
     */
    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
        // The header is created once and reused if this method runs again.
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(this);
        }
        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPtrFrameLayout.setHeaderView(mHeaderLayout);
        mPtrFrameLayout.autoRefresh(false);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {

            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                mHeaderLayout.refreshing();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                mHeaderLayout.reset();
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {
                // The header draws itself from the current vertical pull offset.
                mHeaderLayout.pulling(ptrIndicator.getCurrentPosY());
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            public boolean canChildScrollUp(View view) {
                // canScrollVertically(-1) is true while the view can still scroll up, i.e. it is
                // not at its top; a pull is allowed only when it is false.
                return view.canScrollVertically(-1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // If the content contains a list, the list's scroll position decides; otherwise
                // the content view itself does.
                AbsListView listView = getMainListView(content);
                if (listView != null) {
                    return checkContentCanBePulledDown(frame, listView, header);
                }
                return checkContentCanBePulledDown(frame, content, header);
            }

            public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content,
                                                       View header) {
                return !canChildScrollUp(content);
            }

            // Searches direct children only and returns the first AbsListView, or null when there
            // is none or the view is not a ViewGroup.
            private AbsListView getMainListView(View view) {
                AbsListView listView = null;
                if (view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) view;
                    int i = 0;
                    int size = vg.getChildCount();
                    while (i < size) {
                        if (vg.getChildAt(i) instanceof AbsListView) {
                            listView = (AbsListView) vg.getChildAt(i);
                            break;
                        }
                        i++;
                    }
                }
                return listView;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mOnPullToRefreshListener.refresh();
            }
        });

        // Assigned after setPtrHandler; the handler reads this field only when a refresh begins,
        // not when it is installed.
        mOnPullToRefreshListener = new OnPullToRefreshListener() {
            @Override
            public void refresh() {
                loadData(true);
            }
        };

    }


    public static interface OnPullToRefreshListener {
        public void refresh();
    }

    /**
     * Does nothing unless the frame is refreshing, so refreshUI may call it after any pull load.
     */
    public void refreshComplete() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the bookkeeping makes the next getProfile rebuild one entry per group of the
        // data then shown.
        mLoadedModel = null;
        loadData(false);
    }

    //获取Profile信息
    private void getProfile() {
        // One SparseArray per group, built on the first call after a reset and sized from
        // mGroupData at that moment; keys are child indices already covered.
        if (mLoadedModel == null) {
            mLoadedModel = new ArrayList<>();
            for (int size = 0; size < mGroupData.size(); size++) {
                mLoadedModel.add(new SparseArray());
            }
        }
        // Returns when the open group index is outside mGroupData or that group has no contacts.
        if (mGroupPosition >= mGroupData.size() || mGroupData.get(mGroupPosition) == null
                || mGroupData.get(mGroupPosition).getUserModelList() == null
                || mGroupData.get(mGroupPosition).getUserModelList().size() == 0) {
            return;
        }
        //用户Model
        ArrayList<IMContactModel> userModels =
                (ArrayList<IMContactModel>) mGroupData.get(mGroupPosition).getUserModelList();
        //已加载过信息的用户model
        SparseArray loadedUserModels = mLoadedModel.get(mGroupPosition);
        int fetchfirst = -1;
        // Looks for the first unmarked index among the STEP children starting at
        // mVisibleChildFirst; with first visible child 10 and children 10 to 14 marked, fetchfirst
        // is 15. If all STEP are marked it stays -1.
        for (int i = 0; i < STEP; i++) {
            if (loadedUserModels.get(i + mVisibleChildFirst) == null) {
                //最佳的fetchfirst起点
                fetchfirst = i + mVisibleChildFirst;
                break;
            }
        }
        if (fetchfirst == -1) {
            return;
        }
        // A start past the last contact means there is nothing left to cover.
        if (fetchfirst > userModels.size() - 1) {
            return;
        }
        List<IMContactModel> subUserModels;
        // subList's end index is exclusive, so with 50 contacts and fetchfirst 0 the first branch
        // holds indices 0 to 18.
        if (userModels.size() - fetchfirst > STEP) {
            if (Global.isDebug()) {
                Log.i("userModels", "fetchfirst >setp " + fetchfirst + " end "
                        + (fetchfirst + STEP - 1));
            }
            subUserModels = userModels.subList(fetchfirst, fetchfirst + STEP - 1);
        } else {
            if (Global.isDebug()) {
                Log.i("userModels", "fetchfirst " + fetchfirst + " end " + (userModels.size() - 1));
            }
            subUserModels = userModels.subList(fetchfirst, userModels.size() - 1);
        }
        // The marked range is always fetchfirst to fetchfirst plus STEP minus 1, whichever branch
        // ran above.
        addInLoaded(userModels, loadedUserModels, fetchfirst, fetchfirst + STEP - 1);
    }

    /**
     * Marks each index from start to end inclusive, storing the index as both key and value. It
     * skips a null or empty list, a null array, or a list shorter than end minus start: with 10
     * contacts, start 3 and end 22, 10 is less than 19 and nothing is marked.
     */
    private void addInLoaded(List<IMContactModel> loadedModel, SparseArray loadedUserModel, int start,
                             int end) {
        if (loadedModel == null || loadedModel.size() == 0) {
            return;
        }
        if (loadedModel.size() < end - start) {
            return;
        }
        if (loadedUserModel == null) {
            return;
        }
        for (int i = start; i <= end; i++) {
            loadedUserModel.put(i, i);
        }
    }

    private void initView() {

        // The footer row is inflated by hand and holds the total-count text that refreshUI fills.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wave_common_footer_view, null);
        mFooterView = (TextView) view.findViewById(R.id.textView);
        mExpandableListView = (WXExpandableListView) findViewById(R.id.contacts_listview);
        // Added before setAdapter, which ListView requires on platform versions before 4.4.
        mExpandableListView.addFooterView(view);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mWWEmptyView = (WWEmptyView) findViewById(R.id.empty_view);

        mWWEmptyView.setText(getString(R.string.Contract_List_Null_Info_Text));
        mExpandableListAdapter = new IMContactExpandableListAdapter(this);

        //去除浮动组件
        findViewById(R.id.dumy_group_item).setVisibility(View.GONE);
        mExpandableListView.setDumyGroupView(null);
        mExpandableListView.setDivider(null);
        mExpandableListView.setOnScrollListener(new WXExpandableListView.LocalOnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动停止后拉取后续联系人信息
                if (scrollState == 0) {
                    getProfile();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount, int groupPosition, int childPosition) {
                if (Global.isDebug()) {
                    Log.i("onScroll", firstVisibleItem + "  " + visibleItemCount + "  " + totalItemCount
                            + "  " + groupPosition + " " + childPosition);
                }
                // Only scroll positions inside the open group move the window; -1, the group row
                // itself, maps to child 0.
                if (mGroupPosition == groupPosition) {
                    mVisibleChildFirst = childPosition == -1 ? 0 : childPosition;
                }
            }
        });
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (Global.isDebug()) {
                    Log.i("Dumy", " onGroupExpand " + groupPosition);
                }
                // Expanding scrolls the group to the top and marks it selected in the adapter,
                // then resets the window to child 0 so getProfile starts from the group's first
                // rows.
                mExpandableListView.setSelectedGroup(groupPosition);
                mExpandableListAdapter.selectPosition(groupPosition);
                //补齐详细信息
                mGroupPosition = groupPosition;
                mVisibleChildFirst = 0;
                getProfile();
                if (Global.isDebug()) {
                    Log.i("onScroll", "onGroupExpand " + groupPosition);
                }
            }
        });
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (Global.isDebug()) {
                    Log.i("Dumy", " onGroupCollapse " + groupPosition);
                }
                // Collapsing only clears the adapter selection; mGroupPosition keeps the last
                // expanded group.
                mExpandableListAdapter.unSelectPosition(groupPosition);
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {

                // Navigates only when the group, its user list and the child are all non-null;
                // returning false leaves the click to the list's default handling as well.
                if (mGroupData != null && mGroupData.get(groupPosition) != null
                        && mGroupData.get(groupPosition).getUserModelList() != null
                        && mGroupData.get(groupPosition).getUserModelList().get(childPosition) != null) {

                    IMContactModel user = mGroupData.get(groupPosition).getUserModelList().get(childPosition);
                    IMNavHelp.goFriendDetail(mContext, user.getID(), user.getUserId());
                }
                return false;
            }
        });
        mExpandableListView.setAdapter(mExpandableListAdapter);
    }

    private void showEmptyView() {
        mWWEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mWWEmptyView.setVisibility(View.GONE);
    }

    /**
     * Counts contacts across the non-null groups with lists; true for null, empty, or groups that
     * all hold no contacts.
     */
    private boolean isGroupIsEmpty(List<IMGroupModel> data) {
        if (data == null || data.size() == 0) {
            return true;
        }

        int num = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null || data.get(i).getUserModelList() == null) {
                continue;
            }
            num += data.get(i).getUserModelList().size();
        }
        return num == 0;
    }

    private void loadData(boolean isPullToRefresh) {
        // Set before the thread starts, so refreshUI later stops the matching indicator.
        mIsRefresh = isPullToRefresh;
        // A pull shows its own header, so the loading layout appears only for non-pull loads.
        if (!isPullToRefresh) {
            showLoading();
        }
        // A separate thread is needed because getAllGroupData blocks on the latch for up to 2
        // seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllGroupData();
            }
        }).start();
    }

    /**
     * synchronized on the activity, so overlapping loads run one after another and do not
     * interleave their use of the two result fields.
     */
    private synchronized void getAllGroupData() {
        // Waits for both the group and the friend callbacks, at most 2 seconds; the merge runs
        // only when both results are non-null, and the groups are shown either way.
        allGroupResult = null;
        // Cleared first so a result left over from an earlier load cannot be merged into this one.
        allContactResult = null;
        final CountDownLatch countdownLatch = new CountDownLatch(2);
        ContactGroupService.getInstance().listSubRelationGroupsRecursive(
                new ContactGroupService.Callback() {
                    @Override
                    public void onData(List<IMGroupModel> data) {
                        allGroupResult = data;
                        countdownLatch.countDown();
                    }
                });
        ContactService.getInstance().getAllFriendList(new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> list) {
                allContactResult = list;
                countdownLatch.countDown();
            }
        });

        try {
            // After a timeout or an interrupt the code goes on with whichever results have
            // arrived.
            countdownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if ((allContactResult != null) && (allGroupResult != null)) {
            for (int i = 0; i < allContactResult.size(); i++) {
                for (int j = 0; j < allGroupResult.size(); j++) {
                    // A friend is appended to every group whose id equals its group id, onto that
                    // group's existing user list, so the merge needs each group's list to be
                    // non-null.
                    if (allContactResult.get(i).getGroupId() == allGroupResult.get(j).getId()) {
                        List<IMContactModel> userList = allGroupResult.get(j).getUserModelList();
                        userList.add(allContactResult.get(i));
                        allGroupResult.get(j).setUserModelList(userList);
                    }
                }
            }
        }
        // Copied into a final local for the Runnable, since the next load resets the field.
        final List<IMGroupModel> groupResult = allGroupResult;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                refreshUI(groupResult);
            }
        });
    }


    private void refreshUI(List<IMGroupModel> data) {
        if (!mIsRefresh) {
            finishLoading();
        } else {
            refreshComplete();
        }
        // No groups: returns after stopping the indicators, so the list stays as is.
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        hideEmptyView();
        if (isGroupIsEmpty(data)) {
            showEmptyView();
            return;
        }
        hideEmptyView();
        // The resource is used as a format with one integer argument: groups of 3 and 5 contacts
        // give 8.
        String allContactNum = AppUtil.getApplication().getString(R.string.all_contact_num);
        int num = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null || data.get(i).getUserModelList() == null) {
                continue;
            }
            num += data.get(i).getUserModelList().size();
        }
        String footerContent = String.format(allContactNum, num);
        mFooterView.setText(footerContent);
        // mGroupData changes only here, after both empty checks have passed.
        mGroupData = data;
        mExpandableListAdapter.setList(mGroupData);
        mExpandableListAdapter.notifyDataSetChanged();
    }

    /**
     * Posted through Handler_ like finishLoading, so both can be called from any thread before
     * touching the view.
     */
    protected void showLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.show();
            }
        });
    }

    protected void finishLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getCommonTitle() {
        return getString(R.string.friend_contact);
    }


}
