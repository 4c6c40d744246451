/*
 * Declares an empty Fragment subclass with no behaviour of its own.
 */
package com.alibaba.wireless.weex;

import androidx.fragment.app.Fragment;

public class WeexWrapFragment extends Fragment{

}
