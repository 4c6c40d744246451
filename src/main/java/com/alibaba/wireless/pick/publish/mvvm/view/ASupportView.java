/*
 * Abstract view piece that holds a root View for id lookups and leaves onViewCreated to
 * subclasses. It ignores data events unless onDataEvent is overridden, and findViewById reads the
 * root directly, so setView must come first.
 */
package com.alibaba.wireless.pick.publish.mvvm.view;

import android.view.View;

public abstract class ASupportView implements IView{

    private View mRoot ;


    public void setView(View view){
        this.mRoot = view ;
    }

    public View getView(){
        return mRoot ;
    }

    public View findViewById(int resId){
        return mRoot.findViewById(resId);
    }

    public abstract void onViewCreated();

    @Override
    public void onDataEvent(DataEvent event) {

    }

}
