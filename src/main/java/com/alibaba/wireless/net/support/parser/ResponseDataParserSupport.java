/*
 * Singleton parser that turns a JSON byte array into an instance of a requested class with
 * fastjson's JSON.parseObject; syncPaser is its only public entry and forwards to jsonToOutputDO.
 */
package com.alibaba.wireless.net.support.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.support.ResponseDataParser;

import mtopsdk.common.util.TBSdkLog;

/**
 * 结果解析，使用fastjson
 *
 */
public class ResponseDataParserSupport implements ResponseDataParser {
    /** log TAG */
    private static final String TAG = "ResponseDataParserSupport";

    /** singleton */
    private static ResponseDataParserSupport instance = new ResponseDataParserSupport();

    /**
     * constructor of the class
     */
    private ResponseDataParserSupport(){}

    /**
     * singleton,get instance
     * @return ResponseDataParserSupport
     */
    public static ResponseDataParserSupport instance(){return instance;}

    @Override
    public Object syncPaser(byte[] jsondata, Class outClass) {
        return jsonToOutputDO(jsondata,outClass);
    }


    /**
     * convert byte[] to any instance.
     * @param jsonData
     * @param outClass
     * @return
     */
    private Object jsonToOutputDO(byte[] jsonData,Class<?> outClass){
        Object dataObject = null;
        // A null class, null bytes or an empty array are logged and give null before any parsing
        // is tried.
        if(outClass==null||jsonData==null||jsonData.length==0){
            TBSdkLog.e(TAG,"[jsonToOutputDO]outClass is null or jsondata is blank");
            return dataObject;
        }

        try{
            // Catching Throwable means malformed JSON or a type mismatch is logged with the class
            // name and returns null instead of reaching the caller.
            dataObject = JSON.parseObject(jsonData,outClass);
        }catch (Throwable e){
            TBSdkLog.e(TAG,"[jsonToOutputDO]invoke JSON.parseObject error ---Class="+ outClass.getName(),e);
        }
        return dataObject;
    }
}
