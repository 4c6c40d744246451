package com.alibaba.wireless.home.findfactory.framework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.home.findfactory.component.FindFactoryFilter;
import com.alibaba.wireless.home.findfactory.component.FindFactoryFilterComponent;
import com.alibaba.wireless.home.findfactory.component.OnScrolledListener;
import com.alibaba.wireless.home.findfactory.logic.FindFactoryFilterLogic;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

/**
 * The renderer of the find-factory page ("FindFactoryPage" container), made by the home page's
 * renderer registry. Besides the list it holds a pinned copy of the filter over the list, shown
 * while the list is scrolled past the filter; the pinned copy and the filter in the list share one
 * filter logic.
 */
public class PinPageRenderer extends PageRenderer {

    private final FindFactoryFilterLogic mFilterLogic = new FindFactoryFilterLogic();
    private final FrameLayout mPinContainer;
    private final FindFactoryFilter mPinFilter;

    public PinPageRenderer(LayoutProtocolDO protocol, CTSDKInstance sdkInstance) {
        super(protocol, sdkInstance);
        mPinFilter = new FindFactoryFilter(sdkInstance.getContext());
        mPinFilter.setLogic(true, mFilterLogic);
        mPinContainer = new FrameLayout(sdkInstance.getContext());
        mPinContainer.addView(mPinFilter, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPinContainer.setVisibility(View.GONE);
        ViewGroup floatContainer = mRenderContainer.findViewById(R.id.cybertron_float);
        floatContainer.addView(mPinContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected View render(NativePageComponent component) {
        // The logic must reach the filter components before their views are built.
        if (component instanceof CTPageComponent) {
            for (RocUIComponent child : ((CTPageComponent) component).getAllComponents()) {
                if (child instanceof FindFactoryFilterComponent) {
                    ((FindFactoryFilterComponent) child).setFindFactoryFilterLogic(mFilterLogic);
                }
            }
        }
        return super.render(component);
    }

    public View getPinContainer() {
        return mPinContainer;
    }

    /**
     * Shows the pinned filter while the list is past the pin point and tells every filter how the
     * list moved.
     */
    public void onScrolled(int dy, int scrollY, boolean isPin) {
        mPinContainer.setVisibility(isPin ? View.VISIBLE : View.GONE);
        mPinFilter.onScrolled(dy, 0, isPin);
        for (RocUIComponent child : getAllComponents()) {
            if (child instanceof FindFactoryFilterComponent && child.getView() instanceof OnScrolledListener) {
                ((OnScrolledListener) child.getView()).onScrolled(dy, 0, isPin);
            }
        }
    }

    public void expandFilter() {
        mPinFilter.expandFilter();
    }
}
