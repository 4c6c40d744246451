/*
 * Reports DATA_NULL with an empty field name when the value is null, and returns the input
 * unchanged in every case.
 */
package com.alibaba.wireless.data;

public class PriceFen implements IDataCheck{
    @Override
    public Object getCheckData(Object data, CheckError checkError) {
        if(data==null){
            checkError.onError(new CheckException("",CheckException.DATA_NULL));
            data=null;
        }
        return data;
    }
}
