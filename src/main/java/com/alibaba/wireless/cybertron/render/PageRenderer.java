/*
 * Builds a native page view made of a RecyclerView plus fixed top, bottom and floating containers,
 * all inflated from one host layout. The constructor picks a layout type, installs the matching
 * layout manager, item decoration and adapter through setLayoutType, then configures
 * drag-to-refresh and the background colour. render and notifyDataChange fill the three fixed
 * containers directly and hand the remaining UI components to the adapter. The options map drives
 * the staggered, tab-child, refresh, load-more, padding and colour switches. destroy releases the
 * adapter and clears the drag flags from that map.
 */
package com.alibaba.wireless.cybertron.render;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.CTVideoViewListHelper;
import com.alibaba.wireless.cybertron.component.list.NestedGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemAdapter;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRenderer extends AbstractRenderer {

    /**
     * Set by render and read by refresh, refreshComponents, getAllComponents and the destroy
     * helpers; it stays null until render runs.
     */
    private NativePageComponent mPageComponent;
    /**
     * Comes from the PageContext only; when the context is not a PageContext it stays null and
     * initFeature skips all drag-to-refresh setup.
     */
    private EventBus mEventBus;
    private Map<String,String> mOptions;
    /**
     * The root of the inflated host layout; render returns it as the page view.
     */
    protected ViewGroup mRenderContainer;

    protected NestedRecyclerView mRecyclerView;
        private LinearLayout mTopContainer;
    private FrameLayout mBottomContainer;
    private RelativeLayout mFloatContainer;
    protected RocBaseAdapter mAdapter;
    protected RecyclerView.OnScrollListener scrollChangeListener;
    protected CTVideoViewListHelper mVideoViewListHelper;


    /**
     * Each of the three decorations below is tied to one layout type, and setLayoutType removes
     * the ones that do not match the type being applied.
     */
    private RecyclerView.ItemDecoration mLinearItemDecoration;
    private NestedLinearLayoutManager mLinearLayoutManager;
    private RecyclerView.ItemDecoration mGridItemDecoration;
    private NestedGridLayoutManager mGridLayoutManager;
    private NestedStaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private RecyclerView.ItemDecoration mStaggeredItemDecoration;
    /**
     * The type last applied by setLayoutType; a repeated call with the same non-empty value
     * returns early.
     */
    private String layoutType;


    /**
     * Zero means the drag feature keeps its default head view. initFeature reads this from inside
     * the PageRenderer constructor, so a value assigned in a subclass constructor is not yet set
     * at that point.
     */
    protected int loadMoreViewResID;

    public PageRenderer(LayoutProtocolDO layoutProtocol, CTSDKInstance instance) {
        super(layoutProtocol, instance);
        // Only a PageContext supplies the event bus, and the options are read only in this case,
        // so both fields stay null for any other context.
        if (instance.getContext() instanceof PageContext) {
            mEventBus = ((PageContext) instance.getContext()).getEventBus();
            mOptions = instance.getOptions();
        }
        // Every child view below is looked up in this layout, so a subclass that overrides
        // getHostLayoutId must keep the same four ids.
        mRenderContainer = (ViewGroup) LayoutInflater.from(instance.getContext()).inflate(getHostLayoutId(), null);
        mRecyclerView = (NestedRecyclerView) mRenderContainer.findViewById(R.id.cybertron_recyclerView);
        mTopContainer = (LinearLayout) mRenderContainer.findViewById(R.id.cybertron_top);
        mBottomContainer = (FrameLayout) mRenderContainer.findViewById(R.id.cybertron_bottom);
        mFloatContainer = (RelativeLayout) mRenderContainer.findViewById(R.id.cybertron_float);

        mRenderContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        String layoutType=getLayoutType(layoutProtocol);
        // mOptions is set only when the context is a PageContext; otherwise it stays null and the
        // options read in the constructor fall back to their defaults.
        String needStaggered = mOptions != null ? mOptions.get("staggered") : null;
        boolean tabChild = false;
        // The "staggered" option set to "true" wins over the type from the protocol. For example,
        // a protocol type of "grid" together with this option gives "staggered".
        if ("true".equals(needStaggered)){
            layoutType="staggered";
        }
        if("staggered".equals(layoutType)){
            mAdapter = new StaggeredItemAdapter();
        }else{
            mAdapter = new StaggeredItemAdapter();
        }
        // mAdapter must exist before this call because setLayoutType passes the type to it and
        // attaches it. tabChild is always false here, since the tabChild option is read only after
        // this call.
        setLayoutType(layoutType,false);
        String isTabChild = mOptions != null ? mOptions.get("tabChild") : null;
        // A tab child turns off nested scrolling and overscroll effects on the list. Otherwise the
        // list blocks focus on its children, as the root container already does.
        if ("true".equals(isTabChild)) {
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            tabChild = true;
        } else {
            mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        // setLayoutType has just installed one of the three nested managers. Each needs a
        // reference to the list and the tab-child flag that the plain call above could not pass.
        RecyclerView.LayoutManager layoutManager =  mRecyclerView.getLayoutManager();
        if (layoutManager instanceof NestedLinearLayoutManager){
            NestedLinearLayoutManager layoutManager1=(NestedLinearLayoutManager)layoutManager;
            layoutManager1.setRecyclerView(mRecyclerView);
            layoutManager1.setChildRecyclerView(tabChild);
        }else if(layoutManager instanceof NestedGridLayoutManager){
            NestedGridLayoutManager layoutManager1=(NestedGridLayoutManager)layoutManager;
            layoutManager1.setRecyclerView(mRecyclerView);
            layoutManager1.setChildRecyclerView(tabChild);
        }else if(layoutManager instanceof NestedStaggeredGridLayoutManager){
            NestedStaggeredGridLayoutManager layoutManager1=(NestedStaggeredGridLayoutManager)layoutManager;
            layoutManager1.setRecyclerView(mRecyclerView);
            layoutManager1.setChildRecyclerView(tabChild);
        }
        // Feature and style setup run last, once the list and its layout manager exist.
        initFeature(layoutProtocol);
        setupStyle();
    }

    /**
     * Falls back to "list" when the protocol is null or its page layout type is empty.
     * setLayoutType sends any value other than "staggered" or "grid" to the linear branch.
     */
    protected String getLayoutType(LayoutProtocolDO layoutProtocol){
        if(layoutProtocol!=null){
            String pageLayoutType=layoutProtocol.getPageLayoutType();
            if(!TextUtils.isEmpty(pageLayoutType)){
                return pageLayoutType;
            }
        }
        return "list";
    }

    protected int getHostLayoutId(){
        return R.layout.recyclerview_host_layout;
    }

    @Override
    protected View render(NativePageComponent component) {
        mPageComponent = component;
        notifyDataChange((CTPageComponent) component);
        return mRenderContainer;
    }

    @Override
    protected void refresh() {
        super.refresh();
        if (mPageComponent != null) {
            // Reloads the instance's initial JSON into the page before refreshing it. The listener
            // then gets the list's measured size, which is 0 by 0 if the list has not been
            // measured yet.
            mPageComponent.setPageData(instance.getJsonInitData());
            mPageComponent.refreshPage();
            if (instance.getRenderListener() != null){
                instance.getRenderListener().onRefreshSuccess(instance,mRecyclerView.getMeasuredWidth(),mRecyclerView.getMeasuredHeight());
            }
        } else {
            Log.a("NativePageComponent", "refresh page component is null");
        }
    }

    @Override
    public void refreshComponents() {
        super.refreshComponents();
        if (mPageComponent != null) {
            mPageComponent.refreshComponent();
        }
    }

    /**
     * Fills the three fixed containers first, then gives the remaining components to the adapter.
     * Tab components get the root fragment so they can host their own pages.
     */
    protected void notifyDataChange(final CTPageComponent component) {
        renderTopView(component.getTopComponents());
        renderBottomView(component.getBottomComponents());
        renderFloatView(component.getFloatComponents());
        List<RocUIComponent> dataList = component.getUIComponents();
        for (RocUIComponent uiComponent : dataList) {
            if (uiComponent instanceof CTTabBaseComponent) {
                ((CTTabBaseComponent) uiComponent).setParentFragment(instance.getRootFragment());
            }
        }
        if (mAdapter != null) {
            // Releases what the adapter held from a previous render before the same adapter is
            // attached again and given the new list.
            mAdapter.onDestroy();
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(dataList);
        initRecyclerView();
        Log.d("onRenderFinish","onRenderFinish");
    }
    /**
     * Hook for subclasses, called after the adapter has its data; it does nothing here.
     */
    protected void initRecyclerView(){

    }

    /**
     * A null or empty list hides the container and leaves its old children in place. Otherwise the
     * children are replaced, and each component is attached and flushed after its view is added.
     */
    private void renderTopView(List<RocUIComponent> topComponents) {
        if(topComponents==null||topComponents.size()==0){
            mTopContainer.setVisibility(View.GONE);
        }else{
            mTopContainer.removeAllViews();
            for (RocUIComponent component : topComponents) {
                mTopContainer.addView(component.getView());
                component.attachComponent(component);
                component.flushView();
            }
            mTopContainer.setVisibility(View.VISIBLE);
            mTopContainer.requestLayout();
        }
    }

    /**
     * Works like renderTopView, but each component is marked in use and its view is detached from
     * any current parent first. Android's addView throws IllegalStateException for a view that
     * already has a parent.
     */
    private void renderBottomView(List<RocUIComponent> bottomComponents) {
        if(bottomComponents==null||bottomComponents.size()==0){
            mBottomContainer.setVisibility(View.GONE);
        }else{
            mBottomContainer.removeAllViews();
            for (RocUIComponent component : bottomComponents) {
                component.setUsing(true);
                View componentView = component.getView();
                // The cast assumes the current parent is a ViewGroup.
                if (componentView.getParent() != null) {
                    ((ViewGroup) componentView.getParent()).removeView(componentView);
                }
                mBottomContainer.addView(componentView);
                component.attachComponent(component);
                component.flushView();
            }
            mBottomContainer.setVisibility(View.VISIBLE);
            mBottomContainer.requestLayout();
        }
    }

    /**
     * Same steps as renderTopView, applied to the floating overlay container.
     */
    private void renderFloatView(List<RocUIComponent> floatComponents) {
        if(floatComponents==null||floatComponents.size()==0){
            mFloatContainer.setVisibility(View.GONE);
        }else{
            mFloatContainer.removeAllViews();
            for (RocUIComponent component : floatComponents) {
                mFloatContainer.addView(component.getView());
                component.attachComponent(component);
                component.flushView();
            }
            mFloatContainer.setVisibility(View.VISIBLE);
            mFloatContainer.requestLayout();
        }
    }

    /**
     * Drag settings apply only when the list has a DragToRefreshFeature and an event bus exists.
     * For both flags a missing key keeps the default: refresh on and load-more on.
     */
    protected void initFeature(LayoutProtocolDO layoutProtocol) {
        DragToRefreshFeature dragToRefreshFeature = (DragToRefreshFeature) mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null) {
            if (mEventBus != null) {
                if (!mEventBus.isRegistered(dragToRefreshFeature)) {
                    dragToRefreshFeature.setEventBus(mEventBus);
                }
                // String.valueOf makes the check also accept a stored null, which becomes "null"
                // and so leaves refresh enabled.
                if (mOptions != null && mOptions.containsKey("disable_refresh") && "true".equals(String.valueOf(mOptions.get("disable_refresh")))) {
                    dragToRefreshFeature.enablePositiveDrag(false);
                } else {
                    // The custom head view is used only while refresh stays enabled.
                    if (loadMoreViewResID != 0) {
                        dragToRefreshFeature.setCustomHeadViewResID(loadMoreViewResID);
                    }
                }

                if (mOptions != null && mOptions.containsKey("enable_loadmore") && "false".equals(String.valueOf(mOptions.get("enable_loadmore")))) {
                    dragToRefreshFeature.enableNegativeDrag(false);
                } else {
                    dragToRefreshFeature.enableNegativeDrag(true);
                }
            }
        }
        if (scrollChangeListener != null) {
            // setOnScrollListener replaces any earlier listener of that kind, while the video
            // helper below is added as an extra one.
            mRecyclerView.setOnScrollListener(scrollChangeListener);
        }
        // The null check keeps the video scroll listener from being added twice if initFeature
        // runs again.
        if (mVideoViewListHelper == null) {
            mVideoViewListHelper = new CTVideoViewListHelper();
            mRecyclerView.addOnScrollListener(mVideoViewListHelper.getScrollChangeListener());
        }
    }

    /**
     * The colour from the protocol's style binding is applied first, and the "bgColor" option then
     * overrides it. A bare hex value gets a "#" prefix, so "FF0000" becomes "#FF0000". Any
     * failure, such as bad JSON or an unparsable colour, is swallowed and keeps whatever colour
     * was set before it.
     */
    private void setupStyle() {
        //TODO add more page style
        try {
            if (!TextUtils.isEmpty(protocol.getStyleBinding())) {
                JSONObject styleJson = JSON.parseObject(protocol.getStyleBinding()).getJSONObject("style");
                if (styleJson != null) {
                    String bgColor = styleJson.getString("backgroundColor");
                    if (!TextUtils.isEmpty(bgColor)) {
                        //Setup style
                        mRecyclerView.setBackgroundColor(Color.parseColor(bgColor));
                    }
                }
            }
            if(mOptions!=null&&mOptions.containsKey("bgColor")){
                String bgColor = mOptions.get("bgColor");
                if (!bgColor.contains("#")) {
                    bgColor = "#" + bgColor;
                }
                int color = Color.parseColor(bgColor);
                mRecyclerView.setBackgroundColor(color);
            }
        } catch (Exception e) {
            //Do nothing
        }

    }

    @Override
    public boolean removeComponent(RocUIComponent component) {
        if (mAdapter != null) {
            return mAdapter.remove(component);
        }
        return super.removeComponent(component);
    }

    @Override
    public boolean removeBottomFixedComponent(RocUIComponent component) {
        if (mBottomContainer != null) {
            mBottomContainer.removeAllViews();
            mBottomContainer.setVisibility(View.GONE);
            return true;
        } else {
            return super.removeBottomFixedComponent(component);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mLinearLayoutManager = null;
        mGridLayoutManager= null;
        resetGlobalVaribles();
    }

    /**
     * With these keys removed, initFeature falls back to refresh enabled and load-more enabled.
     */
    protected void resetGlobalVaribles() {
        if (mOptions != null) {
            mOptions.remove("enable_loadmore");
            mOptions.remove("disable_refresh");
        }
    }

    /**
     * Calls onDestroy on each top component of the rendered page; it does nothing before render or
     * when the page has no top list.
     */
    protected void destroyTopComponents() {
        if (mPageComponent != null && ((CTPageComponent) mPageComponent).getTopComponents() != null) {
            List<RocUIComponent> topList = ((CTPageComponent) mPageComponent).getTopComponents();
            for (RocUIComponent component : topList) {
                component.onDestroy();
            }
        }
    }

    /**
     * Same as destroyTopComponents, for the bottom list.
     */
    protected void destroyBottomComponents() {
        if (mPageComponent != null && ((CTPageComponent) mPageComponent).getBottomComponents() != null) {
            List<RocUIComponent> bottomList = ((CTPageComponent) mPageComponent).getBottomComponents();
            for (RocUIComponent component : bottomList) {
                component.onDestroy();
            }
        }
    }

    /**
     * Same as destroyTopComponents, for the floating list.
     */
    protected void destroyFloatComponents() {
        if (mPageComponent != null && ((CTPageComponent) mPageComponent).getFloatComponents() != null) {
            List<RocUIComponent> floatList = ((CTPageComponent) mPageComponent).getFloatComponents();
            for (RocUIComponent component : floatList) {
                component.onDestroy();
            }
        }
    }

    /**
     * Switches the list between a staggered 2-column, grid 2-span, or linear layout, swapping the
     * matching decoration and reattaching the adapter. The linear and grid branches keep the
     * scroll position across the switch. The early return ignores a new tabChild value when the
     * type is unchanged.
     */
    public void setLayoutType(@NonNull String layoutType,boolean tabChild) {
            if(!TextUtils.isEmpty(this.layoutType)&&this.layoutType.equals(layoutType)){//防止重复设置
                return;
            }else{
                this.layoutType=layoutType;
            }
            if("staggered".equals(layoutType)){
                if(mStaggeredGridLayoutManager==null){
                    mStaggeredGridLayoutManager=new NestedStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                }
                mAdapter.setLayoutType(layoutType,tabChild);
                mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
                // Item padding is on unless the option is exactly "false"; a missing option gives
                // padding. A new decoration is added on each switch into staggered, replacing the
                // earlier one.
                String staggeredPadding = mOptions != null ? mOptions.get("staggeredPadding") : null;
                if(mStaggeredItemDecoration!=null){
                    mRecyclerView.removeItemDecoration(mStaggeredItemDecoration);
                }
                RecyclerView.ItemDecoration staggeredItemDecoration= new StaggeredItemDecoration(!"false".equals(staggeredPadding));
                mStaggeredItemDecoration=staggeredItemDecoration;
                mRecyclerView.addItemDecoration(staggeredItemDecoration);
                // For a tab child the adapter is cleared before being set again. Setting the same
                // adapter twice would otherwise leave the list untouched, so this forces all items
                // to be rebound under the new manager.
                if(tabChild){
                    mRecyclerView.setAdapter(null);
                }
                mRecyclerView.setAdapter(mAdapter);
            }else  if("grid".equals(layoutType)){
                // Starts at the first fully visible row of the linear list, if one was ever used.
                // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible,
                // and the scroll below clamps that to 0.
                int targetPosition =0;
                if(mLinearLayoutManager!=null) {
                    targetPosition=mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                if(mGridLayoutManager==null){
                    mGridLayoutManager=new NestedGridLayoutManager(AppUtil.getApplication(), 2);
                    mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Item widths come from the adapter's getSpanSize, after unwrapping
                            // the header adapter if the list wraps it. Any other adapter gives
                            // every item one of the two spans.
                            if(mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter){
                                TRecyclerView.HeaderViewAdapter headerViewAdapter=(TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter();
                                RecyclerView.Adapter adapter=headerViewAdapter.getWrappedAdapter();
                                if(adapter instanceof RocBaseAdapter){
                                    return ((RocBaseAdapter)adapter).getSpanSize(position);
                                }
                            }else if(mRecyclerView.getAdapter() instanceof  RocBaseAdapter){
                                RocBaseAdapter adapter=(RocBaseAdapter)mRecyclerView.getAdapter();
                                return  adapter.getSpanSize(position);
                            }
                            return 1;
                        }
                    });
                }
                mAdapter.setLayoutType(layoutType,tabChild);
                mRecyclerView.setLayoutManager(mGridLayoutManager);
                if(mStaggeredItemDecoration!=null){
                    mRecyclerView.removeItemDecoration(mStaggeredItemDecoration);
                    mStaggeredItemDecoration=null;
                }
                if(mLinearItemDecoration!=null){
                    mRecyclerView.removeItemDecoration(mLinearItemDecoration);
                    mLinearItemDecoration=null;
                }
                if(mGridItemDecoration==null){
                    mGridItemDecoration=new GridItemDec(instance.getContext());
                }
                // A tab child gets no grid decoration, though one is still created and kept.
                if(tabChild) {
                    mRecyclerView.setAdapter(null);
                }else{
                    mRecyclerView.addItemDecoration(mGridItemDecoration);
                }
                mRecyclerView.setAdapter(mAdapter);
                Log.d("setLayoutType","targetPosition"+String.valueOf(targetPosition));
                // For example, if item 7 was the first fully visible row in the linear layout, the
                // grid now scrolls so that item 7 sits at the top with no offset.
                mGridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
            }else{
                // The reverse case: the linear list takes its start position from the grid
                // manager, if one exists.
                int targetPosition =0;
                if(mGridLayoutManager!=null) {
                    targetPosition=mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                if(mLinearLayoutManager==null){
                    mLinearLayoutManager=new NestedLinearLayoutManager(AppUtil.getApplication());
                }
                mAdapter.setLayoutType(layoutType,tabChild);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                if(mStaggeredItemDecoration!=null){
                    mRecyclerView.removeItemDecoration(mStaggeredItemDecoration);
                    mStaggeredItemDecoration=null;
                }
                if(mGridItemDecoration!=null){
                    mRecyclerView.removeItemDecoration(mGridItemDecoration);
                    mGridItemDecoration=null;
                }
                if(mLinearItemDecoration==null){
                    mLinearItemDecoration=new CTItemDecoration(instance.getContext());
                }
                // Index 0 puts this decoration before any others, so its offsets and drawing are
                // applied first.
                mRecyclerView.addItemDecoration(mLinearItemDecoration, 0);
                if(tabChild){
                    mRecyclerView.setAdapter(null);
                }
                mRecyclerView.setAdapter(mAdapter);
                Log.d("setLayoutType","targetPosition"+String.valueOf(targetPosition));
                mLinearLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
            }
        }

    /**
     * Before render this returns a new empty list. A CTPageComponent reports all of its
     * components, and any other page only its list components.
     */
    public List<RocUIComponent> getAllComponents() {
        if (mPageComponent != null) {
            if (mPageComponent instanceof CTPageComponent) {
                return ((CTPageComponent) mPageComponent).getAllComponents();
            } else {
                return mPageComponent.getUIComponents();
            }
        }
        return new ArrayList<>();
    }

    public RocBaseAdapter getAdapter(){
        return mAdapter;
    }



}
