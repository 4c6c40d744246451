/*
 * Renders a DinamicX 3 template through the shared engine from RocDinamicxManager. createView
 * resolves the locally available item for the request and pre-creates a root view, and bindData
 * renders component data into that view. The resolved item is kept, so bindData can render it when
 * it differs from the request, and getTemplate reports it. Each instance keeps one view and one
 * template, so it serves a single view.
 */
package com.alibaba.wireless.roc.dinamicx.compat;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DinamicRenderV3 implements DinamicRender {
    private static final String TAG = "DinamicRenderV3";

    private DXTemplateItem availableTemplate;
    private View mDinamicView;

    public DinamicRenderV3() {

    }

    @Override
    public View createView(Context context, ViewGroup parent, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext) {
        // Each call overwrites availableTemplate, which becomes null when the engine has no local
        // copy. In that case mDinamicView keeps its earlier value while the method returns null.
        availableTemplate = RocDinamicxManager.getInstance().getDinamicXEngine().fetchTemplate(templateCompat.getDXTemplateItem());
        if (null == availableTemplate) {
            Log.d(TAG, "createView template null --- "+ templateCompat.getIdentify());
            return null;
        }
        // The result is cast to View without a check, and bindData later uses it only if it is a
        // DXRootView.
        mDinamicView = (View) RocDinamicxManager.getInstance().getDinamicXEngine().preCreateView(context, availableTemplate).result;
        return mDinamicView;
    }

    @Override
    public void bindData(View view, DinamicComponentData componentData, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext) {
        // Nothing renders until createView has produced a DXRootView and the data is non-null. The
        // view argument is used only for its context, so it must not be null.
        if (mDinamicView != null && componentData != null) {
            if (mDinamicView instanceof DXRootView) {
                if (dinamicContext != null) {
                    dinamicContext.setRootView(mDinamicView);
                }

                // The width and height specs come from the engine's screen defaults, and the
                // DinamicContext travels as the user context in the render options.
                int preferenceWidthSpec = DXScreenTool.getDefaultWidthSpec();
                int preferenceHeightSpec = DXScreenTool.getDefaultHeightSpec();
                DXRenderOptions.Builder builder = new DXRenderOptions.Builder()
                        .withWidthSpec(preferenceWidthSpec)
                        .withHeightSpec(preferenceHeightSpec).withObjectUserContext(dinamicContext);
                // Uses DXTemplateItem.equals. When the resolved item differs from the requested
                // one, the resolved item is rendered; otherwise the requested item is rendered.
                if (!templateCompat.getDXTemplateItem().equals(availableTemplate)) {
                    // 模板有升级
                    RocDinamicxManager.getInstance().getDinamicXEngine()
                            .renderTemplate(view.getContext(), (DXRootView) mDinamicView, availableTemplate, componentData, -1, builder.build());
                } else {
                    RocDinamicxManager.getInstance().getDinamicXEngine().
                            renderTemplate(view.getContext(), (DXRootView) mDinamicView, templateCompat.getDXTemplateItem(), componentData, -1, builder.build());
                }
            }
        }
    }

    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        // Wraps the resolved item, or null when createView found nothing, which gives an empty
        // name, version and url.
        return new DinamicTemplateCompat(availableTemplate);
    }

    private void registerDXLifeCycle(final DXRootView dx3RootView) {

        RocDinamicxManager.getInstance().getDinamicXEngine().registerDXRootViewLifeCycle(dx3RootView, new DXRootView.DXRootViewLifeCycle() {
            @Override
            protected void onWindowVisibilityChanged(DXRootView dxRootView, int visibility) {
                if (visibility == View.VISIBLE) {
                    RocDinamicxManager.getInstance().getDinamicXEngine().onRootViewAppear(dxRootView);
                } else {
                    RocDinamicxManager.getInstance().getDinamicXEngine().onRootViewDisappear(dxRootView);
                }
            }

            @Override
            protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
                if (visibility == View.VISIBLE) {
                    RocDinamicxManager.getInstance().getDinamicXEngine().onRootViewAppear(dx3RootView);
                } else {
                    RocDinamicxManager.getInstance().getDinamicXEngine().onRootViewDisappear(dx3RootView);
                }
            }

            @Override
            protected void onDetachedFromWindow(DXRootView dxRootView) {
                RocDinamicxManager.getInstance().getDinamicXEngine().onRootViewDisappear(dxRootView);
            }

            @Override
            protected void onAttachedToWindow(DXRootView dxRootView) {
                RocDinamicxManager.getInstance().getDinamicXEngine().onRootViewAppear(dxRootView);
            }
        });
    }


}
