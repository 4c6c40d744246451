/*
 * Copies each non-null extra of the hosting activity's launching intent into a string map via
 * toString; a view whose context is not an Activity gets an empty map.
 */
package com.alibaba.wireless.ut.extra.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.ut.core.IDataAttacher;

import java.util.HashMap;
import java.util.Map;

public class IntentDataAttacher implements IDataAttacher<View> {

    @Override
    public Map<String, String> dataAttach(View view, Map<String, String> properties, Map<String, String> paths) {
        Map<String, String> ext = new HashMap<String, String>();
        // A view whose context is a wrapper around an activity fails this check and gets no
        // extras.
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            Intent intent = activity.getIntent();
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    Object object = intent.getExtras().get(key);
                    // Null extras are skipped; nested values such as Bundles or arrays are stored
                    // as their toString text.
                    if (object != null)
                        ext.put(key, object.toString());
                }
            }
        }

        return ext;
    }

    @Override
    public Class getTargetClass() {
        return View.class;
    }

}
