/*
 * Builds a map of string values taken from the data model of the list item that contains a view.
 * The position comes from IdentityHelper.getIndexInList. getItemModel climbs to the nearest
 * RecyclerView or ListView and reads the item from its adapter. A TRecyclerView header wrapper is
 * unwrapped and its headers subtracted. An MRecyclerAdapter's data field is read by reflection.
 * Any other recycler adapter is read through the field named by the target. Path values work as
 * "target.path" pairs, and when paths is null the whole item is stored under "itemModel".
 * indexOfList records the position after header adjustment.
 */
package com.alibaba.wireless.ut.extra.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;
import com.alibaba.wireless.ut.util.IdentityHelper;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDataAttacher implements IDataAttacher<View> {

    @Override
    public Map<String, String> dataAttach(View view, Map<String, String> properties, Map<String, String> paths) {
        Map<String, String> objectMap = new HashMap<>();
        // Raw adapter position; getItemModel corrects it for header adapters before indexing.
        int indexInList = IdentityHelper.getIndexInList(view);
        if (paths != null) {
            for (Map.Entry<String, String> entry: paths.entrySet()) {
                // Splits at the first dot only: "list.a.b" names adapter field "list" and data
                // path "a.b".
                String[] targetAndPath = entry.getValue().split("\\.", 2);
                if (targetAndPath.length > 1) {
                    String targetName = targetAndPath[0];
                    String targetPath = targetAndPath[1];

                    Object target = getItemModel(view, indexInList, targetName, targetPath, objectMap);
                    if (target != null) {
                        if (target instanceof String) {
                            objectMap.put(entry.getKey(), target.toString());
                        } else {
                            objectMap.put(entry.getKey(), JSON.toJSONString(target));
                        }
                    }
                } else {
                    // No dot: the whole value names the adapter field and the full item is
                    // serialized.
                    Object jsonValue = getItemModel(view, indexInList, entry.getValue(), null, objectMap);
                    if (jsonValue != null)
                        objectMap.put(entry.getKey(), JSON.toJSONString(jsonValue));
                }
            }
        } else {
            // Without a target name, only MRecyclerAdapter or ListView items can be found, because
            // other recycler adapters need a field name.
            Object jsonValue = getItemModel(view, indexInList, null, null, objectMap);
            if (jsonValue != null)
                objectMap.put("itemModel", JSON.toJSONString(jsonValue));

        }
        return objectMap;
    }

    @Override
    public Class getTargetClass() {
        return View.class;
    }

    public Object getItemModel(View view, int indexInList, String targetName, String targetPath, Map<String, String> objectMap) {
        Object result = null;
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            do {
                //RecyclerView
                if (parent instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    RecyclerView.Adapter adapter;
                    if (recyclerView instanceof TRecyclerView) {
                        adapter = ((TRecyclerView) recyclerView).getAdapter();
                        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                            TRecyclerView.HeaderViewAdapter tadapter = (TRecyclerView.HeaderViewAdapter) adapter;
                            // Headers take the wrapper's first positions; e.g. position 3 with 2
                            // headers becomes wrapped item 1.
                            indexInList -= tadapter.getHeadersCount();
                            adapter = tadapter.getWrappedAdapter();
                        }
                    } else {
                        adapter = recyclerView.getAdapter();
                    }
                    if (adapter instanceof MRecyclerAdapter) {
                        // An MRecyclerAdapter always uses its data field whatever targetName says,
                        // and ViewModelPOJO items are unwrapped.
                        List list = (List) getList(adapter, "data");
                        if (list != null && indexInList >= 0 && list.size() > indexInList) {
                            Object object = list.get(indexInList);
                            if (object instanceof ViewModelPOJO) {
                                object = ((ViewModelPOJO) object).getPojo();
                            }
                            if (!TextUtils.isEmpty(targetPath)) {
                                object = DataPathParser.getValueByDataPath(object, targetPath);
                            }
                            result = object;
                        }
                        break;
                    } else if (!TextUtils.isEmpty(targetName)) {

                        if (adapter instanceof AliRecyclerAdapter) {
                            // Counts one header slot when hasHeader is true, so position 1 becomes
                            // item 0.
                            indexInList -= ((AliRecyclerAdapter) adapter).hasHeader() ? 1 : 0;
                        }

                        // Field named by the target, declared on the adapter's runtime class;
                        // items read this way are not unwrapped from ViewModelPOJO.
                        List list = (List) getList(adapter, targetName);
                        if (list != null && indexInList >= 0 && list.size() > indexInList) {
                            Object object = list.get(indexInList);
                            if (!TextUtils.isEmpty(targetPath)) {
                                object = DataPathParser.getValueByDataPath(object, targetPath);
                            }
                            result = object;
                        }
                    }
                    // The first RecyclerView ends the walk whether or not an item was found, so
                    // outer lists are never consulted.
                    break;
                } else if (parent instanceof ListView) {
                    //ListView
                    ListView listview = (ListView) parent;
                    ListAdapter adapter = listview.getAdapter();
                    // ListView items come from the adapter's getItem at the unadjusted position
                    // and are not unwrapped from ViewModelPOJO.
                    if (adapter.getCount() > indexInList) {
                        Object mObject = adapter.getItem(indexInList);
                        if (!TextUtils.isEmpty(targetPath)) {
                            mObject = DataPathParser.getValueByDataPath(mObject, targetPath);
                        }
                        result = mObject;
                    }
                    break;
                }
                parent = parent.getParent();
            } while (parent != null && !IdentityHelper.isSysView((View) parent));
        }
        // Records the adjusted index, e.g. 1 rather than 3 after two headers, and is written even
        // when no item was found.
        objectMap.put("indexOfList", String.valueOf(indexInList));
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
