/*
 * Picks, for each template, between the V2 renderer and HomeDinamicRenderV3, depending on whether
 * the template supports DinamicX V3. createView records that choice along with the created view.
 * getTemplate reads the recorded choice, but bindData checks the template passed to it again, so
 * create and bind should receive the same template.
 */
package com.alibaba.wireless.home.v10.dinamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRender;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRenderV2;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;

public class HomeDinamicRenderCompat implements DinamicRender {
    private DinamicRender mRenderV2;
    private DinamicRender mRenderV3;
    private View mDinamicView;

    /**
     * Set only by createView; before the first call it is false, so getTemplate falls back to the
     * V2 renderer.
     */
    private boolean isV3;

    /**
     * Both renderers are built once here and reused for every create and bind on this instance, so
     * their state belongs to this component alone.
     */
    public HomeDinamicRenderCompat() {
        mRenderV2 = new DinamicRenderV2();
        mRenderV3 = new HomeDinamicRenderV3();
    }

    @Override
    public View createView(Context context, ViewGroup parent, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        if (template.isSupportDinamicV3()) {
            isV3 = true;
            mDinamicView = mRenderV3.createView(context, parent, template, dinamicContext);
        } else {
            isV3 = false;
            mDinamicView = mRenderV2.createView(context, parent, template, dinamicContext);
        }
        return mDinamicView;
    }

    @Override
    public void bindData(View targetView, DinamicComponentData dinamicComponentData, DinamicTemplateCompat template, DinamicContext dinamicContext) {
        if (template.isSupportDinamicV3()) {
            mRenderV3.bindData(targetView, dinamicComponentData, template, dinamicContext);
        } else {
            mRenderV2.bindData(targetView, dinamicComponentData, template, dinamicContext);
        }
    }

    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        return isV3 ? mRenderV3.getTemplate() : mRenderV2.getTemplate();
    }
}
