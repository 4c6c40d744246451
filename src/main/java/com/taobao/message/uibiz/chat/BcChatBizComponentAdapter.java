/*
 * Builds the BC chat's business services and UI components and attaches them to a component group.
 * The constructor only creates four service adapters and five component instances, none of them
 * attached yet. initBizComponents(group) must then run: it stores the group as parent, decides
 * which components enter componentMap, from a bizData config or from defaults, creates the helper
 * and assembles the input menu and background. assembleBizComponents can be called again later by
 * name; componentMap is the shared state that decides what may be attached, and events reach the
 * helper only after that setup.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputComponent;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.associateinput.adapter.BcAssociationInputAdapter;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundComponent;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.chatbg.adapter.BcChatBackgroundAdapter;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.BcRecommendItemAdapter;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuComponent;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.BcInputMenuAdapter;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <P>内部类功能说明:</p>
 * 1.对BC个性化的UI组件进行处理并提供接口
 */
public class BcChatBizComponentAdapter implements MPChatBizComponentService {
    private final static String TAG = "BcBizComponentAdapter";

    /**
     * Static and mutable, so it affects every instance; it only gates the helper's input-menu
     * hookup, not the assembling of the component itself.
     */
    public static boolean sEnableSelfInput = true;

    private final String identifier;
    private final String identifierType;
    private final AbsComponentGroup component;

    private MPChatBackgroundService chatBackgroundService;
    private MPAssociationInputService associationInputService;
    private MPInputMenuService inputMenuService;
    private MPRecommendItemService recommendItemService;

    private AbsComponentGroup parent;
    /**
     * Holds only the components chosen for this chat; assembleBizComponents looks names up here
     * and ignores anything not added.
     */
    private Map<String, BaseComponent> componentMap = new HashMap<>(10);
    private MPChatBackgroundComponent chatBackgroundComponent;
    private MPAssociationInputComponent mpAssociationInputComponent;
    private MPInputMenuComponent mpInputMenuComponent;
    private MPDrawerMenuComponent mpDrawerMenuComponent;
    private MPRecommendItemComponent mpRecommendItemComponent;

    private BcChatBizComponentHelper chatBizComponentHelper;

    public BcChatBizComponentAdapter(String identifier, String type, @NonNull AbsComponentGroup component) {
        this.identifier = identifier;
        this.identifierType = type;

        this.component = component;
        // Services first, then components; nothing here touches parent, which is still null until
        // initBizComponents(group) runs.
        initBizService();
        initBizComponents();
    }

    private void initBizService() {
        this.chatBackgroundService = new BcChatBackgroundAdapter(identifier, identifierType);
        this.associationInputService = new BcAssociationInputAdapter(identifier, identifierType, component);
        this.inputMenuService = new BcInputMenuAdapter(identifier, identifierType);
        this.recommendItemService = new BcRecommendItemAdapter(identifier);
    }

    private void initBizComponents() {
        this.chatBackgroundComponent = new MPChatBackgroundComponent();
        this.mpAssociationInputComponent = new MPAssociationInputComponent();
        this.mpInputMenuComponent = new MPInputMenuComponent();
        this.mpDrawerMenuComponent = new MPDrawerMenuComponent();
        this.mpRecommendItemComponent = new MPRecommendItemComponent();
    }

    private void assembleComponents() {
        String bizData = this.parent.getRuntimeContext().getComponentInfo() == null
                ? null : this.parent.getRuntimeContext().getComponentInfo().bizData;
        // A config that names bizComponents replaces the defaults entirely, even if its list is
        // empty.
        if (!addComponentsWithConfig(bizData)) {
            // 轻量聊天不加载背景、输入菜单和推荐商品组件
            if (!this.parent.getRuntimeContext().getParam().getBoolean("isLightChat", false)) {
                componentMap.put("MPChatBackgroundComponent", chatBackgroundComponent);
                componentMap.put("MPInputMenuComponent", mpInputMenuComponent);
                componentMap.put("MPRecommendItemComponent", mpRecommendItemComponent);
                preloadInputMenuData();
            }
            componentMap.put("MPAssociationInputComponent", mpAssociationInputComponent);
            componentMap.put("MPDrawerMenuComponent", mpDrawerMenuComponent);
        }
    }

    @Override
    public MPChatBackgroundService getChatBackgroundService() {
        return this.chatBackgroundService;
    }

    @Override
    public MPAssociationInputService getAssociationInputService() {
        return this.associationInputService;
    }

    @Override
    public MPInputMenuService getInputMenuService() {
        return this.inputMenuService;
    }

    @Override
    public MPRecommendItemService getRecommendItemService() {
        return this.recommendItemService;
    }

    @Override
    public void handleEvent(BubbleEvent bubbleEvent) {
        // The helper exists only after initBizComponents(group), so earlier events are dropped.
        if(chatBizComponentHelper != null) {
            chatBizComponentHelper.handleEvent(bubbleEvent);
        }
    }

    @Override
    public void onReceiveNotifyEvent(NotifyEvent notifyEvent) {

    }

    @Override
    public void initBizComponents(AbsComponentGroup component) {
        // parent must be set before assembleComponents, because preloadInputMenuData and the
        // config path read parent's runtime context.
        this.parent = component;
        assembleComponents();
        // The helper is created before the assemble calls below, since their switch calls helper
        // methods.
        this.chatBizComponentHelper = new BcChatBizComponentHelper(identifier, identifierType);
        this.chatBizComponentHelper.setComponentGroup(component);
        assembleBizComponents("MPInputMenuComponent");
        assembleBizComponents("MPChatBackgroundComponent");
        assembleBizComponents("QuoteInputComponent");
        preloadInputMenuData();
    }

    @Override
    public void assembleBizComponents(String componentName) {
        final BaseComponent baseComponent = componentMap.get(componentName);
        if (baseComponent != null) {
            // A component that already has a parent is skipped, so repeated calls with the same
            // name do not attach it twice.
            if (baseComponent.getParent() == null) {
                try {
                    // Each component gets its own clone of the parent's runtime context; if
                    // cloning fails, only the stack trace is printed and the component is still
                    // assembled without onCreate.
                    baseComponent.onCreate((RuntimeContext)parent.getRuntimeContext().clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                parent.assembleComponent(baseComponent);
                switch (componentName) {
                    case "MPChatBackgroundComponent":
                        chatBizComponentHelper.addChatBackgroundComponent(parent);
                        break;
                    case "MPAssociationInputComponent":
                        chatBizComponentHelper.addAssociationInputComponent(parent);
                        break;
                    case "MPInputMenuComponent":
                        // When the flag is off, the menu component is still in the group but the
                        // helper does not add its input-menu wiring.
                        if(sEnableSelfInput) {
                            chatBizComponentHelper.addInputMenuComponent(parent);
                        }
                        break;
                    default:
                }
            }
        } else {
            // Reached for any name not put into componentMap, for example one filtered out by the
            // light-chat or config rules.
            MessageLog.e(TAG, "componentMap.get(" + componentName + ") is null!!!");
        }
    }

    private void preloadInputMenuData() {
        // Reads parent's runtime context, so this must only run after parent is assigned; it sets
        // identifier, datasource type and a query key built from the targetId and source params.
        this.mpInputMenuComponent.getModelImpl().setIdentifier(parent.getRuntimeContext().getIdentifier());
        this.mpInputMenuComponent.getModelImpl().setIdentifierType(parent.getRuntimeContext().getParam().getString("datasourceType"));
        String targetId = parent.getRuntimeContext().getParam().getString("targetId");
        String target = parent.getRuntimeContext().getParam().getString("source");
        this.mpInputMenuComponent.getModelImpl().setQueryKey(InputMenuUtil.getQueryKey(targetId, target));
    }

    //支持通过配置添加某个组件
    private boolean addComponentsWithConfig(String bizData) {
        // If parsing yields no object, or the key is missing, this returns false and the caller
        // falls back to the defaults.
        JSONObject componentConfig = JSON.parseObject(bizData);
        if (componentConfig != null && componentConfig.containsKey("bizComponents")) {
            // Example: bizData {"bizComponents":["MPDrawerMenuComponent","Other"]} puts only the
            // drawer menu into the map; unknown names such as "Other" fall through the default
            // case and are ignored.
            JSONArray componentArray = componentConfig.getJSONArray("bizComponents");
            for (int i = 0; i < componentArray.size(); ++i) {
                String componentName = componentArray.getString(i);
                switch (componentName) {
                    case "MPChatBackgroundComponent":
                        componentMap.put("MPChatBackgroundComponent", chatBackgroundComponent);
                        break;
                    case "MPAssociationInputComponent":
                        componentMap.put("MPAssociationInputComponent", mpAssociationInputComponent);
                        break;
                    case "MPDrawerMenuComponent":
                        componentMap.put("MPDrawerMenuComponent", mpDrawerMenuComponent);
                        break;
                    case "MPRecommendItemComponent":
                        componentMap.put("MPRecommendItemComponent", mpRecommendItemComponent);
                        break;
                    case "MPInputMenuComponent":
                        componentMap.put("MPInputMenuComponent", mpInputMenuComponent);
                        // The input menu model is preloaded as soon as the menu is chosen by
                        // config, mirroring the default path.
                        preloadInputMenuData();
                        break;
                    default:
                }
            }
            // True means the config decided the component set, whatever the array held.
            return true;
        }
        return false;
    }
}
