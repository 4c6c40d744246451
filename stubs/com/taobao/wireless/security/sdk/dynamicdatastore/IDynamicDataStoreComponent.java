// Stand-in for the security guard SDK's dynamic data store: strings kept under keys.
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {

    int putString(String key, String value);

    String getString(String key);
}
