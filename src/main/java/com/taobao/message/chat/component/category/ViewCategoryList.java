/*
 * Shows a category list and keeps it in step with a component's state, property and list-change
 * streams. createView builds the list widget and its adapter, and it must run before any other
 * method that touches mView. After the first layout pass it bubbles an onReady event. render
 * applies each new State by toggling load-more, attaching or detaching the empty view and starting
 * or stopping the shimmer. The two bridges watch the "refreshing" property and the "categorylist"
 * list on the main thread, turning them into refresh completion and adapter notifications. The
 * remaining public methods hand header, footer, visibility and shimmer queries straight to the
 * widget.
 */
package com.taobao.message.chat.component.category;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.view.CategoryListAdapter;
import com.taobao.message.chat.component.category.view.CategoryListWidget;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class ViewCategoryList extends BaseReactView<ContractCategoryList.State> {

    /**
     * tag
     */
    private static final String TAG = "ViewCategoryList";

    /**
     * main thread scheduler
     */
    private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));

    /***
     * category list view
     */
    private CategoryListWidget mView;

    /**
     * list data adapter
     */
    private CategoryListAdapter mListAdapter;

    /**
     * component group
     */
    private final BaseComponentGroup mComponentGroup;

    /**opencontext
     *
     */
    private OpenContext mOpenContext;

    /**
     * last state
     */
    private ContractCategoryList.State mLastState = null;

    /**
     * empty view
     */
    private View mEmptyView;

    /**
     * onLoadEmptyViewListener for get emptyview
     */
    private OnLoadEmptyViewListener mOnLoadEmptyViewListener;

    /**
     * constructor
     * @param componentGroup
     */
    public ViewCategoryList(BaseComponentGroup componentGroup) {
        mComponentGroup = componentGroup;
    }

    /**
     * constructor
     * @param componentGroup
     * @param categoryListAdapter
     */
    public ViewCategoryList(BaseComponentGroup componentGroup, CategoryListAdapter categoryListAdapter) {
        // An adapter passed here is kept, and createView then skips building its default adapter.
        mComponentGroup = componentGroup;
        mListAdapter = categoryListAdapter;
    }

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        mView = new CategoryListWidget(runtimeContext.getContext());
        // Events raised inside the widget are forwarded unchanged through this view's dispatch.
        mView.setEventListener(this::dispatch);
        mOpenContext = runtimeContext;
        // The listener removes itself on the first global layout, so "onReady" is dispatched once
        // for each createView call rather than on every later layout.
        mView.getConversationRecycleView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older devices only
                // have the removeGlobalOnLayoutListener spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mView.getConversationRecycleView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mView.getConversationRecycleView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                dispatch(new BubbleEvent<>("event.message.category.onReady"));
            }
        });
        // The default adapter needs mOpenContext, so it can only be built after the runtime
        // context is stored above.
        if (null == mListAdapter) {
            mListAdapter = new CategoryListAdapter(mOpenContext, mComponentGroup);
        }
        mView.setDataAdapter(mListAdapter);
        return mView;
    }

    /***
     * render by state
     * @param view
     * @param state
     */
    @Override
    public void render(View view, @NonNull final ContractCategoryList.State state) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "render ");
        }
        // Skips the whole render when the incoming state equals the one last applied, as decided
        // by State's equals.
        if (state.equals(mLastState)) {
            return;
        }

        // A resume state only rebinds the rows on screen. With the first fully visible row at 2
        // and the last partly visible row at 6, it notifies 6 - 2 + 1 = 5 rows starting at 2, and
        // it leaves footer, empty view and shimmer as they were.
        if (state.onResume) {
            if (null != mListAdapter) {
                int first = mView.getLayoutManager().findFirstCompletelyVisibleItemPosition();
                int last = mView.getLayoutManager().findLastVisibleItemPosition();
                mListAdapter.notifyItemRangeChanged(first, last - first + 1);
            }
            return;
        }

        // While isFooter is false, any pending load-more is completed before load-more is turned
        // off.
        if (state.isFooter) {
            mView.enableLoadMore(true);
        } else {
            mView.completeLoadMore();
            mView.enableLoadMore(false);
        }
        // The listener is asked only while no empty view is held; if it returns null, it is asked
        // again on the next "empty" state.
        if (null == mEmptyView && "empty".equals(state.state)) {
            if (null != mOnLoadEmptyViewListener) {
                mEmptyView = mOnLoadEmptyViewListener.onLoadEmptyView();
            }
        }

        if (null != mEmptyView) {
            if ("empty".equals(state.state)) {
                // Removing before adding keeps the empty view from being attached twice when
                // "empty" repeats, and re-adds it as the first footer.
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
                mView.getConversationRecycleView().addFooterView(0, mEmptyView);
            } else {
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
            }
        }
        // Only the "loading" state shimmers; every other state stops it.
        if ("loading".equals(state.state)) {
            mView.shimmering();
        } else {
            mView.stopShimmering();
        }
        mLastState = state;
    }

    /**
     * property bridge, completes the refresh when "refreshing" turns false
     * @return
     */
    @Override
    @NonNull
    protected ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
        // Keeps only "refreshing" changes and reads the current value from the event's map. Only a
        // Boolean false completes the refresh, so true, null or any non-Boolean value is ignored.
        return properties -> properties.observeOn(mMainScheduler).filter(new Predicate<MapChangedEvent<String, Object>>() {
            @Override
            public boolean test(MapChangedEvent<String, Object> event) throws Exception {
                return "refreshing".equals(event.getKey());
            }
        }).map(new Function<MapChangedEvent<String, Object>, Object>() {
            @Override
            public Object apply(MapChangedEvent<String, Object> event) throws Exception {
                return event.getMap().get(event.getKey());
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                if (value instanceof Boolean && !((Boolean)value)) {
                    mView.completeRefresh();
                }
            }
        });
    }

    /**
     * list bridge
     * @return
     */
    @Override
    @NonNull
    protected ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
        // Keeps only changes to the "categorylist" entry and passes the ListChangedEvent stored
        // under that key to onListChanged.
        return events -> events.observeOn(mMainScheduler).filter(new Predicate<MapChangedEvent<String, ListChangedEvent>>() {
            @Override
            public boolean test(MapChangedEvent<String, ListChangedEvent> event) throws Exception {
                return "categorylist".equals(event.getKey());
            }
        }).map(new Function<MapChangedEvent<String, ListChangedEvent>, ListChangedEvent>() {
            @Override
            public ListChangedEvent apply(MapChangedEvent<String, ListChangedEvent> event) throws Exception {
                return event.getMap().get(event.getKey());
            }
        }).subscribe(new Consumer<ListChangedEvent>() {
            @Override
            public void accept(ListChangedEvent listChangedEvent) throws Exception {
                onListChanged(listChangedEvent);
            }
        });
    }

    /**
     * trigger when list data changed
     * @param event
     */
    final void onListChanged(ListChangedEvent event) {
        // Adapter positions count header views ahead of the data, so data indices are shifted by
        // this count. With 2 headers, inserting 3 items from data index 0 notifies the range
        // starting at 2 with count 3.
        int headerViewsCount = mView.getConversationRecycleView().getHeaderViewsCount();
        // The type codes here are 0 insert, 1 move, 2 full change, 3 remove and 4 replace. Any
        // other type makes no adapter call, but it still bubbles the update event below.
        switch (event.getType()) {
            // items inserted
            case 0:
                if (null != mListAdapter) {
                    mListAdapter.notifyItemRangeInserted(event.getFrom() + headerViewsCount, event.getCount());
                }
                break;
            // item moved
            case 1:
                if (null != mListAdapter) {
                    mListAdapter.notifyItemMoved(event.getFrom() + headerViewsCount, event.getTo() + headerViewsCount);
                }
                break;
            // items removed
            case 3:
                if (null != mListAdapter) {
                    mListAdapter.notifyItemRangeRemoved(event.getFrom() + headerViewsCount, event.getCount());
                }
                break;
            // whole list replaced
            case 4:
                // Replacement first hands the adapter the event's new list and then redraws
                // everything; type 2 only redraws with the data the adapter already has.
                if (null != mListAdapter) {
                    mListAdapter.setData(event.getList());
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            // list changed in full
            case 2:
                if (null != mListAdapter) {
                    mListAdapter.notifyDataSetChanged();
                }
                break;
        }
        // Dispatched after every list event and carries the event itself. intArg0 holds the item
        // count that the recycler view reports after the notifications above.
        BubbleEvent bubbleEvent = new BubbleEvent<ListChangedEvent>("event.message.category.update",
                event);
        bubbleEvent.intArg0 = mView.getConversationRecycleView().getItemCount();
        dispatch(bubbleEvent);
    }

    /**
     * refresh
     */
    public void refresh() {
        // Redraws every row with the adapter's current data and does nothing if no adapter exists.
        if (null != mListAdapter) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /***
     * set empty view
     * @param view
     */
    public void setEmptyView(View view) {
        // A view set here is used as-is, and the load listener is never asked while it is
        // non-null.
        mEmptyView = view;
    }

    /***
     * onLoadEmptyViewListener for get emptyview
     */
    public interface OnLoadEmptyViewListener {
        public View onLoadEmptyView();
    }

    /**
     * set empty view listener
     * @param listener
     */
    public void setOnLoadEmptyViewListener(OnLoadEmptyViewListener listener) {
        // The listener is consulted lazily from render, not at the time it is set.
        mOnLoadEmptyViewListener = listener;
    }

    /**
     * set min shimmer time
     * @param time
     */
    public void setMinShimmerTime(long time) {
        // Needs createView to have run first, since mView is only assigned there.
        mView.setShimmerMinShowTime(time);
    }

    /**
     * findFirstAndLastVisibleItemPosition
     *
     * @return
     */
    public Pair<Integer,Integer> findFirstAndLastVisibleItemPosition() {
        // Returns (-1, -1) when there is no layout manager. Both ends count only fully visible
        // rows, unlike render's resume branch, whose last row may be partly visible.
        LinearLayoutManager linearLayoutManager = mView.getLayoutManager();
        if (null == linearLayoutManager) {
            return Pair.create(-1,-1);
        } else {
            return Pair.create(linearLayoutManager.findFirstCompletelyVisibleItemPosition(), linearLayoutManager.findLastCompletelyVisibleItemPosition());
        }
    }

    /**
     * find view by position
     *
     * @return
     */
    public View findViewByPosition(int position) {
        // Returns null when there is no layout manager, or when the layout manager has no laid-out
        // view at that adapter position.
        if (null == mView.getLayoutManager()) {
            return null;
        } else {
            return mView.getLayoutManager().findViewByPosition(position);
        }
    }

    /**
     * The count that onListChanged adds to data indices when mapping them to adapter positions.
     */
    public int getHeaderViewsCount() {
        return mView.getConversationRecycleView().getHeaderViewsCount();
    }

    public int getFooterViewsCount() {
        return mView.getConversationRecycleView().getFooterViewsCount();
    }

    /**
     * 添加的view会显示在列表的头部
     * @param header
     */
    public void addHeaderView(View header) {
        // Header views shift adapter positions, which onListChanged accounts for through
        // getHeaderViewsCount.
        mView.addHeaderView(header);
    }

    /**
     * 添加的view会显示在列表头部的指定位置
     * @param position
     * @param header
     */
    public void addHeaderView(int position, View header) {
        mView.addHeaderView(position, header);
    }

    /**
     * 添加的view会显示在列表的尾部
     * @param footer
     */
    public void addFooterView(View footer) {
        // Footers added here share the footer area with the empty view, which render always
        // re-adds at footer index 0.
        mView.addFooterView(footer);
    }
}
