/*
 * Hosts a live-stream list page and tells a live room component when it should show, hide, appear
 * or disappear by posting LiveRoomComponentEvent on the page context's event bus. During view
 * setup the RecyclerView gets the helper's autoplay scroll listener, a listener that reports
 * visibility when scrolling stops near the top, and a click listener that records the tapped
 * position and its data. The recorded position is later the anchor for insertCard, and the
 * recorded data backs getLastClickParam. pageVisible, set by pageAppear and pageDisAppear, decides
 * whether a bind-data status event re-sends the visible event.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentEvent;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentStatusEvent;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveListContent extends CyberDataTrackFragment {
    /**
     * Data of the most recently tapped item, kept only when the item's data is a JSONObject; it
     * stays null until such a tap.
     */
    private JSONObject lastClickData;
    private LiveRecyclerViewHelper helper = new LiveRecyclerViewHelper();
    /**
     * Starts true, so the first idle stop past position 1 sends invisible, while a stop near the
     * top at start sends nothing.
     */
    private boolean liveRoomComponentVisible = true;
    private boolean pageVisible = false;
    private CTPagingListComponent pagingListComponent;
    /**
     * Stays NO_POSITION (-1) until an item is tapped; insertCard adds its offset to this value.
     */
    private int clickPosition = RecyclerView.NO_POSITION;
    @Override
    protected int getListFooterLayoutId() {
        return R.layout.live_list_footer_layout;
    }

    @Override
    protected void pullToRefresh() {
        // Marks the next request as a refresh in the instance options before the parent class
        // reloads.
        mInstance.getOptions().put("requestType", "refresh");
        super.pullToRefresh();
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        super.onViewCreated(ctsdkInstance, view);
        mRecyclerView.clearOnScrollListeners();
        if (mRecyclerView != null) {
            // Installs the helper's scroll listener, which starts video playback when scrolling
            // stops; the listener added next runs alongside it.
            mRecyclerView.setOnScrollListener(helper.getScrollChangeListener());
            mRecyclerView.setBackgroundResource(R.color.transparent);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int firstVisibleItemPosition = 0;
                        if (layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // For a staggered grid, only the first span's first visible position
                            // is used.
                            int[] result = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                            firstVisibleItemPosition = result[0];
                        }
                        // Positions 0 and 1 count as near the top. Events are sent only on a
                        // change: for example, stopping at 5 sets the flag false and posts
                        // invisible once, and stopping at 5 again posts nothing.
                        if (firstVisibleItemPosition <= 1) {
                            if (!liveRoomComponentVisible) {
                                liveRoomComponentVisible = true;
                                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.visible);
                            }
                        } else {
                            if (liveRoomComponentVisible) {
                                liveRoomComponentVisible = false;
                                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.invisible);
                            }
                        }
                    }
                }
            });
            if (mRecyclerView != null) {
                mRecyclerView.addOnItemTouchListener(new BaseRvItemClickListener(getContext(), getRecyclerView(), new BaseRvItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        clickPosition = position;
                        // The size check keeps the lookup inside the component list; a tap on a
                        // position past its end records the position but keeps the old click data.
                        if (adapter != null && adapter.getComponents() != null && adapter.getComponents().size() > clickPosition) {
                            RocUIComponent rocUIComponent = adapter.getComponents().get(clickPosition);
                            if (rocUIComponent != null && rocUIComponent.mRocComponent != null && rocUIComponent.getData() instanceof JSONObject) {
                                lastClickData = (JSONObject) rocUIComponent.getData();
                            }
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
            }
        }
        // Scans every rendered component and keeps the last CTPagingListComponent found, which
        // insertCard later uses to build cells. The scan runs only when the fragment has
        // arguments.
        if (mInstance.getRenderer() instanceof PageRenderer) {
            List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
            for (RocUIComponent component : components) {
                if (getArguments() != null) {
                    if (component instanceof CTPagingListComponent) {
                        pagingListComponent = (CTPagingListComponent) component;
                    }
                }
            }
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int width, int height) {
        super.onRenderSuccess(ctsdkInstance, width, height);

    }

    @Override
    public void pageAppear() {
        super.pageAppear();
        // pageVisible is set and pageAppear is posted only when the fragment is actually shown to
        // the user inside a visible parent and is still attached to an activity.
        if (getUserVisibleHint() && !isHidden() && isParentVisible()) {
            if (getActivity() != null) {
                pageVisible = true;
                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.pageAppear);
            }

        }
    }


    @Override
    public void pageDisAppear(boolean isSwitchToOtherActivity) {
        super.pageDisAppear(isSwitchToOtherActivity);
        // Leaving for another activity always counts as a disappearance; otherwise the fragment
        // must currently be shown, mirroring pageAppear.
        if (isSwitchToOtherActivity || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (getActivity() != null) {
                pageVisible = false;
                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.pageDisappear);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the helper report its accumulated play count and play time.
        helper.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LiveRoomComponentStatusEvent event) {
        // When the live room component binds new data while the page is shown, it is told again
        // that it is visible.
        if (event.type == LiveRoomComponentStatusEvent.Type.onBindData && pageVisible) {
            sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.visible);
        }
    }

    /**
     * Does nothing if there is no page context or it has no event bus.
     */
    private void sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type type) {
        if (mPageContext != null) {
            EventBus eventBus = mPageContext.getEventBus();
            if (eventBus != null) {
                eventBus.post(new LiveRoomComponentEvent(type));
            }
        }
    }

    @Override
    public synchronized Map<String, String> getLastClickParam() {
        Map<String, String> params = new HashMap<>();
        if (lastClickData != null) {
            Set<String> keys = lastClickData.keySet();
            for (String key : keys) {
                if (lastClickData.get(key) != null) {
                    params.put(key, lastClickData.get(key).toString());
                }
            }
        }
        return params;
    }


    @Override
    public void insertCard(JSONObject jsonObject, int offSet, final long taskId) {
        // No card is built, and the task is not reported, unless the page is visible and a paging
        // list component was found during view setup.
        if (isVisibleToUser  && pagingListComponent != null) {
            ListItemComponentData itemComponentData = new ListItemComponentData();
            itemComponentData.putAll(jsonObject);
            final RocUIComponent component = pagingListComponent.createCellComponent(itemComponentData);
            if (component != null) {
                // Insertion and the success report run later through Handler_. The position is
                // relative to the last tap: a tap at 3 with offSet 1 inserts at 4, and with no tap
                // yet, -1 plus 1 gives 0.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        insertCard(component, clickPosition + offSet);
                        ComputeMonitor.taskFinish(taskId, true);
                    }
                });
            }

        }
    }
}
