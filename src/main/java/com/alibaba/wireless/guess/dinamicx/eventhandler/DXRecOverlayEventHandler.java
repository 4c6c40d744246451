/*
 * DX handler for a card's more action. It copies the first arg into a RecBaseOfferItem and
 * resolves the card's component and root view. When a component context exists, it builds a BSR
 * overlay the size of the DX root and posts it in an OfferMoreClickEvent on the page event bus. It
 * then shows the overlay and reports a hasMore click. Tapping the overlay hides it.
 */
package com.alibaba.wireless.guess.dinamicx.eventhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.dinamicx.view.BSRViewCreator;
import com.alibaba.wireless.guess.event.OfferMoreClickEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXRecOverlayEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_RECOVERLAY = -4176806705693382106L;

    /**
     * handleEvent sets these fields, and createOverlay and handlerBSRView read them. They reflect
     * only the last handled event.
     */
    RecBaseOfferItem offerItem;
    RocUIComponent dataComponent;
    ViewGroup rootView;
    View dxRootView;
    private BSRViewCreator bsrViewCreator;
    private View bsrView;

    public DXRecOverlayEventHandler() {
        bsrViewCreator = new BSRViewCreator();
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        dxRootView = dxRuntimeContext.getRootView();
        if (args != null && args.length != 0 && dxRootView != null) {
            //避免元数据被解析后被后续使用
            offerItem = JSON.parseObject(JSON.toJSONString(args[0]), RecBaseOfferItem.class);
            if (dxRuntimeContext == null || !(dxRuntimeContext.getDxUserContext() instanceof DinamicContext)) {
                return;
            }
            DinamicContext mUserData = (DinamicContext) dxRuntimeContext.getDxUserContext();
            if (mUserData != null && mUserData.getUiComponent() != null) {
                dataComponent = mUserData.getUiComponent();
                // rootView is taken before the switch to the attached component. The overlay goes
                // into this card's own view, while the data comes from the attached one.
                rootView = (ViewGroup) dataComponent.getView();
                if (dataComponent.getAttachedUIComponent() != null){
                    dataComponent = dataComponent.getAttachedUIComponent();
                }
                if (dataComponent.mRocComponent != null && dataComponent.mRocComponent.getComponentContext() != null){
                    createOverlay();
                    bsrViewCreator.bindData(dataComponent, offerItem);
                    dataComponent.mRocComponent.getComponentContext().getPageContext().getEventBus().post(new OfferMoreClickEvent(bsrView));
                }
                // If no overlay was built above because there was no component context,
                // handlerBSRView creates one while bsrView is still null.
                handlerBSRView(true);
                if (offerItem != null && offerItem.trackInfo != null) {
                    //上报更多按钮点击埋点
                    ClickHelper.clickComponent("hasMore", offerItem.trackInfo);
                }
            }
        }
    }

    private void createOverlay() {
        bsrView = bsrViewCreator.onCreateView(rootView);
        bsrViewCreator.bindData(dataComponent, offerItem);
        // The overlay takes the DX root view's current width and height in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dxRootView.getWidth(), dxRootView.getHeight());
        bsrView.setLayoutParams(params);
        rootView.addView(bsrView);
        bsrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing until an offer item has been parsed. Otherwise it creates the overlay on first
     * use and sets its visibility.
     */
    public void handlerBSRView(boolean show) {
        if (offerItem == null) {
            return;
        }

        if (bsrView == null) {
            createOverlay();
        }

        if (show) {
            bsrView.setVisibility(View.VISIBLE);
        } else {
            bsrView.setVisibility(View.GONE);
        }
    }
}
