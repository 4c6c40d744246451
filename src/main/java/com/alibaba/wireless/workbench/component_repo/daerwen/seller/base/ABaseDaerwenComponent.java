/*
 * Base for seller workbench components whose data arrives as a JSON string. bindData moves the
 * work onto the main thread, parses the string into a DataBinding and calls onDataBinding, which
 * subclasses override to fill their views. initView looks up the shared title, tag, arrow and
 * description views that setTitle and setTag write to. bindStyle stores the component style as a
 * DataBinding. On later data binds, the data's header and componentStyle objects are merged over
 * that style and passed to onStyleBinding, which shows or hides the title bar. A bind is skipped
 * when the same data arrives again for the same view.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.util.MD5;
import com.alibaba.wireless.workbench.util.SPMUtils;

import java.util.HashMap;

public abstract class ABaseDaerwenComponent extends RocUIComponent<StringComponentData> {
    /**
     * Views found by id in initView. Any of them is null when the host layout lacks that id, so
     * every helper checks before use.
     */
    protected TextView mTxtTitle;
    protected TextView mTxtTag;
    protected TextView mTxtDesc;
    protected View mArrow;
    /**
     * Binding of the last parsed data. Its data tag decides whether the next bind rebuilds the UI.
     */
    private DataBinding mDataBinding;
    /**
     * Set by bindStyle. While it is null, data binds never call onStyleBinding.
     */
    protected DataBinding mStyleDataBinding;


    public ABaseDaerwenComponent(Context context) {
        super(context);
    }

    /**
     * Returns the expo_data value of one binding as text, or null when the key is absent.
     */
    protected  String extraData(DataBinding data){
        Object extra = data.getObject("expo_data");
        if (extra != null) {
            return extra.toString();
        }
        return null;
    }

    protected  String extraData(JSONArray componentData) {
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < componentData.size(); index++) {
            JSONObject itemData = componentData.getJSONObject(index);
            if (itemData.containsKey("expo_data")) {
                sb.append("" + itemData.get("expo_data"));
                if (index != componentData.size() - 1) {
                    sb.append("@@");
                }

            }

        }
        return sb.toString();
    }

    /**
     * Returns null until a backing component is attached. Links and SPM events use this value.
     */
    protected String getSpmc() {
        if (mRocComponent != null) {
            return mRocComponent.getSpmc();
        }
        return null;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // View work needs the main thread. Calls from other threads are posted through Handler_
        // rather than run inline, so the binding happens after this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setDataBinding();
        }else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setDataBinding();
                }
            });
        }

    }

    private void setDataBinding() {
        if (getData() != null) {
            try {
                // Fingerprint of the raw JSON string. Together with the view's toString it forms a
                // tag, and an equal tag means the same data is already bound to the same view.
                String md5 = MD5.getMD5("" + getData().getData());
                if (Global.isDebug()) {
                    Log.d("Component-BindData", "---------------------------");
                    Log.d("Component-BindData", "ComponentId = " + mRocComponent.getComponentDO().getComponentId());
                    Log.d("Component-BindData", toString() + "---" + getClass().getSimpleName());
                    Log.d("Component-BindData", "" + getData().getData());
                }

                String dataTag = md5 + "--" + getView().toString();
                Log.d("Component-BindData", "tag = " + dataTag);
                // Rebuilds when nothing is bound yet or the tag differs, for example after new
                // data or when the view instance changes.
                if (mDataBinding == null || !dataTag.equals(mDataBinding.getDataTag())) {
                    // If the string does not parse as a JSON object, this line throws before
                    // assignment. The exception is caught below and the previous binding stays in
                    // place.
                    mDataBinding = new DataBinding(mContext, JSON.parseObject(getData().getData()));
                    mDataBinding.setDataTag(dataTag);
                    if (getView() != null) {
                        onDataBinding(getData(), mDataBinding);
                    }
                    if (mStyleDataBinding != null) {
                        // Header keys are put first, then componentStyle keys, so componentStyle
                        // wins on a clash. For example, titleVisibility 0 in header and 1 in
                        // componentStyle yields 1.
                        JSONObject styles = mStyleDataBinding.getData();
                        if (styles != null) {
                            JSONObject header = mDataBinding.getJSONObject("header");
                            JSONObject componentStyle = mDataBinding.getJSONObject("componentStyle");
                            if (header != null) {
                                styles.putAll(header);
                            }
                            if (componentStyle != null) {
                                styles.putAll(componentStyle);
                            }
                            mStyleDataBinding = new DataBinding(mContext, styles);
                            onStyleBinding(mStyleDataBinding);
                        }
                    }
                } else {
                    Log.d("Component-BindData", "数据一致，不刷新UI");
                }
                Log.d("Component-BindData", "---------------------------");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default binding for the shared title bar: tag text and colors, the title from
     * header.subTitle, and a link on lay_titlebar from header.linkUrl. When there is no link, the
     * arrow is hidden with INVISIBLE, which keeps its space in the layout.
     */
    protected void onDataBinding(StringComponentData data, DataBinding dataBinding) {
        setTag(
                "tag.text",
                "tag.textColor",
                Color.parseColor("#ffffff"),
                "tag.bgColor",
                Color.parseColor("#FF7115")
        );

        setTitle(
                "header.subTitle",
                "header.subTitleColor",
                Color.parseColor("#333333")
        );
        dataBinding.bindLink(getView(), R.id.lay_titlebar, "header.linkUrl", getSpmc());
        if (TextUtils.isEmpty(dataBinding.getString("header.linkUrl"))) {
            setArrowVisibility(View.INVISIBLE);
        } else {
            setArrowVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without an spmc. Otherwise the event name is appended to it as the d segment,
     * registered with SpmManager and sent as a button click, with extras only when extParam has
     * entries.
     */
    protected void onSPMEvent(String eventName, HashMap<String, String> extParam) {
        String spmc = getSpmc();
        if (!TextUtils.isEmpty(spmc)) {
            String spm = SPMUtils.appendSpmD(spmc, eventName);
            SpmManager.getInstance().addViewSpmCnt(eventName, spm, "custom");

            if (extParam == null || extParam.size() == 0) {
                UTLog.pageButtonClick(eventName);
            } else {
                UTLog.pageButtonClickExt(eventName, extParam);
            }
            Log.d("IWorkbench", "spm = " + spm);
        }
    }

    public void onSPMEvent(String eventName) {
        onSPMEvent(eventName, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // When mHost is null, all view fields stay null and the setters below do nothing.
        if (mHost != null) {
            mTxtTitle = (TextView) mHost.findViewById(R.id.title);
            mTxtTag = (TextView) mHost.findViewById(R.id.tag);
            mArrow = mHost.findViewById(R.id.arrow);
            mTxtDesc = (TextView) mHost.findViewById(R.id.txt_desc);
        }
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void exposeComponent() {

    }

    /**
     * Sets the text at titleKey and the color at titleColorKey, falling back to titleColorDefault.
     * Does nothing before the first data bind or when there is no title view.
     */
    public void setTitle(String titleKey, String titleColorKey, int titleColorDefault) {
        if (mDataBinding != null && mTxtTitle != null) {
            mTxtTitle.setText(mDataBinding.getString(titleKey));
            mTxtTitle.setTextColor(mDataBinding.getColor(titleColorKey, titleColorDefault));
        }
    }

    /**
     * An empty tag text or the string 0 hides the tag with INVISIBLE. Otherwise the text is shown
     * with its color on a new background drawable with 8dp corners, filled with the tagLayoutKey
     * color or tagLayoutDefault.
     */
    public void setTag(String tagKey, String tagColorKey, int tagColorDefault, String tagLayoutKey, int tagLayoutDefault) {
        if (mDataBinding != null && mTxtTag != null) {
            String tag = mDataBinding.getString(tagKey);
            if (TextUtils.isEmpty(tag) || "0".equals(tag)) {
                setTagVisibility(View.INVISIBLE);
            } else {
                setTagVisibility(View.VISIBLE);
                mTxtTag.setText(tag);
                mTxtTag.setTextColor(mDataBinding.getColor(tagColorKey, tagColorDefault));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(mDataBinding.getColor(tagLayoutKey, tagLayoutDefault));
                drawable.setCornerRadius(DisplayUtil.dipToPixel(8.0f));
                mTxtTag.setBackgroundDrawable(drawable);
            }
        }
    }

    public void setArrowVisibility(int visibility) {
        if (mArrow != null) {
            mArrow.setVisibility(visibility);
        }
    }

    public void setTagVisibility(int visibility) {
        if (mTxtTag != null) {
            mTxtTag.setVisibility(visibility);
        }
    }

    public DataBinding getDataBinding() {
        return mDataBinding;
    }


    @Override
    public void bindStyle() {
        super.bindStyle();
        if (getView() != null) {
            try {
                if (mRocComponent.getStyle() != null) {
                    // The serialize-and-reparse round trip yields a separate JSONObject. Merges in
                    // setDataBinding therefore do not write into the component's own style object.
                    JSONObject data = JSON.parseObject(JSON.toJSONString(mRocComponent.getStyle()));
                    mStyleDataBinding = new DataBinding(mContext, data);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * titleVisibility 1 shows the title bar and clears the root's top padding. 0 hides the bar and
     * sets a 10dp top padding. Any other value, including a missing one, leaves both unchanged.
     */
    protected void onStyleBinding(DataBinding dataBinding) {
        String titleVisibility = dataBinding.getString("titleVisibility");
        if (getView() != null) {
            View titelBar = getView().findViewById(R.id.lay_titlebar);
            if (titelBar != null) {
                if ("1".equals(titleVisibility)) {
                    titelBar.setVisibility(View.VISIBLE);
                    getView().setPadding(getView().getPaddingLeft(),
                            0,
                            getView().getPaddingRight(),
                            getView().getPaddingBottom());
                } else if ("0".equals(titleVisibility)) {
                    titelBar.setVisibility(View.GONE);

                    getView().setPadding(getView().getPaddingLeft(),
                            DisplayUtil.dipToPixel(10.0f),
                            getView().getPaddingRight(),
                            getView().getPaddingBottom());
                }
            }
        }

    }

    /**
     * Unwraps an Activity from the context itself, from a ComponentContext's page context, or from
     * a PageContext's base context. Returns null when none of these is an Activity.
     */
    protected Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null) {
                Context activity = pageContext.getBaseContext();
                if (activity instanceof Activity) {
                    return (Activity) activity;
                }
            }
        }
        if (context instanceof PageContext) {
            Context activity = ((PageContext) context).getBaseContext();
            if (activity instanceof Activity) {
                return (Activity) activity;
            }
        }

        return null;
    }


}
