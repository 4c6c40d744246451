/*
 * Parses JSON bytes into objects with fastjson and holds a reflective field check driven by
 * FieldCheck annotations. checkData walks the fields declared on the given class and reads each
 * value from the object. It reports a null value on a field marked isNotNull, and passes fields
 * whose check type is Url to Url.getCheckData. Every failure goes to uploadinfo, whose body is
 * empty.
 */
package com.alibaba.wireless.data;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;

/**
 * 支持JSON解析
 *
 */
public class AliJson {

    public void initMonitor(){

    }
    private  <T> void checkData(T t,final Class<?>outClass)throws IllegalAccessException{
        Field[] fields=outClass.getDeclaredFields();
        if(fields!=null) {
            for (Field field : fields) {
                    if (!field.isAccessible()) {
                        // setAccessible lets field.get read private fields of outClass.
                        field.setAccessible(true);
                    }
                    FieldCheck fieldCheck=field.getAnnotation(FieldCheck.class);
                    boolean isNotNull=fieldCheck.isNotNull();
                    fieldCheck.type();
                    Object fieldValue= field.get(t);
                    if(isNotNull&&fieldValue==null){
                        uploadinfo(outClass,new CheckException(field.getName(),CheckException.DATA_NULL));
                        // Stops at the first null required field, so the fields after it are not
                        // checked.
                        return;
                    }
                    if(fieldCheck.type()== Url.class){
                        new Url().getCheckData(fieldValue, new IDataCheck.CheckError() {
                            @Override
                            public void onError(CheckException checkException) {
                                uploadinfo(outClass,checkException);
                            }
                        });
                    }
            }
        }
    }
    public static void uploadinfo( Class<?> clazz,CheckException checkException){

    }
    /**
     * 将json的字符数组解析为对象.
     */
    public static <T> T jsonToOutputDO(byte[] bytes, Class<T> outClass) {
        // A null class, null bytes or an empty array give null without calling the parser; any
        // Throwable from parsing also yields null.
        if (outClass == null || bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(bytes,outClass);
        } catch (Throwable e) {
        }
        return null;
    }
}
