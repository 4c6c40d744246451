/*
 * Checked exception carrying a string code and message. getMessage falls back to a generic
 * load-failure text for the dataIllegal and netResultIsNull codes, and to the superclass message
 * for other codes.
 */
package com.alibaba.wireless.pick.publish.mvvm.sdk;

import android.text.TextUtils;

public class MVVMException  extends Exception {

    private String code ;
    private String message ;


    public MVVMException(String code, String message){
        super();
        this.code = code ;
        this.message = message ;
    }

    /**
     * Leaves message null, so getMessage always uses one of its fallbacks.
     */
    public MVVMException(String code){
        this.code = code ;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        if(Error.dataIllegal.toString().equals(code) || Error.netResultIsNull.toString().equals(code)){
            return TextUtils.isEmpty(message) ? "加载失败" : message;
        }
        return TextUtils.isEmpty(message) ? ""+super.getMessage() : message;


    }

    public enum Error{
        noNet,
        netResultIsNull,
        dataIllegal,
    }
}
