/*
 * Loads a media viewer's image and video items into the view and builds a long-press menu from
 * configured menu plugins. start() asks the model for items, and both load callbacks post view
 * updates through UIHandler. A long press on a video shows the menu at once. A long press on an
 * image first starts a QR scan, and the menu is shown only when the result comes back through
 * onResult for the same url, with the decoded code passed into every plugin's props. Each menu
 * choice is sent back as a bubble event to the plugin that produced that item.
 */
package com.taobao.message.chat.interactive.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.chat.component.messageflow.menuitem.IMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.interactive.menuitem.MenuPluginProps;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveDetailPresenter extends AbImageDetailPresenter
        implements QRCodeHelper.IScanResultListener {
    private static final String TAG = "ImageDetailPresenter";

    private IImageDetailModel iImageDetailModel;
    private AbsComponentGroup mComponent;
    private AbImageDetailView abImageDetailView;
    private QRCodeHelper qrCodeHelper;
    /**
     * Remembers the last image long-press so onResult can match the asynchronous scan result to it
     * by url; a later press replaces it, so a result for an earlier url is dropped.
     */
    private BubbleEvent<?> currentLongClickImageEvent = null;
    private UserTrackProvider userTrackProvider;

    private String identifier;
    private String dataSource;
    private int bizType;

    public InteractiveDetailPresenter(AbsComponentGroup component, IImageDetailModel model, AbImageDetailView view,String identifier, String dataSource, int bizType) {
        this.iImageDetailModel = model;
        this.mComponent = component;
        this.abImageDetailView = view;
        // The helper reports every scan outcome back through this presenter's onResult.
        this.qrCodeHelper = new QRCodeHelper(this);
        initUserTrackProvider();
        this.identifier = identifier;
        this.dataSource = dataSource;
        this.bizType = bizType;
    }

    @Override
    public void start() {
        iImageDetailModel.loadModel(new IMessageLoadCallback() {
            @Override
            public void onSuccess(final List<ImageItem> messageVOList, final int targetIndex) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        abImageDetailView.setData(messageVOList);
                        abImageDetailView.notifyDataSetChanged();
                        // The index is set after the new list is in place so it points into the
                        // fresh data.
                        abImageDetailView.setIndex(targetIndex);
                    }
                });

            }

            @Override
            public void onRefresh(final List<ImageItem> messageVOList) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        abImageDetailView.setData(messageVOList);
                        abImageDetailView.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onFail(String errCode, String failInfo , Object extra) {
                // Failures are reported to the link monitor under this presenter's identifier and
                // dataSource, then logged; the view keeps whatever it showed before.
                LinkMonitorManager.getInstance(identifier).reportError(new MonitorErrorInfo(errCode,failInfo,extra,"load_big_image",dataSource,null),"imLoadImage");
                MessageLog.e(TAG, "load image  error ");
            }
        });

    }


    /**
     * Falls back to a provider whose methods do nothing, so recordLongPress can call ctrlClick
     * without a null check when no tracker is configured.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageSpmB) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String key, String ext) {

                }

                @Override
                public void ctrlClick(String key, String spmAB, Map<String, String> pageExtData) {

                }
            };
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Returns true only when the event was consumed; a null event or any other event name
        // yields false.
        if (event == null) {
            return false;
        }
        if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_LONGCLICK, event.name)) {
            // Video presses skip scanning, so plugins receive a null qrCode.
            handleMessageLongClickEvent(
                    (event.object instanceof ImageItem) ? (ImageItem) event.object : null,
                    event.strArg0, null);
            recordLongPress();
            return true;
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK, event.name)) {
            Activity activity = abImageDetailView.getActivity();
            // If the activity is gone or finishing, the image press is not consumed and falls
            // through to return false.
            if (activity != null && !activity.isFinishing()) {
                currentLongClickImageEvent = event;
                // The menu is not shown here; it appears later from onResult once the scan
                // finishes.
                qrCodeHelper.scan(event.strArg0);
                return true;
            }
        }
        return false;

    }

    @Override
    public void onResult(String url, String qrCode) {
        Activity activity = abImageDetailView.getActivity();
        if (activity != null && !activity.isFinishing() && currentLongClickImageEvent != null) {
            // The url check ties the result to the press it was started for, e.g. a scan for url A
            // arriving after a press on url B is ignored.
            if (TextUtils.equals(currentLongClickImageEvent.strArg0, url)) {
                handleMessageLongClickEvent(
                        (currentLongClickImageEvent.object instanceof ImageItem) ? (ImageItem) currentLongClickImageEvent.object : null,
                        currentLongClickImageEvent.strArg0, qrCode);
                recordLongPress();
            }
        }
    }

    private void recordLongPress() {
        // Only the bizType entry is sent with the "LongPress" click.
        HashMap<String, String> pageExtData = new HashMap<>(4);
        pageExtData.put("bizType", String.valueOf(bizType));
        userTrackProvider.ctrlClick("LongPress", "", pageExtData);
    }

    //处理消息长按事件
    private void handleMessageLongClickEvent(ImageItem imageItem, String url, String qrCode) {
        // Plugin names come from the "mpm_chat_menu_interactive" mapping; with no plugins, no
        // item, or no "message" entry in the item's ext, no menu is shown.
        List<String> menuPluginNameList = MessageMenuMapping.getInstance().getMenuPluginNameList("mpm_chat_menu_interactive");
        if (menuPluginNameList == null || menuPluginNameList.isEmpty() || imageItem == null || !imageItem.getExt().containsKey("message")) {
            return;
        }
        Message message = (Message) imageItem.getExt().get("message");

        final List<MessageMenuItem> messageMenuItemList = new ArrayList<>();
        // Maps each item id to the plugin that bound it so a click can be routed back; if two
        // plugins return the same itemId, both labels appear but clicks on either go to the later
        // plugin.
        final Map<Integer, IMessageMenuPlugin> pluginMap = new HashMap<>(8);

        for (String pluginName : menuPluginNameList) {
            // Plugins are built again on every long press, so the url and qrCode in
            // MenuPluginProps come from the current press.
            // blockingFirst waits on the calling thread until the component is available.
            IComponentized pluginImpl = mComponent.getRuntimeContext().getComponent(pluginName).blockingFirst();
            MenuPluginProps menuPluginProps = new MenuPluginProps();
            menuPluginProps.setUrl(url);
            menuPluginProps.setQrCode(qrCode);
            // Props are applied before isEnabled and check run, so a plugin can use the url and
            // qrCode when deciding whether to offer its item.
            mComponent.assembleComponent(pluginImpl, menuPluginProps);
            // Components that are not menu plugins are still assembled but add no entry.
            if (pluginImpl instanceof IMessageMenuPlugin) {
                IMessageMenuPlugin pluginInterface = (IMessageMenuPlugin) pluginImpl;
                //对message进行筛选
                if (pluginInterface.isEnabled() && pluginInterface.check(message)) {
                    MessageMenuItem messageMenuItem = pluginInterface.onBind(message);
                    if (messageMenuItem != null) {
                        messageMenuItemList.add(messageMenuItem);
                        pluginMap.put(messageMenuItem.itemId, pluginInterface);
                    }
                }
            }
        }
        if (messageMenuItemList.size() == 0) {
            return;
        }
        // Labels keep the order of messageMenuItemList, so the dialog's position indexes straight
        // back into that list.
        final TBSimpleListItem[] tbSimpleListItems = new TBSimpleListItem[messageMenuItemList.size()];
        for (int i = 0; i < messageMenuItemList.size(); i++) {
            tbSimpleListItems[i] = new TBSimpleListItem(messageMenuItemList.get(i).itemName, TBSimpleListItemType.NORMAL);
        }
        Activity activity = abImageDetailView.getActivity();
        // The dialog is shown only while the activity has window focus; otherwise the press ends
        // without a menu.
        if (activity != null && !activity.isFinishing() && activity.hasWindowFocus()) {
            try {
                new TBMaterialDialog.Builder(activity).items(tbSimpleListItems)
                        .itemsCallback((dialog, itemView, position, text) -> {
                            MessageMenuItem clickItem = messageMenuItemList.get(position);
                            if (clickItem != null) {
                                // The click event carries the message and the chosen itemId and
                                // goes only to the plugin that produced that item.
                                BubbleEvent<Message> event = new BubbleEvent<>("event.message.msgflow.menuitem.click");
                                event.object = message;
                                event.intArg0 = clickItem.itemId;
                                IComponentized componentized = (IComponentized) pluginMap.get(clickItem.itemId);
                                if (componentized != null) {
                                    componentized.dispatch(event);
                                }
                            }
                        }).show();
            } catch (Exception ex) {
                // Errors while building or showing the dialog are only logged.
                MessageLog.e(TAG, Log.getStackTraceString(ex));
            }
        }
    }
}
