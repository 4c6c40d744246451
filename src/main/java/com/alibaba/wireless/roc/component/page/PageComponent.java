/*
 * Page model that turns the root component's children into RocComponents, then creates four
 * binding managers and binds them. The full constructor fixes the order of work: it stores the
 * context, capturing it as a PageContext when it is one. It then stores the options, converter
 * factory and data, and finally calls init, initPage and binding. Subclasses hook in through init,
 * createRocComponents, createRocComponent and binding. All of these run inside this constructor,
 * before the subclass's own constructor body.
 */
package com.alibaba.wireless.roc.component.page;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.binding.EventBindingManager;
import com.alibaba.wireless.roc.binding.StyleBindingManager;
import com.alibaba.wireless.roc.binding.TemplateBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.converter.DefaultConverterFactory;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.PageConfigDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageComponent {
    private List<RocComponent> mRocComponents;

    protected Context mContext;

    protected PageContext mPageContext;
    protected PageConfigDO mPageContainerDO;

    protected Converter.Factory mConverterFactory;

    /**
     * This is an instance field initializer, so it is ready before the constructor body needs it
     * as the fallback.
     */
    protected Converter.Factory DEFAULT_CONVERTER_FACTORY = DefaultConverterFactory.newInstance();

    protected DataBindingManager mDataBindingManager;
    protected StyleBindingManager mStyleBindingManager;
    protected TemplateBindingManager mTemplateBindingManager;
    private EventBindingManager mEventBindingManager;

    protected Map<String, String> mPageUrlParams;

    protected String renderType = "";

    protected Object mPageData;

    public PageComponent(Context context, PageConfigDO pageContainerDO) {
        this(context, pageContainerDO, null);
    }

    public PageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> pageOptions) {
        this(context, pageContainerDO, pageOptions, null);
    }

    public PageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> pageOptions,
                         Object pageData) {
        this(context, pageContainerDO, pageOptions, pageData, null);
    }

    public PageComponent(Context context, PageConfigDO pageContainerDO,
                         Map<String, String> pageOptions, Object pageData, Converter.Factory converterFactory) {
        this.mContext = context;
        // mPageContext stays null for any other context. In that case options are not forwarded
        // and getSceneName returns "".
        if (mContext instanceof PageContext) {
            mPageContext = (PageContext) context;
        }
        this.mPageContainerDO = pageContainerDO;
        // Null or empty options leave mPageUrlParams null. mPageContext is already set at this
        // point, so the options reach it.
        if (pageOptions != null && pageOptions.size() > 0) {
            setPageUrlParams(pageOptions);
        }
        // A null factory falls back to the default, which keeps getConverterFactory non-null.
        this.mConverterFactory = converterFactory == null ? DEFAULT_CONVERTER_FACTORY : converterFactory;
        // set page data
        this.mPageData = pageData;
        // init reads the render type, initPage builds components and then managers, and binding
        // runs the managers. A null page config fails in init.
        init();
        initPage();
        binding();
    }

    protected void init() {
        this.renderType = mPageContainerDO.getRenderType();
    }

    public void initPage() {
        // Components are built before any manager is created. Each manager receives this page.
        mRocComponents = createRocComponents();
        mDataBindingManager = createDataBindingManager();
        mStyleBindingManager = createStyleBindingManager();
        mTemplateBindingManager = createTemplateBindingManager();
        mEventBindingManager = createEventBindingManager();
    }

    @NonNull
    public Converter.Factory getConverterFactory() {
        return mConverterFactory;
    }

    public void setConverterFactory(@NonNull Converter.Factory converterFactory) {
        this.mConverterFactory = converterFactory;
    }

    /**
     * Tolerates a null config or root by returning an empty list. Null children and null results
     * are skipped, so children [A, null, B] give two components in that order.
     */
    protected List<RocComponent> createRocComponents() {
        List<RocComponent> list = new ArrayList<>();
        if (mPageContainerDO != null && mPageContainerDO.getRootComponent() != null) {
            for (ComponentDO componentDO : mPageContainerDO.getRootComponent().getChildren()) {
                if (componentDO != null) {
                    RocComponent component = createRocComponent(componentDO);
                    if (component != null) {
                        list.add(component);
                    }
                }
            }
        }
        return list;
    }

    protected RocComponent createRocComponent(ComponentDO componentDO) {
        return new RocComponent(mContext, componentDO);
    }

    protected DataBindingManager createDataBindingManager() {
        return new DataBindingManager(this);
    }

    private StyleBindingManager createStyleBindingManager() {
        return new StyleBindingManager(this);
    }

    private TemplateBindingManager createTemplateBindingManager() {
        return new TemplateBindingManager(this);
    }

    private EventBindingManager createEventBindingManager() {
        return new EventBindingManager(this);
    }

    public void binding() {
        // Runs in this order: data, style, template, event. refreshPage repeats all four, while
        // refreshComponent only calls the data manager's bindComponent.
        mDataBindingManager.bind();
        mStyleBindingManager.bind();
        mTemplateBindingManager.bind();
        mEventBindingManager.bind();
    }

    public List<RocComponent> getRocComponents() {
        return mRocComponents;
    }

    public void refreshPage() {
        binding();
    }

    public void refreshComponent() {
        mDataBindingManager.bindComponent();
    }

    public String getRenderType() {
        return renderType;
    }

    public PageConfigDO getPageConfig() {
        return mPageContainerDO;
    }

    public void setPageUrlParams(Map<String, String> pageUrlParams) {
        this.mPageUrlParams = pageUrlParams;
        if (mPageContext != null) {
            mPageContext.setOption(mPageUrlParams);
        }
    }

    public Map<String, String> getPageUrlParams() {
        return mPageUrlParams;
    }

    public PageContext getPageContext() {
        return mPageContext;
    }

    public Object getPageData() {
        return mPageData;
    }

    public void setPageData(Object mPageData) {
        this.mPageData = mPageData;
    }

    public String getSceneName() {
        // instanceof is false for null, so a page without a PageContext reports "".
        if (this.mPageContext instanceof PageContext) {
            return mPageContext.getSceneName();
        }
        return "";
    }

    public void onDestroy() {
        // Each manager is null-checked, so onDestroy also works when a manager was never created.
        // Teardown order differs from bind order: template comes last here.
        if (mDataBindingManager != null) {
            mDataBindingManager.onDestroy();
        }
        if (null != mStyleBindingManager) {
            mStyleBindingManager.onDestroy();
        }
        if (mEventBindingManager != null) {
            mEventBindingManager.onDestroy();
        }
        if(mTemplateBindingManager != null){
            mTemplateBindingManager.onDestroy();
        }
    }
}
