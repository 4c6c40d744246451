package com.alibaba.wireless.container.res.converter;

import java.io.File;

/**
 * Turns a downloaded resource file into the object its caller wants.
 */
public interface IConverter<T> {

    T convert(File file);
}
