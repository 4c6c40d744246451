/*
 * Renders V3 templates on the engine shared through HomeDinamicxManager. createView asks that
 * engine for the template version it holds, keeps it in availableTemplate, and pre-creates a root
 * view from it. bindData then renders data into that stored view. Because both calls share
 * availableTemplate and mDinamicView, createView must run first, and a later createView for
 * another template replaces both fields. registerDXLifeCycle ties a root view's window and view
 * visibility to the engine's appear and disappear events.
 */
package com.alibaba.wireless.home.v10.dinamic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRender;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRenderV3;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class HomeDinamicRenderV3 implements DinamicRender {
    /**
     * Result of fetchTemplate; it can differ from the requested item, and it is null when the
     * engine has nothing to offer.
     */
    private DXTemplateItem availableTemplate;
    private View mDinamicView;

    private static final String TAG = DinamicRenderV3.class.getSimpleName();

    public HomeDinamicRenderV3() {
    }

    @Override
    public View createView(Context context, ViewGroup parent, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        availableTemplate = HomeDinamicxManager.getInstance().getDinamicXEngine().fetchTemplate(template.getDXTemplateItem());
        // On null the caller receives null, and mDinamicView is left as an earlier call set it.
        if (availableTemplate == null) {
            Log.d("DinamicRenderV3", "createView template null --- " + template.getIdentify());
            return null;
        }
        // preCreateView returns a wrapper whose result field is cast to View; bindData renders
        // only if that view is a DXRootView.
        mDinamicView = (View) HomeDinamicxManager.getInstance().getDinamicXEngine().preCreateView(context, availableTemplate).result;
        return mDinamicView;
    }

    @Override
    public void bindData(View targetView, DinamicComponentData dinamicComponentData, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        // Renders into the stored mDinamicView, not into targetView, which only supplies the
        // Context; nothing happens if createView produced no view or the data is null.
        if (mDinamicView != null && dinamicComponentData != null) {
            if (mDinamicView instanceof DXRootView) {
                if (dinamicContext != null) {
                    // Stores the root view on the context before rendering; the same context is
                    // then handed to the render as its user context.
                    dinamicContext.setRootView(mDinamicView);
                }
                // widthSpec、heightSpec根据实际需求传入
                int widthSpec = DXScreenTool.getDefaultWidthSpec();
                int heightSpec = DXScreenTool.getDefaultHeightSpec();
                DXRenderOptions.Builder builder = new DXRenderOptions.Builder().withWidthSpec(widthSpec)
                        .withHeightSpec(heightSpec)
                        .withObjectUserContext(dinamicContext);

                // If the engine returned a different item than the one requested, the render uses
                // that item, since the view was pre-created from it; otherwise the requested item
                // is used, which is equal to availableTemplate anyway.
                if (!template.getDXTemplateItem().equals(availableTemplate)) {
                    HomeDinamicxManager.getInstance().getDinamicXEngine().renderTemplate(
                            targetView.getContext(),
                            (DXRootView) mDinamicView,
                            availableTemplate,
                            dinamicComponentData,
                            -1,
                            builder.build()
                    );
                } else {
                    HomeDinamicxManager.getInstance().getDinamicXEngine().renderTemplate(
                            targetView.getContext(),
                            (DXRootView) mDinamicView,
                            template.getDXTemplateItem(),
                            dinamicComponentData,
                            -1,
                            builder.build()
                    );
                }
            }
        }
    }

    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        // Wraps availableTemplate in a new object on each call; before createView, or after a
        // failed fetch, it wraps null.
        return new DinamicTemplateCompat(availableTemplate);
    }

    private void registerDXLifeCycle(final DXRootView dx3RootView) {
        HomeDinamicxManager.getInstance().getDinamicXEngine().registerDXRootViewLifeCycle(dx3RootView, new DXRootView.DXRootViewLifeCycle() {
            @Override
            protected void onWindowVisibilityChanged(DXRootView dxRootView, int visibility) {
                // Any value other than View.VISIBLE, such as INVISIBLE or GONE, counts as
                // disappear.
                if (visibility == View.VISIBLE) {
                    // 设置appear事件
                    HomeDinamicxManager.getInstance().getDinamicXEngine().onRootViewAppear(dxRootView);
                } else {
                    // 设置disappear事件
                    HomeDinamicxManager.getInstance().getDinamicXEngine().onRootViewDisappear(dxRootView);
                }
            }

            @Override
            protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
                // Uses the captured dx3RootView, because this callback receives the changed View
                // rather than the root view.
                if (visibility == View.VISIBLE) {
                    // 设置appear事件
                    HomeDinamicxManager.getInstance().getDinamicXEngine().onRootViewAppear(dx3RootView);
                } else {
                    // 设置disappear事件
                    HomeDinamicxManager.getInstance().getDinamicXEngine().onRootViewDisappear(dx3RootView);
                }
            }

            // Detach and attach map straight to disappear and appear, with no visibility check.
            @Override
            protected void onDetachedFromWindow(DXRootView dxRootView) {
                // 设置disappear事件
                HomeDinamicxManager.getInstance().getDinamicXEngine().onRootViewDisappear(dxRootView);
            }

            @Override
            protected void onAttachedToWindow(DXRootView dxRootView) {
                // 设置appear事件
                HomeDinamicxManager.getInstance().getDinamicXEngine().onRootViewAppear(dxRootView);
            }
        });

    }
}
