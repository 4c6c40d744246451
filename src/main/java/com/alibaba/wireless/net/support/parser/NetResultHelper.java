/*
 * Converts raw mtop response bytes into a NetResult and classifies a NetResult's error code
 * through mtopsdk's ErrorConstant. parse wraps the bytes in an MtopResponse and lets it parse the
 * JSON. It then copies the bytes, return code, message and response code across, but it does not
 * fill the result's data object. Each check returns false for a null result and otherwise passes
 * getErrCode() to the matching ErrorConstant test.
 */
package com.alibaba.wireless.net.support.parser;

import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class NetResultHelper {
    public static NetResult parse(byte[] data){
        MtopResponse mtopResponse = new MtopResponse();
        mtopResponse.setBytedata(data);
        // Parsing is what fills the return code and message copied below, so the error fields
        // reflect the JSON body.
        mtopResponse.parseJsonByte();

        NetResult netResult = new NetResult();
        netResult.setBytedata(mtopResponse.getBytedata());
        // The return code becomes the error code that every check in this class tests.
        netResult.setErrCode(mtopResponse.getRetCode());
        netResult.setErrDescription(mtopResponse.getRetMsg());
        netResult.setResponseCode(mtopResponse.getResponseCode());

        return netResult;
    }

    /**
     *
     * 以下是检查异常
     *
     *
     *
     */
    /**
     * 判断返回结果是否是系统错误
     * @param mtopResponse
     * @return true/false
     */
    public static boolean isSystemError(NetResult mtopResponse){
        // A null result counts as not matching, here and in every check below, so callers need no
        // null test of their own.
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.isSystemError(mtopResponse.getErrCode());
    }

    /**
     * 判断返回结果是否是网络连接错误
     * @param mtopResponse
     * @return true/false
     */
    public static boolean isNetworkError(NetResult mtopResponse){
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.isNetworkError(mtopResponse.getErrCode());
    }


    /**
     * 判断返回结果是否SESSION无效问题
     * @param mtopResponse
     * @return true/false
     */
    public static boolean isSessionInvalid(NetResult mtopResponse){
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.isSessionInvalid(mtopResponse.getErrCode());
    }

    /**
     * 判断返回结果是否非法请求（签名错误）
     * @param mtopResponse
     * @return true/false
     */
    public static boolean isIllegelSign(NetResult mtopResponse){
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.isIllegelSign(mtopResponse.getErrCode());
    }

    /**
     * Only the error code is passed on, so a result with a null error code is judged by
     * ErrorConstant's handling of null.
     */
    public static boolean is41XResult(NetResult mtopResponse){
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.is41XResult(mtopResponse.getErrCode());
    }

    public static boolean isApiLockedResult(NetResult mtopResponse){
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.isApiLockedResult(mtopResponse.getErrCode());
    }

    /**
     * 判断是否是MtopSDK自身策略错误，参见返回码定义
     * @param mtopResponse
     * @return true/false
     */
    public static boolean isMtopSdkError(NetResult mtopResponse){
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.isMtopSdkError(mtopResponse.getErrCode());
    }

    /**
     * 判断是否是时间过期错误
     * @param mtopResponse
     * @return true/false
     */
    public static boolean isExpiredRequest(NetResult mtopResponse){
        if(mtopResponse == null){
            return false;
        }
        return ErrorConstant.isExpiredRequest(mtopResponse.getErrCode());
    }
}
