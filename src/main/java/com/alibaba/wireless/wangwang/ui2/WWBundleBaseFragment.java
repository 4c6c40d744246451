/*
 * Base fragment whose bundle location comes from a new WWImpl on each call; the empty
 * search-header and scroll methods are hooks for subclasses to override.
 */
package com.alibaba.wireless.wangwang.ui2;

import com.alibaba.wireless.sharelibrary.BundleBaseFragment;
import com.alibaba.wireless.wangwang.WWImpl;

public abstract class WWBundleBaseFragment extends BundleBaseFragment {

    @Override
    public String getBundleLocation() {
        WWImpl wwImpl = new WWImpl();
        return wwImpl.getLocation();
    }

    public Void emptyResult() {
        return null;
    }

    public void removeSearchHeader() {
    }

    public void setSearchHeader() {
    }

    public void scrollToUnread() {
    }

}
