/*
 * Builds a map of string values drawn from the model behind the banner page that contains a view.
 * The page index is the current item of the nearest LoopViewPager ancestor. getItemModel then
 * climbs to a Banner whose adapter is an MPagerAdapter and reads that adapter's data list by
 * reflection. It takes the item at that index, unwraps a ViewModelPOJO and follows an optional
 * data path. Each entry of paths maps an output key to a "target.path" value. getItemModel ignores
 * the target name, so only the part after the first dot affects the result.
 */
package com.alibaba.wireless.ut.extra.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;
import com.alibaba.wireless.ut.util.IdentityHelper;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerDataAttacher implements IDataAttacher<View> {

    @Override
    public Map<String, String> dataAttach(View view, Map<String, String> properties, Map<String, String> paths) {
        Map<String, String> ext = new HashMap<String, String>();
        // This is the pager's current item, or -1 when no LoopViewPager sits between the view and
        // the first system view.
        int indexInList = getIndexInList(view);
        if (paths != null) {
            for (Map.Entry<String, String> entry: paths.entrySet()) {
                // Splits at the first dot only: "item.a.b" gives target "item" and path "a.b"; a
                // value with no dot is passed whole as the target name with no path.
                String[] targetAndPath = entry.getValue().split("\\.", 2);
                if (targetAndPath.length > 1) {
                    String targetName = targetAndPath[0];
                    String targetPath = targetAndPath[1];

                    Object target = getItemModel(view, indexInList, targetName, targetPath, ext);
                    if (target != null) {
                        // Strings are kept as-is; serializing them with fastjson would wrap them
                        // in quotes.
                        if (target instanceof String) {
                            ext.put(entry.getKey(), target.toString());
                        } else {
                            ext.put(entry.getKey(), JSON.toJSONString(target));
                        }
                    }
                } else {
                    // With no path the whole page model is serialized to JSON.
                    Object jsonValue = getItemModel(view, indexInList, entry.getValue(), null, ext);
                    if (jsonValue != null)
                        ext.put(entry.getKey(), JSON.toJSONString(jsonValue));
                }
            }
        }
        return ext;
    }

    /**
     * Climbs from the direct parent and stops at the first LoopViewPager, at a view
     * IdentityHelper.isSysView reports, or at the top.
     */
    private int getIndexInList(View view) {
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            do {
                if (parent instanceof LoopViewPager) {
                    return ((LoopViewPager) parent).getCurrentItem();
                }
                parent = parent.getParent();
            } while (parent != null && !IdentityHelper.isSysView((View) parent));
        }
        return -1;
    }

    @Override
    public Class getTargetClass() {
        return View.class;
    }

    public Object getItemModel(View view, int indexInList, String targetName, String targetPath, Map<String, String> ext) {
        Object result = null;
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            do {
                // A Banner without an MPagerAdapter, or whose list lacks the index, does not end
                // the walk, so an outer Banner can still supply the item.
                if (parent instanceof Banner) {
                    Banner banner = (Banner) parent;
                    if (banner.getAdapter() instanceof MPagerAdapter) {
                        // Reads a field named data declared on the adapter's runtime class; a
                        // subclass that does not declare it yields null here.
                        List list = (List) getList((MPagerAdapter) banner.getAdapter(), "data");
                        // An index of -1 (no pager found) matches no item in the list.
                        if (list != null && indexInList >= 0 && list.size() > indexInList) {
                            Object object = list.get(indexInList);
                            if (object instanceof ViewModelPOJO) {
                                object = ((ViewModelPOJO) object).getPojo();
                            }
                            if (!TextUtils.isEmpty(targetPath)) {
                                object = DataPathParser.getValueByDataPath(object, targetPath);
                            }
                            result = object;
                            break;
                        }
                    }
                }
                parent = parent.getParent();
            } while (parent != null && !IdentityHelper.isSysView((View) parent));
        }
        // Written on every call, even when nothing is found; repeated calls from dataAttach
        // rewrite the same index.
        ext.put("indexOfList", String.valueOf(indexInList));
        return result;
    }

    /**
     * Reflection failures are printed and return null, which callers treat as "no list".
     */
    private Object getList(Object adapter, String key) {
        Object object = null;
        Field field;
        try {
            field = adapter.getClass().getDeclaredField(key);
            field.setAccessible(true);
            object = field.get(adapter);
        } catch (SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        return object;
    }
}
