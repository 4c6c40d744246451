/*
 * Same container as its parent, but suppresses the enter transition right after the parent's
 * onCreate has run.
 */
package com.alibaba.wireless.weex;

import android.os.Bundle;

import com.alibaba.mro.R;

/**
 * 没进没出的动画
 */
public class WeexNoAnimActivity extends WeexActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }
}
