/*
 * Base UI component that builds an Android view from a RocComponent description and keeps it in
 * step with data, style, layout, events and exposure logging. setRocComponent should run before
 * getView, since it pulls the page's event bus, event center and new-expose flag from the
 * component context. setData converts raw input into the typed T, refreshes the host view if one
 * exists, and then either asks the attached RocBaseAdapter to rebind the row or binds and flushes
 * directly. Exposure logging depends on shared state: shouldExpose, useNewExpose, hasAttach and
 * isExposed together decide whether exposeComponent logs. Style map entries such as aspectRatio
 * and traceLogId feed the computed height and the trace id.
 */
package com.alibaba.wireless.roc.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.protocol.EventProtocol;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.converter.DefaultConverter;
import com.alibaba.wireless.roc.data.BaseMVVMComponentData;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.parser.layout.LayoutParser;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.roc.transfroms.IRecyclerUIComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the typed data produced by convertComponentData, held in mData and returned by getData.
 */
public class RocUIComponent<T extends ComponentData> implements IComponentListener, IRecyclerUIComponent, UTEventCenter.IUTEventObserver
{
    /**
     * Supplies style, visibility, event config and spmc; getHeight, flushView and traceId
     * dereference it without a null check, so they need it set first.
     */
    public RocComponent mRocComponent;
    /**
     * Lets notifyItemChange proceed even while the component is not attached.
     */
    public boolean isUsing = false;
    public Activity mActivity;
    /**
     * Created once, lazily, in getView; while it is null, setData, bindStyle and bindLayout skip
     * all view work.
     */
    public View mHost;
    @NonNull
    public Converter<Object, T> mConverter;
    protected T mData;
    public RocBaseAdapter mAdapter;
    //是否占满宽度
    public boolean mFullSpan = true;
    /**
     * Width-to-height ratio read from the style key aspectRatio; 0 means unset, and bindStyle then
     * leaves mHeight alone.
     */
    protected float mAspectRatio = 0;
    /**
     * Derived by bindStyle as screen width divided by mAspectRatio, e.g. 1080 px / 2.0 gives 540.
     */
    protected int mHeight = 0;
    public int mViewType = -1;
    /**
     * Stops repeat logging: exposeComponent and the layout listener both skip once it is true;
     * onDataLoaded and onDestroy clear it.
     */
    public boolean isExposed = false;
    public boolean impressionEurlExpose = false;
    /**
     * True between onAttached and onDetached; while true, setData exposes at once and
     * notifyItemChange is not skipped.
     */
    private boolean hasAttach = false;
    /**
     * When true, getView adds no layout listener and exposeComponent logs nothing; only
     * setRocComponent turns it on.
     */
    public boolean useNewExpose = false;
    /**
     * Turns off every exposure path in this class when false.
     */
    public boolean shouldExpose = true;

    public boolean isContainer = false;
    public Context mContext;

    protected ComponentContext mComponentContext;
    protected EventBus mBus;
    /**
     * When set, flushView reads visibility from this component, and the debug badge shows its
     * RocComponent.
     */
    protected RocUIComponent mAttachedUIComponent;
    /**
     * getCellType returns CELL_TYPE_GRID for a "grid" arrangement and CELL_TYPE_LIST otherwise.
     */
    public static final int CELL_TYPE_LIST = 1;
    public static final int CELL_TYPE_GRID = 2;
    /**
     * Taken from the page context in setRocComponent; without it bindEvent registers nothing.
     */
    private EventCenter eventCenter;//新事件总线

    public RocUIComponent(Context context)
    {
        this.mContext = context;
    }

    /**
     * initDebugTool casts the host to ViewGroup and bindLayout sets FrameLayout params, so an
     * override should return a ViewGroup.
     */
    protected View createView()
    {
        return new FrameLayout(mContext);
    }

    /**
     * 初始化view，比如将view中的某些空间进行一次赋值
     */
    protected void initView()
    {

    }

    @Deprecated
    protected void onDataChange()
    {

    }

    @Override
    public void onEvent(UTEvent event)
    {
        // Marks this component exposed when a type-5000 event carries this object's hash code, so
        // the layout listener and exposeComponent do not log it again.
        if (event.getType() == 5000)
        {
            int viewHashCode = (Integer) event.getData();
            if (viewHashCode == this.hashCode())
            {
                isExposed = true;
            }
        }
    }

    @Override
    public View getView()
    {
        if (mHost == null)
        {
            mHost = createView();
            initView();
            // setData skips onDataChange while mHost is null, so data that arrived before the view
            // existed is applied here.
            if (mData != null)
            {
                onDataChange();
            }

        }
        if(shouldExpose){
            if (!useNewExpose)
            {
                mHost.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                {
                    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                    {
                        // Waits for a layout with non-zero height, so a collapsed view is not
                        // counted as seen.
                        if (!isExposed && mHost.getHeight() > 0)
                        {
                            exposeComponent();
                        }
                    }
                });
            }
        }

        // Runs on every call, not only at creation, so layout binding is re-applied each time the
        // view is requested.
        bindLayout();
        return mHost;
    }

    public void setRocComponent(RocComponent component)
    {
        mRocComponent = component;
        // A null component clears only mRocComponent; the context, bus and event center keep their
        // earlier values.
        if (component != null)
        {
            mComponentContext = component.getComponentContext();
            if (mComponentContext != null)
            {
                if (mComponentContext.getPageContext() != null)
                {
                    mBus = mComponentContext.getPageContext().getEventBus();
                    eventCenter = mComponentContext.getPageContext().getEventCenter();
                    // New-style exposure is enabled only if the page asks for it and this
                    // component still allows exposure.
                    if (mComponentContext.getPageContext().isUseNewExpose() && this.shouldExpose)
                    {
                        useNewExpose = true;
                    }
                }
            }
        }
    }

    @NonNull
    public Converter<Object, T> getConverter()
    {
        return mConverter;
    }

    public void setConverter(@NonNull Converter<Object, T> converter)
    {
        this.mConverter = converter;
    }

    @Override
    public void setData(Object data) throws Exception
    {
        setData(data, true);
    }

    /**
     * Order matters: convert first (an exception propagates and leaves mData unchanged), then
     * refresh the view if it exists, then expose if attached, then notify. A null conversion
     * result still reaches exposure and notify.
     */
    public void setData(Object data, boolean notifyItemChanged) throws Exception
    {
        mData = convertComponentData(data);
        if (mData != null && mHost != null)
        {
            onDataChange();
            initDebugTool();
        }

        if (hasAttach)
        {
            exposeComponent();
        }

        if (notifyItemChanged)
        {
            notifyItemChange();
        }
    }

    /**
     * 添加调试小工具，在安卓端查看当前组件信息
     */
    public void initDebugTool()
    {
        // Shows the badge only with an attached component that has data, the global tool switch
        // on, and a host taller than 20 dp.
        if (mAttachedUIComponent == null || mAttachedUIComponent.mRocComponent == null || mAttachedUIComponent.getData() == null)
        {
            return;
        }

        if (!DinamicSettings.isDinamicToolOpen)
        {
            return;
        }

        if (mHost == null || mHost.getHeight() <= DisplayUtil.dipToPixel(20.0F))
        {
            return;
        }

        // Removes the badge from an earlier call, so repeated setData calls do not stack several
        // badges.
        if (debugView != null && debugView.getParent() != null)
        {
            ((ViewGroup) mHost).removeView(debugView);
        }

        debugView = new TextView(mHost.getContext());
        debugView.setText("查看数据");
        debugView.setBackgroundColor(0xffff5900);
        debugView.setPadding(4, 4, 4, 4);
        debugView.setTextColor(0xffffffff);
        // The tag records which RocComponent the badge was made for; the click handler falls back
        // to the current attached one if it has changed since.
        debugView.setTag(mAttachedUIComponent.mRocComponent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        debugView.setLayoutParams(layoutParams);
        ((ViewGroup) mHost).addView(debugView);

        debugView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RocComponent component = (RocComponent) debugView.getTag();
                if (component == null || component != mAttachedUIComponent.mRocComponent)
                {
                    component = mAttachedUIComponent.mRocComponent;
                }

                Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
                intent.putExtra("protocol", component == null ? "" : JSON.toJSONString(component.mComponentDO));
                intent.putExtra("data", component == null ? "" : JSON.toJSONString(component.mData));
                // NEW_TASK is needed because the activity is started from the Application context
                // rather than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(AppUtil.getPackageName());
                AppUtil.getApplication().startActivity(intent);
            }
        });
    }

    private TextView debugView;

    /**
     * Uses the non-immediate form, so the call is skipped unless the component is attached or in
     * use.
     */
    public void notifyItemChange()
    {
        notifyItemChange(false);
    }

    /**
     * 通知数据变化了
     *
     * @param notifyImmediately
     */
    public void notifyItemChange(boolean notifyImmediately)
    {
        // 如果没有在list中则跳过
        if (!notifyImmediately && !hasAttach && !isUsing)
        {
            return;
        }
        // In a list, the row index is offset by the header count, e.g. index 2 with 1 header
        // notifies position 3; a component not in the list triggers nothing.
        if (mAdapter != null)
        {
            List<RocUIComponent> componentList = mAdapter.getComponents();
            if (componentList != null)
            {
                int pos = componentList.indexOf(this);
                if (pos >= 0)
                {
                    mAdapter.notifyItemChanged(pos + mAdapter.getHeaderCount());
                }
            }
        }
        else
        {
            // Without an adapter, the data and visibility/style are pushed straight onto the view.
            bindData(mData);
            flushView();
        }
    }

    @Deprecated
    public T transferData(Object data, Class<T> tclass)
    {
        // Null input keeps the current mData; a ComponentData is cast through; any type other than
        // String or ComponentData gives null.
        if (data == null)
        {
            return mData;
        }
        T rt = null;
        try
        {
            if (data instanceof String)
            {
                // A String becomes a StringComponentData when no class is given or the class is
                // named StringComponentData; otherwise fastjson parses it into the class. A parse
                // failure is printed and gives null.
                rt = tclass == null || tclass.getSimpleName().equalsIgnoreCase("StringComponentData") ?
                        (T) new StringComponentData(data.toString()) :
                        JSON.parseObject(String.valueOf(data), tclass);
            }
            if (data instanceof ComponentData)
            {
                rt = (T) data;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return rt;
    }

    public T convertComponentData(Object object) throws Exception
    {
        if (mConverter == null)
        {
            mConverter = new DefaultConverter<>(getTransferClass());
        }
        // For the default converter, conversion goes through transferData rather than the
        // converter's own convert; other converters are called directly.
        if (mConverter instanceof DefaultConverter)
        {
            return transferData(object, getTransferClass());
        }
        return mConverter.convert(object);
    }

    /**
     * Returns null by default, so string data becomes a StringComponentData.
     */
    public Class<T> getTransferClass()
    {
        return null;
    }

    @Override
    public void attachComponent(RocUIComponent component)
    {
        mAttachedUIComponent = component;
    }

    public RocUIComponent getAttachedUIComponent()
    {
        return mAttachedUIComponent;
    }

    @Override
    public T getData()
    {
        return mData;
    }

    @Override
    public void onBindView(RocUIComponent component)
    {
        // Registers for UT events, which onEvent uses to learn of exposure; onDestroy unregisters.
        UTEventCenter.getDefault().register(this);
    }

    /**
     * 将componentDO中的componentStyle以及组件的可见性同步到视图上
     */
    @Override
    public void flushView()
    {
        // Visibility comes from the attached component when there is one, else from this one;
        // style is then re-applied either way.
        if (mAttachedUIComponent != null)
        {
            flushView(mAttachedUIComponent);
        }
        else
        {
            flushView(this);
        }

        bindStyle();
    }

    private void flushView(RocUIComponent uiComponent)
    {
        if (mHost == null)
        {
            return;
        }

        // Hidden components collapse to zero height; the view is restored only if it was GONE, to
        // full width and wrap-content height. If it has no layout params, the error is printed and
        // the view is left visible with its params unchanged.
        if (!uiComponent.mRocComponent.mVisible)
        {
            mHost.setVisibility(View.GONE);
            if (mHost.getLayoutParams() != null)
            {
                mHost.getLayoutParams().height = 0;
            }
        }
        else if (mHost.getVisibility() == View.GONE)
        {
            mHost.setVisibility(View.VISIBLE);

            try
            {
                ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mHost.setLayoutParams(layoutParams);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public String getScope()
    {
        return this.toString();
    }

    @Override
    public void onDataLoaded()
    {
        try
        {
            // Clears the flag first so the newly loaded data can be logged again; any error from
            // setData is printed rather than thrown.
            isExposed = false;
            setData(mRocComponent.getData());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartLoadData()
    {

    }

    @Override
    public void onTemplateLoaded()
    {

    }

    @Override
    public void onStyleLoaded()
    {
        bindStyle();
    }

    @Override
    public void onEventLoaded()
    {
        bindEvent();
    }

    private void bindEvent()
    {
        if (mRocComponent == null || eventCenter == null)
        {
            return;
        }
        Object eventObject = mRocComponent.mEvent;
        if (eventObject == null)
        {
            return;
        }
        // Round-tripping through a JSON string yields a JSONObject whatever type mEvent holds;
        // each entry supplies event, action and identify.
        String eventStr = JSON.toJSONString(eventObject);
        JSONObject eventJSON = JSON.parseObject(eventStr);
        if (eventJSON == null)
        {
            return;
        }
        JSONArray eventsArray = eventJSON.getJSONArray("events");
        if (eventsArray == null)
        {
            return;
        }
        // Each entry in the events array is registered with this component as source; a missing
        // events array registers nothing.
        for (int i = 0; i < eventsArray.size(); i++)
        {
            JSONObject eventObj = eventsArray.getJSONObject(i);

            EventProtocol.Builder eventProtocolBuilder = new EventProtocol.Builder();
            EventProtocol eventProtocol = eventProtocolBuilder
                    .setEvent(eventObj.getString("event"))
                    .setAction(eventObj.getString("action"))
                    .setIdentify(eventObj.getString("identify"))
                    .setSource(this).build();

            eventCenter.registerEventProtocol(eventProtocol);
        }
    }

    @Override
    public void onCreate()
    {

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onDestroy()
    {
        UTEventCenter.getDefault().unregister(this);
        isExposed = false;
        // Destroying the main component also destroys its associated component.
        if (mAssociatedUIComponent != null)
        {
            mAssociatedUIComponent.onDestroy();
        }
    }

    @Override
    public void onAttached()
    {
        hasAttach = true;
        // Exposure waits for data: with none yet, setData exposes later while the component is
        // still attached.
        if (mData != null)
        {
            exposeComponent();
        }
    }

    @Override
    public void onDetached()
    {
        hasAttach = false;
    }

    public void refreshComponent()
    {

    }

    public void bindStyle()
    {
        if (mRocComponent != null)
        {
            Object style = mRocComponent.getStyle();
            if (style != null)
            {
                try
                {
                    // aspectRatio must be a non-empty String; any other value type or an
                    // unparsable number is logged and leaves the previous ratio in place.
                    if (style instanceof Map && ((Map) style).size() > 0)
                    {
                        String value = (String) ((Map) style).get("aspectRatio");
                        if (!TextUtils.isEmpty(value))
                        {
                            mAspectRatio = Float.parseFloat(value);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }

            }

            // Height is derived only for subclasses that return true from useAspectRatio, e.g.
            // 1080 px screen / 1.5 gives 720.
            if (useAspectRatio() && mAspectRatio != 0)
            {
                int screenWidth = DisplayUtil.getScreenWidth();
                mHeight = (int) (screenWidth / mAspectRatio);
            }
        }

        if (mHost != null)
        {
            applyStyle();
        }
    }

    protected boolean useAspectRatio()
    {
        return false;
    }

    protected void applyStyle()
    {

    }

    protected void bindLayout()
    {
        if (mHost == null)
        {
            return;
        }
        // Needs a host and a layout binding; views held in a RecyclerView are left alone.
        if (mRocComponent == null || mRocComponent.getComponentDO() == null || mRocComponent.getComponentDO().getLayoutBinding() == null)
        {
            return;
        }

        if (mHost.getLayoutParams() instanceof RecyclerView.LayoutParams)
        {
            //不处理列表组件
            return;
        }

        // The parsed array holds gravity at index 0 and then left, top, right and bottom margins
        // at indexes 1 to 4, in setMargins order. Any existing layout params are replaced with
        // wrap-content FrameLayout params.
        int[] layoutValues = LayoutParser.parse(mRocComponent.getComponentDO().getLayoutBinding());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = layoutValues[0];
        lp.setMargins(layoutValues[1], layoutValues[2], layoutValues[3], layoutValues[4]);
        mHost.setLayoutParams(lp);
    }

    public boolean isHasAttach()
    {
        return hasAttach;
    }

    public void exposeComponent()
    {
        if (!shouldExpose)
        {
            return;
        }
        if (!useNewExpose && mRocComponent != null && !isExposed())
        {
            String spmc = mRocComponent.getSpmc();
            // Nothing is logged and the flag stays false when spmc is empty, so later calls try
            // again.
            if (!TextUtils.isEmpty(spmc))
            {
                HashMap<String, String> exposeData = new HashMap<>();
                String expoData = exposeData();
                // With expo_data, the view is logged under the trace id (spmc when there is none);
                // without it, ExposeHelper logs instead. Both branches then mark the component
                // exposed.
                if (!TextUtils.isEmpty(expoData))
                {
                    exposeData.put("expo_data", expoData);
                    String id = traceId();
                    UTLog.viewExposeWithSpm(TextUtils.isEmpty(id) ? spmc : id, spmc, exposeData);
                }
                else
                {
                    ExposeHelper.exposeComponentImmediately(this);
                }
                isExposed(true);
            }
        }
    }

    protected void isExposed(boolean isExposed)
    {
        this.isExposed = isExposed;
    }

    protected boolean isExposed()
    {
        return isExposed;
    }

    protected String traceId()
    {
        // The trace id must be a String under traceLogId in the style map; any other style yields
        // null.
        Object style = mRocComponent.getStyle();
        if (style != null)
        {
            if (style instanceof Map)
            {
                return (String) ((Map) style).get("traceLogId");
            }
        }
        return null;
    }

    protected String exposeData()
    {
        // BaseMVVMComponentData supplies expo_data directly; a Map prefers expo_data over
        // expoDataArgs; everything else gives "".
        if (mData != null)
        {
            if (mData instanceof BaseMVVMComponentData)
            {
                return ((BaseMVVMComponentData) mData).expo_data;
            }
            if (mData instanceof Map)
            {
                Map m = (Map) mData;
                if (m.containsKey("expo_data"))
                {
                    return (String) m.get("expo_data");
                }
                else if (m.containsKey("expoDataArgs"))
                {
                    return (String) m.get("expoDataArgs");
                }
            }
        }
        return "";
    }

    protected String exposedLogKey()
    {
        return "disp";
    }

    public boolean isFullSpan()
    {
        return mFullSpan;
    }

    public void setFullSpan(boolean fullSpan)
    {
        mFullSpan = fullSpan;
    }

    public int getHeight()
    {
        // Reads the height from the RocComponent, not the mHeight derived by bindStyle.
        return mRocComponent.getHeight();
    }

    public String getCompoentId()
    {
        if (mRocComponent != null && mRocComponent.getComponentDO() != null)
        {
            return mRocComponent.getComponentDO().getComponentId();
        }

        return "";
    }

    protected String mDebugInfo;

    /**
     * Appends with no separator, so callers add their own delimiters.
     */
    public void addDebugInfo(String message)
    {
        StringBuilder msg = new StringBuilder();
        if (!TextUtils.isEmpty(mDebugInfo))
        {
            msg.append(mDebugInfo);
        }
        msg.append(message);
        mDebugInfo = msg.toString();
    }

    public String getStyle(String key)
    {
        if (mRocComponent == null || TextUtils.isEmpty(key))
        {
            return "";
        }

        Object style = mRocComponent.getStyle();
        if (style != null)
        {
            try
            {
                // A key present with a null value throws inside the try; the error is logged and
                // "" is returned.
                if (style instanceof Map && ((Map) style).containsKey(key))
                {
                    return ((Map) style).get(key).toString();
                }
            }
            catch (Exception e)
            {
                Log.e("roc", "get style exception:" + e.getMessage());
            }

        }
        return "";
    }

    public String getDebugInfo()
    {
        return mDebugInfo;
    }

    public boolean autoLoadData()
    {
        return true;
    }

    @Override
    public boolean isUsing()
    {
        return isUsing;
    }

    @Override
    public void setUsing(boolean using)
    {
        isUsing = using;
    }

    @Override
    public void setViewType(int viewType)
    {
        this.mViewType = viewType;
    }

    @Override
    public int getViewType()
    {
        return mViewType;
    }

    public void removeSelf()
    {
        if (mBus != null)
        {
            // Asks the page, through its event bus, to remove this component; nothing is posted
            // when there is no bus.
            mBus.post(new ComponentEvent("remove_component", null, this));
        }
    }

    public EventBus getEventBus()
    {
        return mBus;
    }

    /**
     * 新事件总线
     *
     * @return
     */
    public EventCenter getEventCenter()
    {
        return eventCenter;
    }

    protected String getUrl()
    {
        // A context that is itself the PageContext wins; otherwise the component context's page
        // context is used directly.
        if (mContext instanceof PageContext)
        {
            return ((PageContext) mContext).getRenderUrl();
        }
        if (mComponentContext != null)
        {
            return mComponentContext.getPageContext().getRenderUrl();
        }
        return "";
    }

    protected String getSceneName()
    {
        if (mContext instanceof PageContext)
        {
            return ((PageContext) mContext).getSceneName();
        }
        if (mComponentContext != null)
        {
            return mComponentContext.getPageContext().getSceneName();
        }
        return "";
    }

    public String getComponentType()
    {
        if (mRocComponent == null || mRocComponent.getComponentDO() == null)
        {
            return "";
        }
        return mRocComponent.getComponentDO().getComponentType();
    }

    public int getCellType()
    {
        // Only an exact "grid" arrangement gives a grid cell; a missing descriptor or any other
        // value gives a list cell.
        return mRocComponent != null && mRocComponent.getComponentDO() != null
                && !TextUtils.isEmpty(mRocComponent.getComponentDO().getArrangement())
                && mRocComponent.getComponentDO().getArrangement().equals("grid") ?
                CELL_TYPE_GRID : CELL_TYPE_LIST;
    }

    /**
     * 附属组件，附属于主组件。
     */
    protected RocUIComponent mAssociatedUIComponent;

    public RocUIComponent getAssociatedUIComponent()
    {
        return mAssociatedUIComponent;
    }

    public void setAssociatedUIComponent(RocUIComponent associatedUIComponent)
    {

        this.mAssociatedUIComponent = associatedUIComponent;
    }

    protected int getPositionInAdapter()
    {
        // Gives -1 when the component is not in the adapter; with no adapter, debug builds throw
        // and release builds return -1.
        if (mAdapter != null && mAdapter.getComponents() != null)
        {
            return mAdapter.getComponents().indexOf(this);
        }
        if (Global.isDebug())
        {
            throw new IllegalStateException("mAdapter is null , please call getPositionInList() after set adapter");
        }
        return -1;
    }
}
