package com.alibaba.wireless.container.res.converter;

import java.io.File;

/**
 * The default converter: hands the downloaded file itself on.
 */
public class DefConverter<T> implements IConverter<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convert(File file) {
        return (T) file;
    }
}
