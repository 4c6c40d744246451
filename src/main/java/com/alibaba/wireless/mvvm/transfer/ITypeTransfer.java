package com.alibaba.wireless.mvvm.transfer;

/**
 * Turns a value written to a field into the field's own type.
 */
public interface ITypeTransfer {
    Object transfer(Object obj);
}
