/*
 * Serializable description of a page layout. It holds page identity and metadata, the ordered list
 * of CTComponentDO components, and layout-level bindings kept as strings. Cache fields record
 * whether a first render may come straight from cache and when that cache was saved. Equality and
 * hashing use cacheTime, name, renderType, spmb, title, pageId, components, dataBinding,
 * styleBinding and pageLayoutType. The other fields, such as the lifecycle and trace ids, the
 * render-cache flag, header, pageUrl, the prefetch key and extraInfo, affect neither.
 */
package com.alibaba.wireless.cybertron.model;

import java.io.Serializable;
import java.util.List;

/**
 * cybertron pageLayoutDO
 */
public class LayoutProtocolDO implements Serializable {
    /**
     * A fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 75435907664103759L;
    /**
     * Public field written directly, without accessors.
     */
    public String pageLifecycleId;//起始生命周期id
    public String traceId;
    /**
     * 标识直接使用缓存进行初次渲染
     */
    private boolean isRenderCache;
    /**
     * 缓存保存时间
     */
    private long cacheTime;

    private String name;
    private String renderType;
    private String spmb;
    private String title;
    private String pageId;
    /**
     * components
     */
    private List<CTComponentDO> components;

    /**
     * layout dataBinding
     */
    private String dataBinding;

    /**
     * layout styleBinding
     */
    private String styleBinding;

    /**
     * header
     */
    private String header;

    /**
     * pageUrl
     */
    private String pageUrl;

    /**
     * pagelayout type
     */
    private String pageLayoutType;

    /**
     * 预取Page数据
     */
    private String prefetchPageDataCacheKey;

    /**
     * Declared as Object, so any value may be stored; its type is up to the code that sets it.
     */
    private Object extraInfo;

    public boolean isRenderCache() {
        return isRenderCache;
    }

    public void setRenderCache(boolean isRenderCache) {
        this.isRenderCache = isRenderCache;
    }

    /**
     * A primitive long that reads 0 until set; it is the first field compared in equals and the
     * seed of hashCode.
     */
    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getSpmb() {
        return spmb;
    }

    public void setSpmb(String spmb) {
        this.spmb = spmb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Returns the stored list reference, or null if never set, so edits made through it alter this
     * layout's equality and hash.
     */
    public List<CTComponentDO> getComponents() {
        return components;
    }

    public void setComponents(List<CTComponentDO> components) {
        this.components = components;
    }

    public String getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(String dataBinding) {
        this.dataBinding = dataBinding;
    }

    public String getStyleBinding() {
        return styleBinding;
    }

    public void setStyleBinding(String styleBinding) {
        this.styleBinding = styleBinding;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageLayoutType() {
        return pageLayoutType;
    }

    public void setPageLayoutType(String pageLayoutType) {
        this.pageLayoutType = pageLayoutType;
    }

    public String getPrefetchPageDataCacheKey() {
        return prefetchPageDataCacheKey;
    }

    public void setPrefetchPageDataCacheKey(String prefetchPageDataCacheKey) {
        this.prefetchPageDataCacheKey = prefetchPageDataCacheKey;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }


    @Override
    public boolean equals(Object o) {
        // Requires the exact runtime class. The primitive cacheTime is compared first with ==,
        // then each reference field null-safely. components is compared element by element through
        // CTComponentDO.equals.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LayoutProtocolDO that = (LayoutProtocolDO) o;

        if (cacheTime != that.cacheTime) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (renderType != null ? !renderType.equals(that.renderType) : that.renderType != null)
            return false;
        if (spmb != null ? !spmb.equals(that.spmb) : that.spmb != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) return false;
        if (components != null ? !components.equals(that.components) : that.components != null)
            return false;
        if (dataBinding != null ? !dataBinding.equals(that.dataBinding) : that.dataBinding != null)
            return false;
        if (styleBinding != null ? !styleBinding.equals(that.styleBinding) : that.styleBinding != null)
            return false;
        return pageLayoutType != null ? pageLayoutType.equals(that.pageLayoutType) : that.pageLayoutType == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit cacheTime into 32 bits by XOR of its high and low halves. For example,
        // cacheTime 0x100000002 gives 1 ^ 2 = 3 before the other fields are mixed in with the
        // multiplier 31.
        int result = (int) (cacheTime ^ (cacheTime >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (spmb != null ? spmb.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
        // components.hashCode() calls hashCode on every component and, through them, on their
        // children, so hashing walks the full component tree.
        result = 31 * result + (components != null ? components.hashCode() : 0);
        result = 31 * result + (dataBinding != null ? dataBinding.hashCode() : 0);
        result = 31 * result + (styleBinding != null ? styleBinding.hashCode() : 0);
        result = 31 * result + (pageLayoutType != null ? pageLayoutType.hashCode() : 0);
        return result;
    }
}
