// Stand-in for the legacy IM SDK's chat page fragment (com.alibaba.mobileim.aop).
package com.alibaba.mobileim.aop;

import android.support.v4.app.Fragment;

public class AspectChattingFragment extends Fragment {
}
