/*
 * Component filled from a JSON string: bindData parses the string into the class from
 * getTransferClass and passes the result to setData. If parsing throws, the stack trace is printed
 * and setData receives null.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public abstract class BaseRocComponent<T extends ComponentData> extends BaseComponet<T> {


    public BaseRocComponent(Context context) {
        super(context);
    }




    @Override
    @SuppressWarnings("unchecked")
    public void setData(T data){
        super.setData(data);
    }

    public void bindData(String data) {

        ComponentData componentData = null;
        try{
            componentData = JSON.parseObject(data, getTransferClass());

        }catch (Exception e){
            e.printStackTrace();
        }

        setData((T)componentData);
    }

    protected abstract Class<T> getTransferClass();
}
