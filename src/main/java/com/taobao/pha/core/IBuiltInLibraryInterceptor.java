package com.taobao.pha.core;

/**
 * Host hook over the loading of PHA's built-in script libraries.
 */
public interface IBuiltInLibraryInterceptor {
}
