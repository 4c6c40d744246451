/*
 * Tags MVVM-bound views with a unique tracking name and turns MVVM events into tracking arguments.
 * When tracking is enabled globally, the constructor installs a bind hook that registers one
 * MVVMObserver per view model. It also wraps the onClick, openUrl and onTouch event syncs, so each
 * still runs the earlier binding and then tags the view. A tag is set only when trackAllMVVM is on
 * or the config selects that name, and an existing tag is never overwritten. dataAttach later
 * reads item values by configured data paths, or serialises the whole item as JSON when no config
 * is given.
 */
package com.alibaba.wireless.ut.extra.mvvm;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.binding.IEventSync;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.binding.SyncRegister;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.event.TouchEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;
import com.alibaba.wireless.ut.util.CommonHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MVVMDataAttacher implements IDataAttacher<Object> {

    /**
     * Keys are held weakly through WeakHashMap, so marking a view model as observed does not keep
     * it alive; add() returning false is what stops a second observer on rebind.
     */
    private final Set<Object> observedViewModels = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public MVVMDataAttacher() {
        // With tracking off, no hooks are installed: no observer is registered and no view is
        // tagged, although dataAttach still works if called.
        if (!GlobalsContext.trackerOpen) {
            return;
        }
        BindSupport.instance().registerHooker(new BindSupport.BindHooker() {
            @Override
            public void hook(BindContext bindContext, View view) {
                //注册MVVMObserver到ViewModel中
                if (null != bindContext && null != bindContext.iViewModel) {
                    // An observer is registered on the view model's event bus only on its first bind.
                    if (observedViewModels.add(bindContext.iViewModel)) {
                        final MVVMObserver observer = new MVVMObserver();
                        bindContext.iViewModel.getEventBus().register(observer);
                        // Only ViewModel instances get setViewModel, which MVVMObserver needs to
                        // fill in missing click item data.
                        if (bindContext.iViewModel instanceof ViewModel) {
                            observer.setViewModel((ViewModel) bindContext.iViewModel);
                        }
                    }
                    if (bindContext.position != null) {
                        // For example, currentXpath "item.title" gives the tag "item.title_MVVM".
                        String uniqueTag = bindContext.currentXpath + MVVMObserver.MVVM_SUFFIX;
                        boolean commitEvent = MVVMObserver.trackAllMVVM || CommonHelper.isCommitFormConfig(uniqueTag);
                        if (!commitEvent) {
                            return;
                        }
                        //仅在View尚未打标时设置标记
                        if (view != null && view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                            view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, uniqueTag);
                        }
                    }
                }
            }
        });

        SyncRegister register = SyncManager.REGISTER;
        /**
         *onClick hook
         */
        final IEventSync click = register.getEventSync("onClick".toLowerCase());
        register.register("onClick", new IEventSync() {
            @Override
            public void bindEvent(View view, String event, BindContext bindContext) {
                if (click != null) {
                    click.bindEvent(view, event, bindContext);
                }
                // The tag is built as event plus "_MVVM", the same form MVVMObserver uses as the
                // commit key for a ClickEvent, so a tagged view and its click share one name.
                String uniqueTag = event + MVVMObserver.MVVM_SUFFIX;
                boolean commitEvent = MVVMObserver.trackAllMVVM || CommonHelper.isCommitFormConfig(uniqueTag);
                if (!commitEvent) {
                    return;
                }
                if (view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                    view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, uniqueTag);
                }
            }
        });

        /**
         * openUrl hook
         */
        final IEventSync openUrl = register.getEventSync("openUrl".toLowerCase());
        register.register("openUrl", new IEventSync() {
            @Override
            public void bindEvent(View view, String event, BindContext bindContext) {
                if (openUrl != null) {
                    openUrl.bindEvent(view, event, bindContext);
                }
                // For example, xpath "a.b" and event "open" give "a.b.open_MVVM", matching the key
                // MVVMObserver builds for an OpenURLActionEvent.
                String uniqueTag = bindContext.currentXpath + "." + event + MVVMObserver.MVVM_SUFFIX;
                boolean commitEvent = MVVMObserver.trackAllMVVM || CommonHelper.isCommitFormConfig(uniqueTag);
                if (!commitEvent) {
                    return;
                }
                if (view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                    view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, uniqueTag);
                }
            }
        });

        /**
         * onTouch hook
         */
        final IEventSync touch = register.getEventSync("onTouch".toLowerCase());
        register.register("onTouch", new IEventSync() {
            @Override
            public void bindEvent(View view, String event, BindContext bindContext) {
                if (touch != null) {
                    touch.bindEvent(view, event, bindContext);
                }
                // Built the same way as the click tag, matching MVVMObserver's TouchEvent key.
                String uniqueTag = event + MVVMObserver.MVVM_SUFFIX;
                boolean commitEvent = MVVMObserver.trackAllMVVM || CommonHelper.isCommitFormConfig(uniqueTag);
                if (!commitEvent) {
                    return;
                }
                if (view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                    view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, uniqueTag);
                }
            }
        });
    }

    @Override
    public Map<String, String> dataAttach(Object object, final Map<String, String> configExtraArgs, final Map<String, String> configArgs) {
        Map<String, String> args = new HashMap<String, String>();
        //点击
        if (object instanceof ClickEvent) {
            ClickEvent event = (ClickEvent) object;
            Object model = event.getItemData();
            // Each config entry maps an output key to a data path inside the item. String values
            // are kept as they are, and every other result, including a missing one, goes through
            // JSON.toJSONString.
            if (configArgs != null) {
                for (Map.Entry<String, String> map : configArgs.entrySet()) {
                    Object data = DataPathParser.getValueByDataPath(model, map.getValue());
                    if (data instanceof String) {
                        args.put(map.getKey(), data.toString());
                    } else {
                        args.put(map.getKey(), JSON.toJSONString(data));
                    }
                }
            } else {
                // Without config, the whole item model is serialised under "itemModel".
                args.put("itemModel", JSON.toJSONString(model));
            }

            //列表项点击
        } else if (object instanceof ListItemClickEvent) {
            ListItemClickEvent event = (ListItemClickEvent) object;
            Object model = event.getListAdapter().getItemData();
            if (configArgs != null) {
                for (Map.Entry<String, String> map : configArgs.entrySet()) {
                    Object data = DataPathParser.getValueByDataPath(model, map.getValue());
                    if (data instanceof String) {
                        args.put(map.getKey(), data.toString());
                    } else {
                        args.put(map.getKey(), JSON.toJSONString(data));
                    }
                }
            } else {
                args.put("itemModel", JSON.toJSONString(model));
            }
            // "isLongClick" is added only for long clicks, so its absence means a normal click.
            if (event.isLongClick()) {
                args.put("isLongClick", "true");
            }
            // The adapter's item position is added as a decimal string on every list-item click.
            args.put("position", "" + event.getListAdapter().itemPosition());
        } else if (object instanceof TouchEvent) {
            //触摸事件不附加数据
        } else if (object instanceof OpenURLActionEvent) {
            OpenURLActionEvent openURLActionEvent = ((OpenURLActionEvent) object);
            Object itemModel = openURLActionEvent.getItemData();
            // Reads the observable field at the event's xpath from the item's view model, and adds
            // "openUrlPath" only when that field holds a String.
            IObserableField observableField = ((ViewModel) itemModel).getValue(openURLActionEvent.getXPath());
            if (null != observableField && observableField.get() instanceof String) {
                args.put("openUrlPath", observableField.get().toString());
            }
        }

        return args;
    }

    @Override
    public Class getTargetClass() {
        return Object.class;
    }
}
