/*
 * Delegates each render call to a Dinamic 2 or a DinamicX 3 renderer, chosen from the template's
 * type. It remembers which renderer created the current view, so getTemplate asks that same
 * renderer.
 */
package com.alibaba.wireless.roc.dinamicx.compat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;

public class DinamicRenderCompat implements DinamicRender {

    /**
     * Both renderers are created up front, and each keeps the view and template from its own last
     * createView.
     */
    private DinamicRender mRenderV2;

    private DinamicRender mRenderV3;

    private View mDinamicView;

    /**
     * Set only by createView, so before any createView, getTemplate reads the V2 renderer.
     */
    private boolean isV3;

    public DinamicRenderCompat() {
        mRenderV2 = new DinamicRenderV2();
        mRenderV3 = new DinamicRenderV3();

    }

    @Override
    public View createView(Context context, ViewGroup parent, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext) {
        if(templateCompat.isSupportDinamicV3()){
            isV3 = true;
            mDinamicView = mRenderV3.createView(context,parent,templateCompat,dinamicContext);
        }else{
            isV3 = false;
            mDinamicView = mRenderV2.createView(context,parent,templateCompat,dinamicContext);
        }
        return mDinamicView;
    }

    @Override
    public void bindData(View view, DinamicComponentData componentData, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext) {
        // Chooses the renderer from the template passed here rather than from isV3, so this
        // template must match the one given to createView.
        if(templateCompat.isSupportDinamicV3()){
            mRenderV3.bindData(view,componentData,templateCompat,dinamicContext);
        }else{
            mRenderV2.bindData(view,componentData,templateCompat,dinamicContext);
        }
    }

    public View getDinamicView() {
        return mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate(){
        return isV3 ? mRenderV3.getTemplate() : mRenderV2.getTemplate();
    }

}
