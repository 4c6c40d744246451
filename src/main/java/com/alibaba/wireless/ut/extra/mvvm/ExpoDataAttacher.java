/*
 * Builds tracking arguments from click and list-item click events by copying the item data's
 * "expo_data" and "spmd" values under those same keys. Any other object yields an empty map, and
 * both config maps are ignored.
 */
package com.alibaba.wireless.ut.extra.mvvm;

import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;

import java.util.HashMap;
import java.util.Map;

public class ExpoDataAttacher implements IDataAttacher<Object>{

    @Override
    public Map<String, String> dataAttach(Object object, final Map<String, String> configExtraArgs, final Map<String, String> configArgs) {
        Map<String, String> args = new HashMap<String, String>();
        if (object instanceof ClickEvent) {
            ClickEvent event = (ClickEvent) object;
            Object model = event.getItemData();
            // A path missing from the item data is left out of the arguments.
            putValue(args, model, "expo_data");
            putValue(args, model, "spmd");
        }else if(object instanceof ListItemClickEvent){
            ListItemClickEvent event = (ListItemClickEvent) object;
            Object model = event.getListAdapter().getItemData();

            putValue(args, model, "expo_data");
            putValue(args, model, "spmd");
        }
        return args;
    }

    /**
     * Converts a found value with toString(), so the argument holds that text rather than a JSON
     * form.
     */
    private static void putValue(Map<String, String> args, Object model, String path) {
        Object value = DataPathParser.getValueByDataPath(model, path);
        if (value != null) {
            args.put(path, value.toString());
        }
    }

    @Override
    public Class getTargetClass() {
        return Object.class;
    }
}
