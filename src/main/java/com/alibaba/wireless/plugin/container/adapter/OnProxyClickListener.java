/*
 * Click listener that sends each click to one of two abstract handlers depending on a proxy flag;
 * the flag starts false, so normal handling applies until setProxy(true) is called.
 */
package com.alibaba.wireless.plugin.container.adapter;

import android.view.View;

public abstract class OnProxyClickListener implements View.OnClickListener {
    protected boolean proxy;

    public void setProxy( boolean proxy){
        this.proxy = proxy;
    }

    public abstract void onProxyClick(View v);


    public abstract void onNormalClick(View v);

    @Override
    public void onClick(View v) {
        if(proxy){
            onProxyClick(v);
        }else{
            onNormalClick(v);
        }
    }
}
