package com.alibaba.wireless.plugin.container.weex;

import android.content.Intent;

import com.taobao.weex.IWXActivityStateListener;

/**
 * An activity state listener of a plug-in's Weex instance that is also handed the activity's
 * results.
 */
public interface IRapWxActivityStateListener extends IWXActivityStateListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
