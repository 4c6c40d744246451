// Stand-in for the compute engine's user lookups (com.tmall.android.dai.adapter).
package com.tmall.android.dai.adapter;

public interface DAIUserAdapter {

    String getUserId();

    String getTtid();

    String getUtdid();
}
