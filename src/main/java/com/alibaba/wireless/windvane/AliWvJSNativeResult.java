/*
 * Result sent back to JavaScript from a native bridge handler, written out by hand as a JSON
 * object string. toString always writes a data entry, while toTrimString leaves it out when data
 * is null. Both escape string data and the message through outputString and always end with
 * errorCode and success.
 */
package com.alibaba.wireless.windvane;

import com.alibaba.fastjson.JSON;

/**
 * Js的基本返回值
 */
public class AliWvJSNativeResult {
    /**
     * 失败还是成功
     */
    public boolean success=false;
    /**
     * 数据内容
     */
    public Object data;
    /**
     * 各种错误码
     */
    public int errorCode;
    /**
     * 详细信息
     */
    public String message;


    /**
     * 成功与否
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 数据
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 错误描述
     * @return
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 用于返回js层的内容，需要做部分的转移
     * @return
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // String data is quoted and escaped; any other value, null included, goes through
        // fastjson, so null data becomes "data":null.
        if (data instanceof String) {
            sb.append("\"data\":\"");
            outputString(sb, (String) data);
            sb.append("\",");
        }else {
            sb.append("\"data\":");
            String str = JSON.toJSONString(data);
            sb.append(str);
            sb.append(',');
        }
        // A null message is left out entirely instead of being written as null.
        if (message != null) {
            sb.append("\"message\":\"");
            outputString(sb, message);
            sb.append("\",");
        }
        // Each earlier entry ends with a comma, so these two entries close the object; with
        // defaults, toString gives {"data":null,"errorCode":0,"success":false}.
        sb.append("\"errorCode\":").append(errorCode).append(',')
          .append("\"success\":").append(Boolean.toString(success))
          .append('}');

          return sb.toString();
    }


    /***
     * 输出结果
     * @param sb
     * @param obj
     */
    protected void outputString(StringBuilder sb, String obj) {
        // Escapes the quote, the backslash and \r \n \b \t \f, and appends every other character
        // unchanged; a text holding a quote then a line break comes out as \" then \n. Every
        // caller passes a non-null String, guarded by instanceof or the null check.
        int len = obj.length();
        for (int i = 0; i < len; i++) {
            char c = obj.charAt(i);

            switch (c) {
                case '\r':
                    sb.append("\\r");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
    }


    /**
     * 调整输出的JSON串
     * @return
     */
    public String toTrimString() {
        StringBuilder sb = new StringBuilder("{");
        // With no data the object starts straight at message or errorCode, so the defaults give
        // {"errorCode":0,"success":false}.
        if (data != null) {
            if (data instanceof String) {
                sb.append("\"data\":\"");
                outputString(sb, (String) data);
                sb.append("\",");
            }else {
                sb.append("\"data\":");
                String str = JSON.toJSONString(data);
                sb.append(str);
                sb.append(',');
            }
        }
        if (message != null) {
            sb.append("\"message\":\"");
            outputString(sb, message);
            sb.append("\",");
        }
        sb.append("\"errorCode\":").append(errorCode).append(',')
                .append("\"success\":").append(Boolean.toString(success))
                .append('}');

        return sb.toString();
    }

}
