/*
 * Activity that lets the user pick an account from grouped lists and transfer a buyer's
 * conversation to it. Each onResume, or a pull-to-refresh, calls loadData, which requests the
 * group list. The JSON result is parsed, the logged-in account and empty groups are filtered out,
 * and the result is handed through responseCallBack to refreshUI. refreshUI fills the expandable
 * list adapter on Handler_ and then requests avatars for accounts the adapter has not seen yet.
 * mIsRefresh, set in loadData, decides whether the loading layout or the pull header is closed
 * when data arrives. The OK button takes the adapter's checked account and sends the transfer
 * request with buyerNick and the login domain.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.group.DispatchGroupExpandableListAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.model.GroupContact;
import com.alibaba.wireless.wangwang.ui2.talking.model.StatusAccount;
import com.alibaba.wireless.wangwang.ui2.talking.model.TransferGroupModel;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PtrIndicator;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Views and intent extras are bound in initView during onCreate; data is loaded only from onResume
 * and from pull-to-refresh.
 */
public class IMContactDispatchActivity extends WWBaseActivity {

    private Loading1688Layout mLoading;
    private WWEmptyView mWWEmptyView;
    private ExpandableListView mExpandableListView;
    private DispatchGroupExpandableListAdapter mExpandableListAdapter;

    /**
     * Last non-empty group list handed to the adapter; an empty or failed load does not replace
     * it.
     */
    private List<TransferGroupModel> mGroupData;
    /**
     * Account checked in the adapter when OK is pressed; its accountId becomes the transfer
     * target.
     */
    private StatusAccount toUser;

    private Context mContext;
    private TextView buttonCancel;
    private TextView buttonOk;
    private LinearLayout buttonLinearLayout;

    /**
     * Value of the "loginId" extra; used for the message SDK identifier, the short nick that
     * filterContact removes, and the login domain prefix sent with a transfer.
     */
    private String longloginId;
    private String ccode;
    private String buyerNick;
    /**
     * Value of the "buyerType" extra, used as the Target type when avatar profiles are requested.
     */
    private String targetType;

    public PtrFrameLayout mPtrFrameLayout;
    private PtrLoading1688Head mHeaderLayout;
    /**
     * True while a pull-to-refresh load is in flight and false for a resume load; read when the
     * response is applied, not when the request starts.
     */
    public boolean mIsRefresh;
    /**
     * A failure is turned into an empty list, so refreshUI takes its empty path and still stops
     * the loading and refresh indicators.
     */
    private ResponseCallBack responseCallBack = new ResponseCallBack() {
        @Override
        public void onSuccess(final List<TransferGroupModel> groupModelList) {
            refreshUI(groupModelList);
        }

        @Override
        public void onFailed() {
            refreshUI(new ArrayList<TransferGroupModel>());
        }

    };

    /**
     * A null or empty list shows the empty view, stops the indicators and returns before the
     * adapter is touched, so the adapter keeps whatever it showed before.
     */
    private void refreshUI(final List<TransferGroupModel> groupModelList) {
        // filterContact can return null when the payload has no module, so a null list reaches
        // this branch as well as an empty one.
        if (CollectionUtil.isEmpty(groupModelList)) {
            showEmptyView();
            finishLoading();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            });
            return;
        }

        // The non-empty path runs entirely inside one posted runnable, so the adapter is changed
        // only on the handler's thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A resume load showed the loading layout and a pull load showed the header, so
                // only the matching indicator is closed.
                if (!mIsRefresh) {
                    finishLoading();
                } else {
                    refreshComplete();
                }
                hideEmptyView();

                List<TransferGroupModel> mData = groupModelList;

                if (isGroupIsEmpty(mData)) {
                    showEmptyView();
                    return;
                } else {
                    hideEmptyView();
                }
                // The adapter gets the new list before avatars are requested, so its own head
                // cache decides which accounts still need a profile.
                mGroupData = mData;
                mExpandableListAdapter.setList(mGroupData);
                mExpandableListAdapter.notifyDataSetChanged();
                requestHeadUrlsNew(mGroupData);

            }
        });
    }

    /**
     * Collects one ProfileParam per non-null account whose nick the adapter has no head for yet,
     * then fetches those profiles from the data service keyed by the login identifier and "im_bc".
     */
    private void  requestHeadUrlsNew(List<TransferGroupModel> mData){
        String identifier = TaoIdentifierProvider.getIdentifier(longloginId);
        IDataSDKServiceFacade mService = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");
        List<ProfileParam> params = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            TransferGroupModel model = mData.get(i);
            if (model != null && model.accountStatusList != null) {
                List<StatusAccount> accountStatusList = model.accountStatusList;
                for (int j = 0; j < accountStatusList.size(); j++) {
                    StatusAccount statusAccount = accountStatusList.get(j);
                    if (statusAccount != null) {
                        if (!mExpandableListAdapter.containsId(statusAccount.nick)) {
                            // The cache is checked by nick but the profile is requested by
                            // accountId with the buyerType target type.
                            ProfileParam profileParam = new ProfileParam(Target.obtain(targetType, statusAccount.accountId));
                            params.add(profileParam);
                        }
                    }
                }
            }
        }
        // If every account already has a head, no profile request is made.
        if (params.size() == 0) {
            return;
        }

        // Results may arrive off the main thread, so the adapter is only updated inside the
        // UIHandler post.
        mService.getProfileService().listProfile(params, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            @Override
            public void onData(final List<Profile> data) {
                // A null or empty profile list leaves the adapter unchanged.
                if (data != null && data.size() > 0) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Profile profile : data) {
                                // Heads are stored by profile nick, which is the key containsId
                                // checks on the next refresh.
                                mExpandableListAdapter.addHead(profile.getNick(), profile.getAvatarURL());
                            }
                            mExpandableListAdapter.notifyDataSetChanged();
                        }
                    });

                }

            }

            // Completion and errors are ignored; accounts without a fetched head keep whatever the
            // adapter shows for them.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // setContentView must come before initView and enablePullToRefresh, since both look up
        // views by id. The first load starts in onResume, not here.
        super.onCreate(icicle);
        setContentView(R.layout.wave_expand_listview_transfer);
        mContext = this;
        initView();
        enablePullToRefresh();
    }

    /**
     * Sends the group-list request and reports through the given callback. On success, the
     * payload's result string is parsed and filtered, and a null from filterContact is passed on
     * as onSuccess(null).
     */
    private void requestData(final ResponseCallBack responseCallBack) {
        asyncDispatchGroupList(new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Only a successful result with a DispatchgroupsResponse payload reaches
                // filterContact. Every other case is logged under code 31004 and reported through
                // onFailed.
                if (netResult.isSuccess() && netResult.getData() != null) {
                    DispatchgroupsResponse data = (DispatchgroupsResponse) netResult.getData();
                    if (data != null) {
                        DispatchgroupsResponseData data1 = data.getData();
                        if (data1 != null) {
                            // result holds a JSON string, not an object, so it is parsed
                            // separately into GroupContact.
                            GroupContact tr = JSONObject.parseObject(data1.result, GroupContact.class);
                            List<TransferGroupModel> accountGroups = filterContact(tr);
                            responseCallBack.onSuccess(accountGroups);
                        } else {
                            DLog.i("Mtop", "31004", netResult != null ? netResult.toString() : "", "");
                            responseCallBack.onFailed();
                        }
                    } else {
                        DLog.i("Mtop", "31004", netResult != null ? netResult.toString() : "", "");
                        responseCallBack.onFailed();
                    }
                } else {
                    DLog.i("Mtop", "31004", netResult != null ? netResult.toString() : "", "");
                    responseCallBack.onFailed();
                }
            }
        });

    }

    /**
     * 过滤掉自己，并去掉没有成员的分组
     */
    private List<TransferGroupModel> filterContact(GroupContact tr) {
        // A missing payload or module yields null rather than an empty list, and the caller treats
        // both the same.
        if (tr == null || tr.module == null) {
            return null;
        }
        List<TransferGroupModel> accountGroups = new ArrayList<>();
        // The logged-in account is matched by its short nick against each account's nick.
        String refLongloginId = AccountUtils.getShortNick(longloginId);
        for (TransferGroupModel member : tr.module) {
            // The special undispatched group is renamed to a display label and kept only if
            // members remain after the logged-in account is removed.
            if (member != null && member.groupName != null && member.groupName.equals("GetGroupAccountInfo_UnDispatchGroup")) {
                member.groupName = "未分组";
                if (member.accountStatusList != null) {
                    // foundIndex keeps the last match, so only one entry is removed; for [a, me,
                    // b, me] index 3 goes and [a, me, b] stays.
                    int foundIndex = -1;
                    List<StatusAccount> accountStatusList = member.accountStatusList;
                    for (int i = 0; i < accountStatusList.size(); i++) {
                        StatusAccount statusAccount = accountStatusList.get(i);
                        if (statusAccount != null && refLongloginId.equals(statusAccount.nick)) {
                            foundIndex = i;
                        }
                    }
                    if (foundIndex != -1) {
                        member.accountStatusList.remove(foundIndex);
                    }
                }
                // A group whose only member was the logged-in account is now empty and is dropped.
                if (!CollectionUtil.isEmpty(member.accountStatusList)) {
                    accountGroups.add(member);
                }
            } else {
                // Named groups get the same removal of the logged-in account, and are also dropped
                // when nothing remains.
                int foundIndex = -1;
                List<StatusAccount> accountStatusList = member.accountStatusList;
                if (!CollectionUtil.isEmpty(accountStatusList)) {
                    for (int i = 0; i < accountStatusList.size(); i++) {
                        StatusAccount statusAccount = accountStatusList.get(i);
                        if (statusAccount != null && refLongloginId.equals(statusAccount.nick)) {
                            foundIndex = i;
                        }
                    }
                    if (foundIndex != -1) {
                        member.accountStatusList.remove(foundIndex);
                    }
                }
                if (!CollectionUtil.isEmpty(member.accountStatusList)) {
                    accountGroups.add(member);
                }
            }
        }
        return accountGroups;
    }

    /**
     * Attaches a reusable header to the pull frame, wires header animation to the frame's UI
     * callbacks, and routes a completed pull to loadData(true) through mOnPullToRefreshListener.
     */
    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
        // The header is created once and reused if this method runs again.
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(this);
        }

        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mPtrFrameLayout.setHeaderView(mHeaderLayout);
        mPtrFrameLayout.autoRefresh(false);
        // A ratio of 1.0 means the pull must reach the header's full height before a refresh is
        // triggered.
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        // Keeps the header's visual state in step with the frame: pulling follows the current
        // offset, refreshing on begin, reset on complete.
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
                mHeaderLayout.pulling(ptrIndicator.getCurrentPosY());
            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            // Returns true when the view can still scroll toward its top, which blocks the pull.
            // Before ICE_CREAM_SANDWICH a list counts as scrolled when its first visible position
            // is past 0 or its first child sits above the top padding.
            public boolean canChildScrollUp(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (view instanceof AbsListView) {
                        final AbsListView absListView = (AbsListView) view;
                        return absListView.getChildCount() > 0
                                && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
                    } else {
                        return view.getScrollY() > 0;
                    }
                } else {
                    return view.canScrollVertically(-1);
                }

            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The frame's content may be a container, so its first direct AbsListView child is
                // checked instead, when there is one.
                AbsListView mainListView = getMainListView(content);
                if (mainListView != null) {
                    return checkContentCanBePulledDown(frame, mainListView, header);
                } else {
                    return checkContentCanBePulledDown(frame, content, header);
                }
            }

            public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
                return !canChildScrollUp(content);
            }

            // Searches only direct children and returns the first AbsListView found, or null.
            private AbsListView getMainListView(View content) {
                AbsListView absListView = null;
                if (content instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) content;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        if (vg.getChildAt(i) instanceof AbsListView) {
                            absListView = (AbsListView) vg.getChildAt(i);
                            break;
                        }
                    }
                }
                return absListView;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // mOnPullToRefreshListener is assigned at the end of enablePullToRefresh; this
                // callback fires only after a pull, by which time it is set.
                mOnPullToRefreshListener.refresh();
            }
        });
        mOnPullToRefreshListener = new OnPullToRefreshListener() {
            @Override
            public void refresh() {
                loadData(true);
            }
        };
    }

    private OnPullToRefreshListener mOnPullToRefreshListener;

    /**
     * Does nothing unless the frame is refreshing, so the load paths can call it after a resume
     * load too.
     */
    public void refreshComplete() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads with the loading layout shown, so the list is fetched again after
        // returning from another screen.
        loadData(false);
    }

    private void initView() {
        // These extras are read once here, before any request that uses them.
        longloginId = getIntent().getStringExtra("loginId");
        ccode = getIntent().getStringExtra("ccode");
        buyerNick = getIntent().getStringExtra("buyerNick");
        targetType = getIntent().getStringExtra("buyerType");
        mExpandableListView = (ExpandableListView) findViewById(R.id.contacts_listview);
        buttonLinearLayout = (LinearLayout) findViewById(R.id.select_ll);
        buttonOk = (TextView) findViewById(R.id.ok);
        buttonCancel = (TextView) findViewById(R.id.cancel);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mWWEmptyView = (WWEmptyView) findViewById(R.id.empty_view);
        mWWEmptyView.setText("暂无数据");
        mExpandableListAdapter = new DispatchGroupExpandableListAdapter(this);
        mExpandableListView.setDivider(null);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Expanding a group scrolls it to the top and marks it selected in the adapter; collapsing
        // clears that mark.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mExpandableListView.setSelectedGroup(groupPosition);
                mExpandableListAdapter.selectPosition(groupPosition);
            }
        });
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                mExpandableListAdapter.unSelectPosition(groupPosition);
            }
        });
        mExpandableListView.setAdapter(mExpandableListAdapter);
        // The Cancel/OK bar is shown for this screen; Cancel just closes the activity.
        buttonLinearLayout.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransferChecked();
            }
        });
    }

    /**
     * Without a checked account only a prompt toast is shown. Otherwise the transfer is sent, and
     * the activity closes only when the response's module flag is true.
     */
    private void onTransferChecked() {
        if (mExpandableListAdapter != null) {
            toUser = mExpandableListAdapter.getCheckedName();
            if (toUser != null) {
                // The login domain is the prefix taken from the long login id and goes into the
                // request's options JSON.
                asyncDispatchGroup(buyerNick, toUser.accountId, AccountUtils.getPrefixFromUserLongNick(longloginId),
                        new NetDataListener() {
                            @Override
                            public void onProgress(String apiKey, int progress, int total) {
                            }

                            @Override
                            public void onDataArrive(NetResult netResult) {
                                // Any failure, whether a null result, an unsuccessful call, a
                                // missing payload or module false, shows a failure toast. All but
                                // the unsuccessful-call case are logged under code 31002; module
                                // false appends the server's error message.
                                if (netResult != null && netResult.isSuccess()) {
                                    ForwardResponse data = (ForwardResponse) netResult.getData();
                                    if (data == null || data.getData() == null) {
                                        ToastUtil.showToast("转接失败");
                                        DLog.i("Mtop", "31002", netResult != null ? netResult.toString() : "", "");
                                    } else {
                                        ForwardResponseData data1 = data.getData();
                                        boolean module = data1.module;
                                        if (module == true) {
                                            ToastUtil.showToast("转接成功！");
                                            finish();
                                        } else {
                                            ToastUtil.showToast("转接失败," + data1.errorMessage);
                                            DLog.i("Mtop", "31002", netResult != null ? netResult.toString() : "", "");
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast("转接失败!");
                                    DLog.i("Mtop", "31002", netResult != null ? netResult.toString() : "", "");

                                }
                            }
                        });
            } else {
                ToastUtil.showToast("请选择一个客服进行转接!");
            }
        }
    }

    /**
     * Visibility changes are posted rather than applied at once. When called from inside
     * refreshUI's runnable, they run after that runnable ends, in posting order.
     */
    private void showEmptyView() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mWWEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideEmptyView() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mWWEmptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same rule as CollectionUtil.isEmpty: null or size 0 counts as empty.
     */
    private boolean isGroupIsEmpty(List<TransferGroupModel> data) {
        if (data == null || data.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void loadData(boolean isRefresh) {
        // Set before the request, so a load started later overwrites the flag that an earlier
        // pending response will read.
        mIsRefresh = isRefresh;
        // A pull refresh already shows the header, so the full-screen loading layout is shown only
        // for resume loads.
        if (!isRefresh) {
            showLoading();
        }
        requestData(responseCallBack);
    }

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
        return "选择转接对象";
    }

    /**
     * Builds the transfer request and sends it asynchronously; the listener receives a
     * ForwardResponse. options is built by concatenation, so a domain of abc gives
     * {"loginDomain":"abc"}.
     */
    public static void asyncDispatchGroup(String buyerNick, String toId, String loginDomain, NetDataListener netDataListener) {
        AliApiProxy proxy = new AliApiProxy();
        ForwardRequest forwardRequest = new ForwardRequest();
        forwardRequest.buyerNick = buyerNick;
        forwardRequest.toId = toId;
        forwardRequest.options = "{\"loginDomain\":\"" + loginDomain + "\"}";
        proxy.asyncApiCall(forwardRequest, ForwardResponse.class, netDataListener);
    }

    /**
     * Sends the parameterless group-list request; the listener receives a DispatchgroupsResponse.
     */
    public static void asyncDispatchGroupList(NetDataListener netDataListener) {
        AliApiProxy proxy = new AliApiProxy();
        DispatchgroupsRequest freuest = new DispatchgroupsRequest();
        proxy.asyncApiCall(freuest, DispatchgroupsResponse.class, netDataListener);
    }

    /**
     * onSuccess may receive null or an empty list, and onFailed carries no reason; refreshUI
     * handles all three the same way.
     */
    public interface ResponseCallBack {
        void onSuccess(final List<TransferGroupModel> groupModelList);

        void onFailed();
    }

    /**
     * Invoked by the pull handler's onRefreshBegin to start a refresh load.
     */
    public interface OnPullToRefreshListener {
        void refresh();
    }
}
