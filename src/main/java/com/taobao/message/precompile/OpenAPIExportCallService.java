/*
 * Binds each API call class to a dotted string name by passing the name, a small integer and the
 * class to the object returned by CallManager.getInstance(). All of this happens in one static
 * method that registers 102 entries in source order. Names follow prefix, then group, then action,
 * and use five prefixes: privateAPI, componentAPI, toolAPI, dataAPI and goodsAPI. The class keeps
 * no state of its own; the only shared state is whatever CallManager.getInstance() returns.
 * Nothing here registers anything until some caller invokes register().
 */
package com.taobao.message.precompile;

import com.taobao.message.message_open_api.api.component.chatlayer.SetExpandStatusCall;
import com.taobao.message.message_open_api.api.component.chatlayer.SetFixedStatusCall;
import com.taobao.message.message_open_api.api.component.chatlayer.SetInitSpaceHeightCall;
import com.taobao.message.message_open_api.api.component.container.ContainerSubscribeCall;
import com.taobao.message.message_open_api.api.component.container.DispatchEventCall;
import com.taobao.message.message_open_api.api.component.container.UpdateHeightCall;
import com.taobao.message.message_open_api.api.component.container.UpdateNextPropertyCall;
import com.taobao.message.message_open_api.api.component.container.UpdateNextUTParamCall;
import com.taobao.message.message_open_api.api.component.container.UpdatePropertyCall;
import com.taobao.message.message_open_api.api.component.container.UpdateSPMCall;
import com.taobao.message.message_open_api.api.component.header.SetBackgroundColorCall;
import com.taobao.message.message_open_api.api.component.header.SetFontColorCall;
import com.taobao.message.message_open_api.api.component.header.SetLeftItemCall;
import com.taobao.message.message_open_api.api.component.header.SetMoreItemCall;
import com.taobao.message.message_open_api.api.component.header.SetRightItemCall;
import com.taobao.message.message_open_api.api.component.header.SetSubTitleCall;
import com.taobao.message.message_open_api.api.component.header.SetTitleCall;
import com.taobao.message.message_open_api.api.component.header.SetVisibleCall;
import com.taobao.message.message_open_api.api.component.input.AddChatInputToolCall;
import com.taobao.message.message_open_api.api.component.input.AddInputHeaderCall;
import com.taobao.message.message_open_api.api.component.input.ContainsChatInputItemCall;
import com.taobao.message.message_open_api.api.component.input.CoverEditInputCall;
import com.taobao.message.message_open_api.api.component.input.DeleteInputCharCall;
import com.taobao.message.message_open_api.api.component.input.GetInputTextCall;
import com.taobao.message.message_open_api.api.component.input.HideContentAndSoftInputCall;
import com.taobao.message.message_open_api.api.component.input.InputSubscribeCall;
import com.taobao.message.message_open_api.api.component.input.InsertTextAtCursorCall;
import com.taobao.message.message_open_api.api.component.input.RemoveChatInputToolCall;
import com.taobao.message.message_open_api.api.component.input.RemoveInputHeaderCall;
import com.taobao.message.message_open_api.api.component.input.ReplaceContentCall;
import com.taobao.message.message_open_api.api.component.input.SetInputTextCall;
import com.taobao.message.message_open_api.api.component.input.SetSelectionCall;
import com.taobao.message.message_open_api.api.component.input.ShowContentCall;
import com.taobao.message.message_open_api.api.component.input.ShowExtendPanelCall;
import com.taobao.message.message_open_api.api.component.input.ShowSoftInputCall;
import com.taobao.message.message_open_api.api.component.msgflow.ListRefreshCall;
import com.taobao.message.message_open_api.api.component.msgflow.LocationToMessageWithCodeCall;
import com.taobao.message.message_open_api.api.component.msgflow.MessageReplyCall;
import com.taobao.message.message_open_api.api.component.msgflow.MsgFlowSubscribeCall;
import com.taobao.message.message_open_api.api.component.msgflow.SendMemoryMessageCall;
import com.taobao.message.message_open_api.api.data.command.CommandSubscribeCall;
import com.taobao.message.message_open_api.api.data.conversation.ConversationSubscribeCall;
import com.taobao.message.message_open_api.api.data.conversation.DeleteConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.EnterConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.LeaveConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.ListAllConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.ListConversationByCidsCall;
import com.taobao.message.message_open_api.api.data.conversation.ListConversationByTargetsCall;
import com.taobao.message.message_open_api.api.data.conversation.MarkAllConversationReadCall;
import com.taobao.message.message_open_api.api.data.conversation.MarkConversationReadCall;
import com.taobao.message.message_open_api.api.data.conversation.ModifyConversationPositionCall;
import com.taobao.message.message_open_api.api.data.conversation.ModifyConversationRemindCall;
import com.taobao.message.message_open_api.api.data.conversation.UpdateConversationCall;
import com.taobao.message.message_open_api.api.data.dinamicx.WeexToDinamicXCardCall;
import com.taobao.message.message_open_api.api.data.goods.GetGoodsInfoCall;
import com.taobao.message.message_open_api.api.data.group.DisbandGroupCall;
import com.taobao.message.message_open_api.api.data.group.ExitFromGroupCall;
import com.taobao.message.message_open_api.api.data.group.GetGroupAllMemberCall;
import com.taobao.message.message_open_api.api.data.group.GetGroupMemberWithTargetsCall;
import com.taobao.message.message_open_api.api.data.group.GroupSubscribeCall;
import com.taobao.message.message_open_api.api.data.group.ListGroupListCall;
import com.taobao.message.message_open_api.api.data.group.UpdateGroupCall;
import com.taobao.message.message_open_api.api.data.group.UpdateGroupMemberCall;
import com.taobao.message.message_open_api.api.data.message.ClearConversationMessageCall;
import com.taobao.message.message_open_api.api.data.message.DeleteMessageWithIdCall;
import com.taobao.message.message_open_api.api.data.message.GetMessageListWithTypeCall;
import com.taobao.message.message_open_api.api.data.message.GetPageMessageListWithTypeCall;
import com.taobao.message.message_open_api.api.data.message.ListMessageByMsgCodeCall;
import com.taobao.message.message_open_api.api.data.message.MessageReceiverDetailListCall;
import com.taobao.message.message_open_api.api.data.message.MessageSubscribeCall;
import com.taobao.message.message_open_api.api.data.message.SendMessageCall;
import com.taobao.message.message_open_api.api.data.message.UpdateMessageCall;
import com.taobao.message.message_open_api.api.data.profile.GetSignalProfileCall;
import com.taobao.message.message_open_api.api.data.relation.RelationAddBlackListCall;
import com.taobao.message.message_open_api.api.data.relation.RelationListBlackListCall;
import com.taobao.message.message_open_api.api.data.relation.RelationRemoveBlackListCall;
import com.taobao.message.message_open_api.api.data.relation.RelationSubscribeCall;
import com.taobao.message.message_open_api.api.data.search.CancelSearchCall;
import com.taobao.message.message_open_api.api.data.search.SearchCall;
import com.taobao.message.message_open_api.api.data.search.SearchRangeConversationCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.CancelSubscribeCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.DoSubscribeCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.QuerySubscribeCall;
import com.taobao.message.message_open_api.api.inner.VersionCall;
import com.taobao.message.message_open_api.api.tools.CommitAlertCall;
import com.taobao.message.message_open_api.api.tools.CommitStatCall;
import com.taobao.message.message_open_api.api.tools.DialogCall;
import com.taobao.message.message_open_api.api.tools.GetABCall;
import com.taobao.message.message_open_api.api.tools.GetConfigCall;
import com.taobao.message.message_open_api.api.tools.GetInjectInfoCall;
import com.taobao.message.message_open_api.api.tools.LocalStorageReadCall;
import com.taobao.message.message_open_api.api.tools.LocalStorageWriteCall;
import com.taobao.message.message_open_api.api.tools.NavAppSettingsCall;
import com.taobao.message.message_open_api.api.tools.NavCall;
import com.taobao.message.message_open_api.api.tools.ReadCPMConfigCall;
import com.taobao.message.message_open_api.api.tools.SamplingCall;
import com.taobao.message.message_open_api.api.tools.SelectPicCall;
import com.taobao.message.message_open_api.api.tools.SubscribeCPMConfigCall;
import com.taobao.message.message_open_api.api.tools.UserSettingsReadCall;
import com.taobao.message.message_open_api.api.tools.UserSettingsWriteCall;
import com.taobao.message.message_open_api.api.tools.WangXTriggerCall;
import com.taobao.message.message_open_api.api.tools.WriteCPMConfigCall;
import com.taobao.message.message_open_api.core.CallManager;

/**
 * Has no fields and no instance methods, so an instance is never needed; all of its work is done
 * by the static register method.
 */
public class OpenAPIExportCallService {
    /**
     * The calls run one after another with no try/catch, so if any register call throws, the
     * exception leaves this method and no statement after it runs. Source order therefore decides
     * which entries exist after a partial failure. Each line calls CallManager.getInstance() again
     * rather than keeping the result in a local variable.
     */
    public static void register() {
/** 版本号 */
CallManager.getInstance().register("privateAPI.injectDependencies.getVersions",1,VersionCall.class);/** 消息面板信息变更 */
// Component names have three parts: componentAPI, then a component segment such as container,
// chatlayer, header, msgflow, input or dinamicx, then the action. The container group starts here
// and runs through the handleEvent entry, seven entries in all.
CallManager.getInstance().register("componentAPI.container.subscribe",1,ContainerSubscribeCall.class);/** 更新utparam */
// The string registered is updateUtparam while the class is UpdateNextUTParamCall. Only the string
// is the registered name, so renaming the class leaves the name unchanged, and editing the string
// changes it.
CallManager.getInstance().register("componentAPI.container.updateUtparam",1,UpdateNextUTParamCall.class);/** 更新容器高度 */
CallManager.getInstance().register("componentAPI.container.updateHeight",1,UpdateHeightCall.class);/** 更新容器spm */
CallManager.getInstance().register("componentAPI.container.updateSPM",1,UpdateSPMCall.class);/** 更新property */
// updateNextProperty here and updateProperty on the next line are two distinct names bound to two
// distinct classes. They are registered independently, and neither line affects the other.
CallManager.getInstance().register("componentAPI.container.updateNextProperty",1,UpdateNextPropertyCall.class);/** 更新当前property */
CallManager.getInstance().register("componentAPI.container.updateProperty",1,UpdatePropertyCall.class);/** 分发事件 */
// The name handleEvent is bound to DispatchEventCall, so the registered action name and the class
// name differ.
CallManager.getInstance().register("componentAPI.container.handleEvent",1,DispatchEventCall.class);/** 设置担负条扩展状态 */
// The registered name carries the spelling setExtendStatus even though the class uses Expand. Only
// the string decides the name.
CallManager.getInstance().register("componentAPI.chatlayer.setExtendStatus",1,SetExpandStatusCall.class);/** 设置固定条状态 */
CallManager.getInstance().register("componentAPI.chatlayer.setFixedStatus",1,SetFixedStatusCall.class);
// setInitSpaceHeight closes the chatlayer group, which has three entries: the extend status, the
// fixed status and this one.
CallManager.getInstance().register("componentAPI.chatlayer.setInitSpaceHeight",1,SetInitSpaceHeightCall.class);/** 添加菜单项。 */
// The header group has eight entries, from setMoreItem through setTitle, and each passes 1 as the
// second argument.
CallManager.getInstance().register("componentAPI.header.setMoreItem",1,SetMoreItemCall.class);/** 设置副标题。 */
CallManager.getInstance().register("componentAPI.header.setSubTitle",1,SetSubTitleCall.class);/** 控制头部显示 */
CallManager.getInstance().register("componentAPI.header.setVisible",1,SetVisibleCall.class);/** 添加左侧项。 */
CallManager.getInstance().register("componentAPI.header.setLeftItem",1,SetLeftItemCall.class);/** 添加右侧项。 */
CallManager.getInstance().register("componentAPI.header.setRightItem",1,SetRightItemCall.class);/** 设置顶栏背景色。 */
CallManager.getInstance().register("componentAPI.header.setBackgroundColor",1,SetBackgroundColorCall.class);/** 设置顶栏字体颜色。 */
CallManager.getInstance().register("componentAPI.header.setFontColor",1,SetFontColorCall.class);/** 设置标题。 */
CallManager.getInstance().register("componentAPI.header.setTitle",1,SetTitleCall.class);
// messageReply opens the msgflow group of five entries, and it has no descriptive comment of its
// own.
CallManager.getInstance().register("componentAPI.msgflow.messageReply",1,MessageReplyCall.class);/** 发送MemoryMessage */
CallManager.getInstance().register("componentAPI.msgflow.sendMemoryMessage",1,SendMemoryMessageCall.class);/** 上拉下拉 */
CallManager.getInstance().register("componentAPI.msgflow.listRefresh",1,ListRefreshCall.class);/** 定位到指定mtop消息 */
// Registered as locateToMessageWithCode while the class is LocationToMessageWithCodeCall, so the
// name and the class spell the action differently.
CallManager.getInstance().register("componentAPI.msgflow.locateToMessageWithCode",1,LocationToMessageWithCodeCall.class);/** 订阅 */
// Nine names end in .subscribe: container, msgflow, input, config, relation, group, message,
// command and conversation. Each is bound to its own class and only the middle segment tells them
// apart, so a new subscribe entry stays distinct only if its middle segment is new.
CallManager.getInstance().register("componentAPI.msgflow.subscribe",1,MsgFlowSubscribeCall.class);/** 添加头部视图。 */
// The input group runs from here through getInputText, seventeen entries, all with 1 as the second
// argument.
CallManager.getInstance().register("componentAPI.input.addInputHeader",1,AddInputHeaderCall.class);/** 显示扩展按钮面板。 */
CallManager.getInstance().register("componentAPI.input.showExtendPanel",1,ShowExtendPanelCall.class);/** 设置输入框文字内容。 */
CallManager.getInstance().register("componentAPI.input.setInputText",1,SetInputTextCall.class);/** 在光标所在处插入文本。 */
CallManager.getInstance().register("componentAPI.input.insertTextAtCursor",1,InsertTextAtCursorCall.class);/** 设置输入框文字焦点位置。 */
CallManager.getInstance().register("componentAPI.input.setSelection",1,SetSelectionCall.class);/** 覆盖输入框。 */
CallManager.getInstance().register("componentAPI.input.coverEditInput",1,CoverEditInputCall.class);/** 添加输入栏按钮。 */
CallManager.getInstance().register("componentAPI.input.addChatInputTool",1,AddChatInputToolCall.class);/** 输入框订阅 */
CallManager.getInstance().register("componentAPI.input.subscribe",1,InputSubscribeCall.class);/** 移除输入栏按钮。 */
CallManager.getInstance().register("componentAPI.input.removeChatInputTool",1,RemoveChatInputToolCall.class);/** 收起键盘以及底部面板布局（输入框将被收起）。 */
CallManager.getInstance().register("componentAPI.input.hideContentAndSoftInput",1,HideContentAndSoftInputCall.class);/** 删除输入框字符。 */
CallManager.getInstance().register("componentAPI.input.deleteInputChar",1,DeleteInputCharCall.class);/** 替换输入框内容。 */
CallManager.getInstance().register("componentAPI.input.replaceContent",1,ReplaceContentCall.class);/** 显示输入内容层。 */
CallManager.getInstance().register("componentAPI.input.showContent",1,ShowContentCall.class);/** 显示键盘。 */
CallManager.getInstance().register("componentAPI.input.showSoftInput",1,ShowSoftInputCall.class);/** 是否包含输入按钮 */
CallManager.getInstance().register("componentAPI.input.containsChatInputItem",1,ContainsChatInputItemCall.class);/** 移除输入框头部。 */
CallManager.getInstance().register("componentAPI.input.removeInputHeader",1,RemoveInputHeaderCall.class);/** 获取输入框文字内容。 */
CallManager.getInstance().register("componentAPI.input.getInputText",1,GetInputTextCall.class);/** 展示dialog。dialogTYpe("alert":仅带几点啊是按钮的弹框,"confirm":带取消按钮的弹框,"prompt","actionSheet":底部滑出的多个按钮弹框。) */
// Tool names start here and use the middle segments alert, configUtils, localStorage, pic, wangx,
// monitor, userSettings, config and navUtils. Entries of one segment are not kept together; for
// example localStorage.read and localStorage.write are far apart.
CallManager.getInstance().register("toolAPI.alert.dialog",1,DialogCall.class);/** 从cpm获取配置 */
// readCPMConfig and getConfig on the next line are separate names with separate classes even
// though both sit under configUtils. Each name is bound only to its own class here.
CallManager.getInstance().register("toolAPI.configUtils.readCPMConfig",1,ReadCPMConfigCall.class);/** 从cpm获取配置 */
CallManager.getInstance().register("toolAPI.configUtils.getConfig",1,GetConfigCall.class);/** local storage读 */
// The matching localStorage.write entry is registered much further down. Pairs are matched by
// name, not by position in this list.
CallManager.getInstance().register("toolAPI.localStorage.read",1,LocalStorageReadCall.class);/** 获取ABSolution结果 */
// The name getABSolutionResult is bound to GetABCall, so the class name is shorter than the action
// it is registered under.
CallManager.getInstance().register("toolAPI.configUtils.getABSolutionResult",1,GetABCall.class);/** 图片选择 */
CallManager.getInstance().register("toolAPI.pic.select",1,SelectPicCall.class);/** 触发旺信埋点 */
CallManager.getInstance().register("toolAPI.wangx.sendEvent",1,WangXTriggerCall.class);
// isSampling sits under configUtils like the config reads, and it has no descriptive comment.
CallManager.getInstance().register("toolAPI.configUtils.isSampling",1,SamplingCall.class);/** commit alert */
CallManager.getInstance().register("toolAPI.monitor.commitAlert",1,CommitAlertCall.class);/** user setting写 */
CallManager.getInstance().register("toolAPI.userSettings.write",1,UserSettingsWriteCall.class);/** 写cpm配置 */
CallManager.getInstance().register("toolAPI.configUtils.writeCPMConfig",1,WriteCPMConfigCall.class);
// Uses the middle segment config, not configUtils like the nearby CPM entries, so its full name is
// toolAPI.config.subscribe.
CallManager.getInstance().register("toolAPI.config.subscribe",1,SubscribeCPMConfigCall.class);/** native 跳转 */
// The navUtils segment has two entries, nav here and appSettings on the next line, each with its
// own class.
CallManager.getInstance().register("toolAPI.navUtils.nav",1,NavCall.class);/** native 跳转到系统设置 */
CallManager.getInstance().register("toolAPI.navUtils.appSettings",1,NavAppSettingsCall.class);/** commit stat */
CallManager.getInstance().register("toolAPI.monitor.commitStat",1,CommitStatCall.class);/** 获取注入信息内容 */
// The name getEnvInfo is bound to GetInjectInfoCall, so the action and class names differ.
CallManager.getInstance().register("toolAPI.configUtils.getEnvInfo",1,GetInjectInfoCall.class);/** local storage写 */
CallManager.getInstance().register("toolAPI.localStorage.write",1,LocalStorageWriteCall.class);/** user setting读 */
CallManager.getInstance().register("toolAPI.userSettings.read",1,UserSettingsReadCall.class);/** 移除黑名单。 */
// The relation group has four entries, in the order remove, subscribe, add and list.
CallManager.getInstance().register("dataAPI.relation.removeBlackList",1,RelationRemoveBlackListCall.class);/** 关系数据订阅。 */
CallManager.getInstance().register("dataAPI.relation.subscribe",1,RelationSubscribeCall.class);/** 添加黑名单。 */
CallManager.getInstance().register("dataAPI.relation.addBlackList",1,RelationAddBlackListCall.class);/** 列出黑名单。 */
CallManager.getInstance().register("dataAPI.relation.listBlackList",1,RelationListBlackListCall.class);
// The group section has eight entries, from getGroupAllMember through subscribe. Three of them
// have no descriptive comment: this one, getGroupMemberWithTargets and updateGroupMember.
CallManager.getInstance().register("dataAPI.group.getGroupAllMember",1,GetGroupAllMemberCall.class);/** 修改群信息。 */
CallManager.getInstance().register("dataAPI.group.updateGroup",1,UpdateGroupCall.class);/** 获取群列表信息。 */
CallManager.getInstance().register("dataAPI.group.listGroupList",1,ListGroupListCall.class);/** 主动退群 */
CallManager.getInstance().register("dataAPI.group.exitFromGroup",1,ExitFromGroupCall.class);/** 解散群。 */
CallManager.getInstance().register("dataAPI.group.disbandGroup",1,DisbandGroupCall.class);
CallManager.getInstance().register("dataAPI.group.getGroupMemberWithTargets",1,GetGroupMemberWithTargetsCall.class);
CallManager.getInstance().register("dataAPI.group.updateGroupMember",1,UpdateGroupMemberCall.class);/** 群组数据订阅。 */
CallManager.getInstance().register("dataAPI.group.subscribe",1,GroupSubscribeCall.class);/** 搜索 */
// The search group has three entries: search, cancelSearch and searchRangeConversation.
CallManager.getInstance().register("dataAPI.search.search",1,SearchCall.class);/** 取消搜索 */
CallManager.getInstance().register("dataAPI.search.cancelSearch",1,CancelSearchCall.class);/** 搜索会话类型 */
CallManager.getInstance().register("dataAPI.search.searchRangeConversation",1,SearchRangeConversationCall.class);/** 读取profile */
// getSignalProfile is the only profile entry.
CallManager.getInstance().register("dataAPI.profile.getSignalProfile",1,GetSignalProfileCall.class);
// updateMessage passes 3 as the second argument. Across this method the value is 1 everywhere
// except here, 2 for getMessagePageWithType on the next line and 3 for sendMessage.
CallManager.getInstance().register("dataAPI.message.updateMessage",3,UpdateMessageCall.class);/** 获取指定会话内消息列表,按type分页返回  */
// The only registration that passes 2 as the second argument.
CallManager.getInstance().register("dataAPI.message.getMessagePageWithType",2,GetPageMessageListWithTypeCall.class);/** 清空某个会话中的消息。 */
CallManager.getInstance().register("dataAPI.message.clearConversationMessage",1,ClearConversationMessageCall.class);/** 消息数据订阅。 */
CallManager.getInstance().register("dataAPI.message.subscribe",1,MessageSubscribeCall.class);/** 指定会话内，指定messageCode的消息在该会话内之前的消息中的已读情况  */
CallManager.getInstance().register("dataAPI.message.messageReceiverDetailList",1,MessageReceiverDetailListCall.class);/** 获取指定会话内消息列表,按type返回  */
CallManager.getInstance().register("dataAPI.message.getMessageListWithType",1,GetMessageListWithTypeCall.class);/** 发消息。 */
// sendMessage shares the value 3 with updateMessage. Both are in the message group, which has nine
// entries from updateMessage through deleteMessageWithId.
CallManager.getInstance().register("dataAPI.message.sendMessage",3,SendMessageCall.class);
CallManager.getInstance().register("dataAPI.message.listMsgByMsgCode",1,ListMessageByMsgCodeCall.class);/** 删除单条消息。 */
CallManager.getInstance().register("dataAPI.message.deleteMessageWithId",1,DeleteMessageWithIdCall.class);/** 获取宝贝信息() */
CallManager.getInstance().register("goodsAPI.goods.getGoodsInfo",1,GetGoodsInfoCall.class);/** weex渲染到dinamx */
// The name is under componentAPI.dinamicx while WeexToDinamicXCardCall comes from the
// data.dinamicx package, another case where the name and the package differ.
CallManager.getInstance().register("componentAPI.dinamicx.callNative",1,WeexToDinamicXCardCall.class);/** 命令 */
// command.subscribe is the only command entry.
CallManager.getInstance().register("dataAPI.command.subscribe",1,CommandSubscribeCall.class);/** 会话数据订阅。 */
// The conversation group starts here and runs through markAllConversationRead, twelve entries in
// all.
CallManager.getInstance().register("dataAPI.conversation.subscribe",1,ConversationSubscribeCall.class);/** 修改会话置顶时间戳 */
CallManager.getInstance().register("dataAPI.conversation.modifyConversationPosition",1,ModifyConversationPositionCall.class);/** 修改会话提醒状态 */
CallManager.getInstance().register("dataAPI.conversation.modifyConversationRemind",1,ModifyConversationRemindCall.class);
CallManager.getInstance().register("dataAPI.conversation.enterConversation",1,EnterConversationCall.class);
CallManager.getInstance().register("dataAPI.conversation.leaveConversation",1,LeaveConversationCall.class);/** 把会话标记为已读状态。 */
CallManager.getInstance().register("dataAPI.conversation.markConversationRead",1,MarkConversationReadCall.class);/** 更新会话。 */
// The name updateConversations is plural while the class is UpdateConversationCall.
CallManager.getInstance().register("dataAPI.conversation.updateConversations",1,UpdateConversationCall.class);/** 会话拉取,getConversationListByTargets。 */
CallManager.getInstance().register("dataAPI.conversation.listConversationByTargets",1,ListConversationByTargetsCall.class);/** 会话列表。 */
CallManager.getInstance().register("dataAPI.conversation.listAllConversation",1,ListAllConversationCall.class);/** 获取指定cid的conversation呢列表 */
// Cids and Targets are two separate lookup names, registered to different classes.
CallManager.getInstance().register("dataAPI.conversation.listConversationByCids",1,ListConversationByCidsCall.class);
CallManager.getInstance().register("dataAPI.conversation.deleteConversation",1,DeleteConversationCall.class);/** 把所有会话标记为已读状态。 */
CallManager.getInstance().register("dataAPI.conversation.markAllConversationRead",1,MarkAllConversationReadCall.class);/** 查询公众号订阅状态。 */
// These three topicSubscribe names contain subscribe in their group segment but do not end with
// .subscribe, so they do not share names with the nine subscribe entries.
CallManager.getInstance().register("dataAPI.topicSubscribe.querySubscribe",1,QuerySubscribeCall.class);/** 执行公众号订阅。 */
CallManager.getInstance().register("dataAPI.topicSubscribe.doSubscribe",1,DoSubscribeCall.class);/** 取消公众号订阅。 */
// The last registration; after it the method returns. Nothing here checks or removes any name
// registered earlier in the method.
CallManager.getInstance().register("dataAPI.topicSubscribe.cancelSubscribe",1,CancelSubscribeCall.class);
}
}
