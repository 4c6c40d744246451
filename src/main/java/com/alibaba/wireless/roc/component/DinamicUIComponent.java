/*
 * Renders a Dinamic component inside its host view and binds data to it. The template descriptor
 * comes from the DinamicComponent passed to setRocComponent. The view is created when the view is
 * built, again when a template load differs from the one the renderer holds, or lazily when data
 * arrives. Data is bound only once both a view and data exist, so template loading and data
 * delivery can come in either order. A render listener is told the time each bind completes.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRender;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRenderCompat;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.util.Handler_;

public class DinamicUIComponent extends RocUIComponent<DinamicComponentData> {

    public interface DXRenderListener{
        void onRenderFinish(long timestamp);
    }

    private View mDinamicView;
    private DinamicComponentData mBindedData;

    private boolean renderFinish = false;


    protected DinamicRender mDinamicRenderCompat;

    private DinamicContext mDinamicContext;

    private DinamicTemplateCompat mDinamicTemplateCompat;


    private DXRenderListener dxRenderListener;

    public DinamicUIComponent(Context context) {
        super(context);
        // The context is built on the application context and linked back to this component;
        // onDestroy breaks that link.
        mDinamicContext = new DinamicContext(context.getApplicationContext());
        mDinamicContext.setUiComponent(this);
        mDinamicRenderCompat = new DinamicRenderCompat();

    }

    @Override
    protected View createView() {
        DinamicRenderContainer container = new DinamicRenderContainer(mContext);


        // If the descriptor is not yet set, or no view can be created, the container is returned
        // empty and the view is made later.
        mDinamicView = mDinamicRenderCompat.createView(mContext,null,mDinamicTemplateCompat,mDinamicContext);
        if(null!=mDinamicView){
            container.addView(mDinamicView);
        }
        return container;
    }

    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        if(rocComponent instanceof DinamicComponent){
            mDinamicTemplateCompat = ((DinamicComponent) rocComponent).getDinamicTemplateCompat();
        }
    }


    @Override
    public Class<DinamicComponentData> getTransferClass() {
        return DinamicComponentData.class;
    }



    @Override
    public String getScope() {
        // Uses the template identity as scope when a descriptor is known, otherwise the base
        // scope.
        if(mDinamicTemplateCompat!=null){

            return mDinamicTemplateCompat.getIdentify();
        }

        return super.getScope();

    }

    private void render(){
        if(mDinamicTemplateCompat!=null){
            try{
                // Recreates the view and replaces the host children, then binds any data already
                // received.
                mDinamicView = mDinamicRenderCompat.createView(mContext,null,mDinamicTemplateCompat,mDinamicContext);

                if(null!=mDinamicView) {
                    ((ViewGroup)mHost).removeAllViews();

                    ((ViewGroup)mHost).addView(mDinamicView);

                    renderTemplate();

                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onTemplateLoaded() {
        super.onTemplateLoaded();

        // Rendering again is needed only when the renderer's current template differs from this
        // component's descriptor; the work is posted to the handler instead of running in this
        // call.
        if(mHost!=null && !mDinamicTemplateCompat.equals(mDinamicRenderCompat.getTemplate())){

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Log.d("DownloadFail-loaded",mDinamicTemplateCompat.getIdentify());
                    render();
                }
            });

        }else{
            Log.d("DownloadFail-loaded-equ",mDinamicTemplateCompat.getIdentify());
        }

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Data is kept so a later template load can bind it again after recreating the view.
        mBindedData = (DinamicComponentData) data;
        renderTemplate();

    }

    private void renderTemplate(){


        // Creates the view lazily when data comes before any view exists.
        if(mDinamicView==null){

            mDinamicView = mDinamicRenderCompat.createView(mContext,null,mDinamicTemplateCompat,mDinamicContext);

            if(null!=mDinamicView){
                ((ViewGroup)mHost).removeAllViews();
                ((ViewGroup)mHost).addView(mDinamicView);
            }
        }

        // Without data nothing is bound, and renderFinish stays false until the first successful
        // bind.
        if (mDinamicView!=null && mBindedData != null) {
            mDinamicRenderCompat.bindData(mDinamicView, mBindedData, mDinamicTemplateCompat, mDinamicContext);
            renderFinish = true;

            if(dxRenderListener!=null){
                // Fired after every bind, not only the first, with the current wall-clock time in
                // milliseconds.
                dxRenderListener.onRenderFinish(System.currentTimeMillis());
            }
        }
    }

    public DinamicRender getDinamicRender(){
        return mDinamicRenderCompat;
    }

    public boolean isRenderFinish() {
        return renderFinish;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null!=mDinamicContext){
            // Clearing the back-links lets the context no longer hold this component or its root
            // view after destroy.
            mDinamicContext.setUiComponent(null);
            mDinamicContext.setRootView(null);
        }
        dxRenderListener=null;

    }

    public void setDxRenderListener(DXRenderListener dxRenderListener) {
        this.dxRenderListener = dxRenderListener;
    }
}
