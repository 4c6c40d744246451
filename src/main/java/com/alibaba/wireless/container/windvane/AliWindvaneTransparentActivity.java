/*
 * Behaves as AliWindvaneActivity, but calls setTransparent after the parent's onCreate has
 * finished.
 */
package com.alibaba.wireless.container.windvane;

import android.os.Bundle;

public class AliWindvaneTransparentActivity extends AliWindvaneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();
    }

}
