/*
 * Exposes the library ResultActivity under this app's package without adding behavior.
 */
package com.alibaba.mro;

public class ResultActivity extends com.alibaba.wireless.ResultActivity {
}
