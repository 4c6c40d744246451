/*
 * Checked exception that carries a string code, usually an Error constant's name, plus an optional
 * message. getMessage chooses the text the view shows.
 */
package com.alibaba.wireless.mvvm.support.extra.sdk;

import android.text.TextUtils;

public class MVVMException extends Exception {

    /**
     * The constants' names serve as codes, as in netResultIsNull.toString(), when the view models
     * build or report an exception.
     */
    public enum Error {
        noNet, netResultIsNull, dataIllegal
    }

    private String code;
    private String message;

    public MVVMException(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Leaves message null, so getMessage falls back.
     */
    public MVVMException(String code) {
        this.code = code;
    }


    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // An explicit non-empty message always wins. For dataIllegal and netResultIsNull an empty
        // message falls back to a fixed text, and for other codes it falls back to the superclass
        // message.
        if (Error.dataIllegal.toString().equals(code) || Error.netResultIsNull.toString().equals(code)) {
            if (!TextUtils.isEmpty(message)) {
                return message;
            } else {
                return "加载失败";
            }
        } else {
            if (!TextUtils.isEmpty(message)) {
                return message;
            } else {
                return "" + super.getMessage();
            }
        }

    }
}
