/*
 * Builds a CyberDataTrackFragment that carries the given bundle as its arguments.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.os.Bundle;

public class CybertronFragmentFactory {

    public static CybertronFragment create(Bundle bundle){
        CybertronFragment fragment = new CyberDataTrackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
