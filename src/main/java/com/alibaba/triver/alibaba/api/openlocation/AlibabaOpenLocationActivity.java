// Stand-in for the mini-app kit's map screen (com.alibaba.triver.alibaba.api.openlocation), opened
// with the target and current position as extras. Maps are not rebuilt: it shows nothing.
package com.alibaba.triver.alibaba.api.openlocation;

import android.app.Activity;

public class AlibabaOpenLocationActivity extends Activity {
}
