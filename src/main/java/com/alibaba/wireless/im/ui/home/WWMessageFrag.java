/*
 * Shows the signed-in user's IM conversation list in a pull-to-refresh recycler view, with an
 * optional header chosen by the "type" argument. onCreate registers with EventBus, onCreateView
 * inflates and wires the adapter, and onActivityCreated attaches the scroll listener and does the
 * first load through refreshUI. Each loaded list replaces the adapter contents and resets a window
 * of row positions; refreshVisibleItem then moves that window forward ten rows at a time, and
 * syncTags fetches user tags for those rows. Login, refresh and adapter-update events rerun these
 * paths, and onDestroy undoes the listener, the registration and the header.
 */
package com.alibaba.wireless.im.ui.home;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.event.IMLoginEvent;
import com.alibaba.wireless.im.service.event.RefreshAllTypeMessageEvent;
import com.alibaba.wireless.im.service.event.RefreshConversationEvent;
import com.alibaba.wireless.im.service.event.UpdateAdapterEvent;
import com.alibaba.wireless.im.ui.home.adapter.ConversationAdapter;
import com.alibaba.wireless.im.ui.home.custom.ConversationHeader;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WWMessageFrag extends Fragment {
    protected AliRecyclerView recyclerView;

    protected Loading1688Layout loading;

    protected ViewGroup parent;

    protected ConversationAdapter mAdapter;

    private ConversationHeader header;

    /**
     * Start of the row range whose tags were last requested. The value -1 marks a window that was
     * just reset after a new list arrived.
     */
    protected int firstPosition = 0;

    /**
     * End of that row range, inclusive. The next window starts from this row.
     */
    protected int lastPosition = 0;

    /**
     * Tags are synced only when scrolling settles to idle, so a fling does not send one request
     * per scroll callback.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleItem();
            }
        }
    };

    public long timeMillis = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Starts the AppMonitor timers before super.onCreate, so the measured span includes the
        // rest of creation.
        AppMonitor.Stat.begin("WangWang",
                "RecentContactList", "totalTime");

        AppMonitor.Stat.begin("WangWang",
                "RecentContactList", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        // Registration is guarded because greenrobot EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context and attachToRoot false, so the fragment manager
        // attaches the view. The field is set before initViews, which needs it as the header's
        // parent.
        parent = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.wave_frag_message_buyer, container, false);
        initViews(parent);
        bindDatas();
        return parent;
    }

    @TargetApi(11)
    protected void initViews(View viewGroup) {
        // The adapter must exist before the header code below, because setCustomHeader attaches to
        // it.
        mAdapter = new ConversationAdapter(getActivity());
        recyclerView = viewGroup.findViewById(R.id.wave_frag_message_recycler_view);
        loading = viewGroup.findViewById(R.id.wave_frag_message_loading_layout);
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                refreshUI();
            }
        });
        // getArguments() must be non-null here. A header is added only if the type is non-empty,
        // the factory returns one and the adapter has none yet, so repeated view creation never
        // stacks headers.
        String type = getArguments().getString("type", "");
        if (!TextUtils.isEmpty(type)) {
            header = ConversationViewFactory.getHeaders(type);
            if (header != null && mAdapter != null && !mAdapter.hasHeader()) {
                mAdapter.setCustomHeader(header.initView(getContext(), parent));
            }
        }
    }

    protected void bindDatas() {
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // Turning off the item animator stops the full notifyDataSetChanged refreshes from
        // animating every row.
        recyclerView.setItemAnimator(null);
        recyclerView.setEmptyView(R.layout.wave_home_msg_empty);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This listener is removed in onDestroy. refreshUI then runs the first load.
        recyclerView.addOnScrollListener(scrollListener);

        refreshUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These null checks cover a fragment that is destroyed before its view was ever created.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (header != null) {
            header.unInit();
        }
    }


    public void scrollToUnread() {
        if (mAdapter != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Moves the next unread row to the top of the screen. The LinearLayoutManager cast
            // runs only when getLayoutManagerType() is 1; for any other type the call does
            // nothing.
            int position = mAdapter.getNextUnreadPosition();

            if (recyclerView.getLayoutManagerType() == 1) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Re-reads the service's current list without going through getConversationList. Sellers get
     * getUserConversationList and everyone else gets getList. Unlike refreshUI, it does not reset
     * the tag window.
     */
    public void refreshAdapter() {
        loading.hide();
        List<ConversationItem> talkingList = new ArrayList<ConversationItem>();
        if (SharePreferenceHelper.isSeller(AliMemberHelper.getService().getUserId())) {
            talkingList = ConversationService.getInstance().getUserConversationList();
        } else {
            talkingList = ConversationService.getInstance().getList();
        }
        if (!CollectionUtil.isEmpty(talkingList)) {
            recyclerView.hideEmptyView();
        } else {
            recyclerView.showEmptyView();
        }
        mAdapter.setList(talkingList);
        mAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Passes the service result straight to the caller. A subclass can override this to change
     * where the list comes from.
     */
    protected void getConversationList(ConversationService.Callback callback) {
        ConversationService.getInstance().getConversationList(new ConversationService.Callback() {

            @Override
            public void onConversationLoaded(List<ConversationItem> list) {
                callback.onConversationLoaded(list);
            }
        });
    }


    /**
     * Refreshes the header first, then loads the list. The result is posted through Handler_
     * rather than being applied inside the service callback.
     */
    public void refreshUI() {
        if (header != null) {
            header.refreshView();
        }
        getConversationList(new ConversationService.Callback() {
            @Override
            public void onConversationLoaded(final List<ConversationItem> list) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loading.hide();
                        if (!CollectionUtil.isEmpty(list)) {
                            recyclerView.hideEmptyView();
                        } else {
                            recyclerView.showEmptyView();
                        }
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        // Resets the window so that the refreshVisibleItem call below requests
                        // rows 0 to min(10, size-1).
                        firstPosition = -1;
                        lastPosition = 0;
                        refreshVisibleItem();
                    }
                });
            }
        });
    }

    /**
     * Worked example with 25 rows and the last visible row at 7. After a reset (-1,0) the window
     * becomes 0..10. The next idle gives 10..20, since 10 < 17. The one after that returns early,
     * since 20 >= 17, until the user scrolls further. Adjacent windows share one row.
     */
    public void refreshVisibleItem() {
        long now = System.currentTimeMillis();
        if (now - timeMillis > 500) {
            timeMillis = now;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (mAdapter.getList() == null) {
            return;
        }

        // Stops when the window is already ten or more rows past the viewport, or when a window
        // that is not just reset has reached the last row. With a single row, the first call syncs
        // 0..0 and later calls stop here.
        if (lastPosition >= layoutManager.findLastVisibleItemPosition() + 10 || (firstPosition >= 0 && lastPosition == mAdapter.getList().size() - 1)) {
            return;
        }

        try {
            firstPosition = lastPosition;
            lastPosition = Math.min(firstPosition + 10, mAdapter.getList().size() - 1);
        } catch (Exception e) {
            Log.e("WWMSG", "getAccount visible error");
        }
        syncTags(firstPosition, lastPosition);
    }

    public void syncTags(int firstPosition, int lastPosition) {
        // The adapter returns two index-aligned lists, userTagIds and userTagsCodes. userTagsCodes
        // must be at least as long as userTagIds for the loop below.
        Map<String, List<String>> visibleUserId = mAdapter.getVisibleUserId(firstPosition, lastPosition);
        if (visibleUserId == null || visibleUserId.size() == 0) {
            return;
        }
        final List<String> userTagIds = visibleUserId.get("userTagIds");
        final List<String> userTagsCodes = visibleUserId.get("userTagsCodes");
        if (mAdapter != null && !CollectionUtil.isEmpty(userTagIds)) {
            RequestService.asyncNewConversationTagsList(userTagIds, new NetDataListener() {
                @Override
                public void onProgress(String apiKey, int progress, int max) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                        // The response's tagMap is keyed by user tag id. It is re-keyed below by
                        // the matching tag code before being handed to ConversationService.
                        UserTagsResponse baseOutDo = (UserTagsResponse) netResult.getData();
                        if (baseOutDo != null && baseOutDo.getData() != null) {
                            Map<String, List<TagModel>> list = baseOutDo.getData().tagMap;

                            if (list == null || list.size() == 0) {
                                // An empty tag map is logged through DLog and nothing is updated.
                                DLog.i("Mtop", "31008", baseOutDo != null ? baseOutDo.toString() : "", "");
                                return;
                            }
                            Map<String, List<String>> tempList = new HashMap<String, List<String>>();
                            Map<String, List<TagModel>> objectMap = new HashMap<String, List<TagModel>>();
                            // Any requested id missing from the response maps to this one-element
                            // list holding a blank TagModel, so every requested code gets an
                            // entry. All missing ids share this same list instance.
                            List<TagModel> temp = new ArrayList<TagModel>();
                            temp.add(new TagModel());
                            for (int i = 0; i < userTagIds.size(); i++) {
                                if (list.containsKey(userTagIds.get(i))) {
                                    objectMap.put(userTagsCodes.get(i), list.get(userTagIds.get(i)));
                                } else {
                                    objectMap.put(userTagsCodes.get(i), temp);
                                }
                            }

                            if (objectMap.size() > 0) {
                                ConversationService.getInstance().updateUserTags(objectMap);
                            }
                        }

                    } else {
                        // A failed or empty network result is logged in the same way and leaves
                        // the tags unchanged.
                        DLog.i("Mtop", "31008", netResult != null ? netResult.toString() : "", "");
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no user id (null or empty), the stale list is cleared and the empty view is shown.
        // When a user is signed in, onResume changes nothing and updates come from the events
        // below.
        if (AliMemberHelper.getService().getUserId() == null || AliMemberHelper.getService().getUserId().equals("")) {
            loading.hide();
            recyclerView.showEmptyView();
            if (mAdapter.getList() != null) {
                // This clears the list object the adapter holds in place, rather than replacing
                // it.
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (header != null) {
                header.refreshView();
            }
        }


    }

    /**
     * Same reload as refreshUI, except that it skips the header refresh and loading.hide(). It
     * still resets the tag window and syncs the first rows.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshConversationEvent event) {
        ConversationService.getInstance().getConversationList(new ConversationService.Callback() {
            @Override
            public void onConversationLoaded(final List<ConversationItem> list) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.isEmpty(list)) {
                            recyclerView.hideEmptyView();
                        } else {
                            recyclerView.showEmptyView();
                        }
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        firstPosition = -1;
                        lastPosition = 0;
                        refreshVisibleItem();
                    }
                });

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(IMLoginEvent event) {
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshAllTypeMessageEvent event) {
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateAdapterEvent event) {
        refreshAdapter();
    }
}
