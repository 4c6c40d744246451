package com.alibaba.wireless.microsupply.flutter;

/**
 * The Flutter container with a see-through window, for pages opened with transparent=true
 * (pop-up panels over the page beneath).
 */
public class TransparentAliFlutterActivity extends CustomALiFlutterActivity {
}
