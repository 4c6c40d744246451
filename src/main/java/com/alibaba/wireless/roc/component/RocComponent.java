/*
 * Holds the data, style, template and event bound to one page component described by a
 * ComponentDO, and tells an optional IComponentListener as each one arrives. Data, visibility and
 * load-start notices are posted through Handler_, style notices run directly when already on the
 * main looper's thread, and template and event notices run on the caller's thread. String data is
 * kept raw and parsed on demand into a cached JSONObject, guarded by the instance lock. Height is
 * derived lazily from the style's "height" entry and cached.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.Map;

public class RocComponent {

    protected Object mData;
    protected Object mStyle;
    protected Object mTemplate;
    protected Object mEvent;
    protected Context mContext;
    protected ComponentDO mComponentDO;
    protected ComponentContext mComponentContext;
    protected IComponentListener mListener;
    /**
     * Raw JSON text from the last String passed to bindData; it is the source that getOriginalData
     * parses.
     */
    private String mJSONData;
    public boolean mRefreshComponent = false;
    public boolean mShouldLoadData = true;
    public boolean mVisible = true;

    /**
     * A value of -1 means the height is not computed yet, so getHeight tries again on the next
     * call.
     */
    private int mHeight = -1;

    protected String pageLayoutType;

    public RocComponent(Context context, ComponentDO componentDO) {
        this(context, componentDO, null);

    }

    public RocComponent(Context context, ComponentDO componentDO, IComponentListener listener) {
        this.mContext = context;
        this.mComponentDO = componentDO;
        // Only a context that is also a ComponentContext is kept as such; otherwise
        // mComponentContext stays null and getSceneName returns "".
        if (context instanceof ComponentContext) {
            this.mComponentContext = (ComponentContext) context;
        }
        this.mListener = listener;
        initComponent();
    }

    /**
     * Runs from the constructor, so a subclass override executes before that subclass's own field
     * initializers. The flag is only ever turned on here, when extra info carries
     * shouldRefreshComponent set to true.
     */
    protected void initComponent() {
        if (mComponentDO != null && mComponentDO.getExtraInfo() != null) {
            JSONObject extraInfo = mComponentDO.getExtraInfo();
            if (extraInfo.containsKey("shouldRefreshComponent") && extraInfo.getBoolean("shouldRefreshComponent")) {
                mRefreshComponent = true;
            }
        }


    }

    public void setComponentListener(IComponentListener listener) {
        this.mListener = listener;
    }

    public void bindData(final Object data) {

        // Swapping the raw string and clearing the parsed cache together under the same lock as
        // getOriginalData stops a reader from pairing a new string with an old parse.
        synchronized (this) {
            if (data != null && data instanceof String) {
                mJSONData = (String) data;
                jsonData = null;
            }
        }
        mData = data;
        if (mListener != null) {
            if (mListener instanceof RocUIComponent) {
                // A RocUIComponent listener may replace the raw data with its converted form; if
                // conversion throws, mData keeps the raw object.
                try {
                    mData = ((RocUIComponent) mListener).convertComponentData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDataLoaded();
                }
            });
        }
    }

    /**
     * 当属性visible发生改变时调用 true 为展示 false为隐藏
     */
    public void bindVisible(boolean visible) {
        // Only a real change of visibility does anything, so repeated calls with the same value
        // send no extra notifications.
        if (mVisible == visible) {
            return;
        }

        mVisible = visible;

        // Hiding drops all bound data and parsed caches and reuses onDataLoaded so the listener
        // redraws empty. Showing again only sets the flag, and data must be bound anew.
        if (!mVisible) {
            mData = null;
            mJSONData = null;
            jsonData = null;
            if (mListener != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDataLoaded();
                    }
                });
            }
        }

    }

    public void onStartLoadData() {


        if (mListener != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mListener.onStartLoadData();
                }
            });
        }
    }

    public void bindStyle(Object style) {
        mStyle = style;
        if (mListener != null) {
            // On the main looper's thread the listener is called at once; any other thread hands
            // the call to Handler_.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mListener.onStyleLoaded();
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onStyleLoaded();
                    }
                });
            }
        }
    }

    public void bindTemplate(Object template) {
        mTemplate = template;
        if (mListener != null) {
            mListener.onTemplateLoaded();
        }
    }

    public void bindEvent(Object event) {
        mEvent = event;
        if (mListener != null) {
            mListener.onEventLoaded();
        }
    }

    /**
     * get data json string
     */
    public String getOriginalDataString() {
        // Gives "" when no String data has been bound, or after the component was hidden.
        if (mJSONData != null) {
            return mJSONData;
        }

        return "";
    }

    /**
     * Parsed copy of mJSONData, built on first use and reset whenever the string changes.
     */
    private JSONObject jsonData;

    public synchronized JSONObject getOriginalData() {
        if (jsonData != null) {
            return jsonData;
        }

        if (!TextUtils.isEmpty(mJSONData)) {
            jsonData = JSON.parseObject(mJSONData);
            return jsonData;
        }

        return null;
    }

    public Object getData() {
        return mData;
    }

    public Object getStyle() {
        // Falls back to the style binding from ComponentDO and keeps it, so later calls skip the
        // lookup.
        if (mStyle == null && mComponentDO != null && mComponentDO.getStyleBinding() != null) {
            mStyle = mComponentDO.getStyleBinding();
        }
        return mStyle;
    }

    public int getHeight() {
        if (mHeight == -1) {
            try {
                if (getStyle() != null) {
                    // Map styles and JSON-string styles are both read. For example, a style map
                    // holding height "100" passes the text "100" to ScreenTool.getPx with 0 as its
                    // default.
                    if (getStyle() instanceof Map && ((Map) getStyle()).containsKey("height")) {
                        String height = String.valueOf(((Map) getStyle()).get("height"));
                        mHeight = ScreenTool.getPx(AppUtil.getApplication(), height, 0);
                    } else if (getStyle() instanceof String) {
                        JSONObject styleJson = JSON.parseObject((String) getStyle());
                        if (styleJson.containsKey("height")) {
                            String height = styleJson.getString("height");
                            mHeight = ScreenTool.getPx(AppUtil.getApplication(), height, 0);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return mHeight;
    }


    public Object getTemplate() {
        return mTemplate;
    }

    public ComponentDO getComponentDO() {
        return mComponentDO;
    }

    public String getDataBinding() {
        // Unlike getStyle, this reads mComponentDO without a null check, so the component must
        // have been built with a ComponentDO.
        return mComponentDO.getDataBinding();
    }

    public boolean shouldLoadData() {
        return mShouldLoadData;
    }

    public boolean shouldRefreshCoomponent() {
        return mRefreshComponent;
    }

    public void setRefreshComponent(boolean refreshComponent) {
        this.mRefreshComponent = refreshComponent;
    }

    public String getSpmc() {
        return mComponentDO.getSpmc();
    }

    public ComponentContext getComponentContext() {
        return mComponentContext;
    }

    public String getPageLayoutType() {
        return pageLayoutType;
    }

    public void setPageLayoutType(String pageLayoutType) {
        this.pageLayoutType = pageLayoutType;
    }

    public String getSceneName() {
        String sceneName = "";
        // A NullPointerException anywhere in the page-context lookup leaves the scene name as "".
        try {
            if (mComponentContext != null && mComponentContext.getPageContext() instanceof PageContext) {
                sceneName = mComponentContext.getPageContext().getSceneName();
            }
        } catch (NullPointerException ignore) {
        }
        return sceneName;
    }

    public boolean isDataNeedBackup() {
        if (mComponentDO != null && !TextUtils.isEmpty(mComponentDO.getDataBinding())) {
            // The data binding is parsed on every call; a missing needBackup key reads as false
            // through getBooleanValue.
            JSONObject dataBinding = JSON.parseObject(mComponentDO.getDataBinding());
            return dataBinding.getBooleanValue("needBackup");
        }
        return false;
    }

}
