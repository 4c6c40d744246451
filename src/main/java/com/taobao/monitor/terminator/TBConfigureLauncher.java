/*
 * Fills the shared white-page configuration with fixed Taobao data: activity class names to
 * exclude or to treat as simple, one simple URL, and three groups of on-screen texts. execute runs
 * six loaders in order. Pages and URLs go through PageConfigure, and texts go straight into the
 * static collections of TextConfigure. Because the data is held in static state, every later
 * reader of those classes sees it. ApmGodEyeLauncher runs this before WhitePageMonitorLauncher.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.TextConfigure;

public class TBConfigureLauncher implements Executor {

  @Override
  public void execute() {
    // Each loader only adds and nothing is cleared, so a second execute repeats every add against
    // the same static state.
    initBlackPages();
    initSimplePages();
    initSimpleUrls();

    initFeatureText();
    initServerErrorText();
    initNormalText();
  }

  /**
   * Fully qualified activity class names, each registered through its own addBlackPage call in
   * array order.
   */
  private void initBlackPages() {
    String[] blackPageStrArray = {
        "com.taobao.tao.welcome.Welcome",
        "com.taobao.bootimage.activity.BootImageActivity",
        "com.taobao.linkmanager.afc.TbFlowInActivity",
        "com.taobao.message.activity.MyTaoFriendScanCodeResultActivity",
        "com.taobao.message.activity.MyTaoFriendCodeActivity",
        "com.taobao.detail.rate.RateViewPagerActivity",
        "com.taobao.runtimepermission.PermissionActivity",
        "com.taobao.taolive.sdk.permisson.PermissionActivity",
        "com.taobao.pink.feedback.PermissionActivity",
        "scancode.history.activity.ScanHistoryActivity",
        "com.taobao.message.activity.LiteChatActivity",
        "com.taobao.message.activity.ChatActivity",
        "com.taobao.android.social.activity.CommentReplyActivity",
        "com.taobao.android.interactive_common.CXCommonActivity",
        "com.taobao.search.sf.NxResultActivity",
        "com.alipay.mobile.verifyidentity.ui.helper.NoticeActivity",
        "com.taobao.favorites.components.category.offerout.FavCategoryPopupActivity",
        "com.alipay.mobile.verifyidentity.module.fingerprint.FingerprintCheckActivity",
        "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",
        "com.huawei.hms.activity.BridgeActivity",
        "android.taobao.windvane.runtimepermission.PermissionActivity",
        "com.alipay.android.msp.ui.views.MspContainerActivity",
        "com.alipay.android.app.pay.MiniLaucherActivity",
        "com.taobao.tao.alipay.cashdesk.CashDeskActivity",
        "com.taobao.taopai.business.workflow.WorkflowLauncherActivity",
        "com.taobao.tao.msgcenter.activity.MsgCenterThirdPushActivity",
        "com.taobao.android.auth.AuthEntranceActivity",
        "com.taobao.tao.rate.ui.commit.AppendRateActivity",
        "com.taobao.login4android.activity.AlipaySSOResultActivity",
        "com.taobao.login4android.membercenter.account.LogoutPanelActivity",
        "com.huawei.android.hms.agent.common.HMSAgentActivity",
    };

    for (String page : blackPageStrArray) {
      PageConfigure.addBlackPage(page);
    }

  }

  /**
   * Names here go to addSimplePage. MspContainerActivity and the iotauth.authmanager
   * FaceAuthActivity also appear in the black list, so both registries hold them.
   */
  private void initSimplePages() {
    String[] simplePages = {
        "com.alipay.android.msp.ui.views.MspContainerActivity",
        "com.taobao.message.uibiz.mediaviewer.imagedetail.SwipePopActivity",
        "com.taobao.browser.fragment.FragmentContainerActivity",
        "com.alibaba.security.biometrics.face.auth.FaceLivenessActivity",
        "com.taobao.search.sf.MainSearchResultActivity",
        "com.taobao.detail.rate.ImageViewActivity",
        "com.taobao.message.weex.ShowHeadIconActivity",
        "com.taobao.taopai.business.TPMergeVideoActivity",
        "com.taobao.ugc.activity.UGCPreviewActivity",
        "com.taobao.search.searchdoor.SearchDoorActivity",
        "com.taobao.browser.jsbridge.ui.CameraActivity",
        "com.taobao.taopai.business.image.preview.ImagePreviewActivity",
        "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",
        "com.taobao.taopai.business.SocialVideoPreviewActivityV2",
        "com.taobao.taolive.room.TaoLiveVideoActivity",
        "com.taobao.android.interactive.timeline.VideoListActivity",
        "com.etao.feimagesearch.IrpActivity",
        "com.taobao.browser.Activity.VideoPlayerActivity",
        "com.taobao.taopai.business.SocialVideoPreviewActivity",
        "com.alipay.android.phone.seauthenticator.iotauth.face.FaceAuthActivity",
        "com.taobao.message.uibiz.mediaviewer.imagedetail.MpVideoDetailActivity",
        "com.etao.feimagesearch.FEISAlbumActivity",
        "com.taobao.taopai.business.SocialVideoPreviewActivityRefactor",
        "com.alipay.zoloz.toyger.workspace.GarfieldActivity",
    };

    for (String page : simplePages) {
      PageConfigure.addSimplePage(page);
    }

  }

  /**
   * The URL is written percent-encoded, so it is added in that encoded form rather than as a
   * decoded address.
   */
  private void initSimpleUrls() {
    String[] simpleUrls = {
        "https%3A%2F%2Fmarket.m.taobao.com%2Fapp%2Ftb-source-app%2Fshopact%2Fpages%2Findex",
    };

    for (String url : simpleUrls) {
      PageConfigure.addSimpleUrl(url);
    }
  }

  /**
   * Loading and retry prompts are copied into TextConfigure.FEATURE_TEXTS. Some entries differ
   * only in punctuation, such as "载入中..." and "载入中…", and the two comma forms of the page-loading
   * prompt, so each variant is listed as its own entry.
   */
  private void initFeatureText() {
    String[] featureTexts = {
        "正在努力加载",
        "链接中",
        "载入中",
        "载入中...",
        "载入中…",
        "加载中",
        "loading",
        "小聚正在加载中",
        "正在搜索中，请稍等",
        "页面加载中,请稍候",
        "页面加载中，请稍候",
        "点击重试",
        "正在加载",
    };

    for (String text: featureTexts) {
      TextConfigure.FEATURE_TEXTS.add(text);
    }
  }

  /**
   * Error-screen texts are added to SERVER_ERROR_TEXTS, a collection kept apart from FEATURE_TEXTS
   * and NORMAL_TEXTS.
   */
  private void initServerErrorText() {
    String[] serverErrorTexts = {
        "加载失败",
        "网络竟然崩溃了",
        "网络竟然出错了",
        "服务竟然出错了",
        "未连接",
        "网页无法打开",
        "服务即将恢复",
        "数据请求出错啦",
        "服务器开小差了",
        "网络出错了",
        "网页无法打开",
        "视频加载失败",
        "吊打程序员中",
        "前方拥挤，亲稍等再试试",
        "数据加载失败",
        "未连接到互联网",
        "出错啦",
    };

    for (String text: serverErrorTexts) {
      TextConfigure.SERVER_ERROR_TEXTS.add(text);
    }

  }

  /**
   * Texts such as payment success, empty history, no address or no logistics info are collected in
   * NORMAL_TEXTS.
   */
  private void initNormalText() {
    String[] normalTexts = {
        "支付成功",
        "没有查询到物流信息",
        "竟然一个脚印都没有留下",
        "竟然一条消息都没有",
        "请输入支付密码",
        "付款成功",
        "热门搜索",
        "店铺不存在或者店铺已关闭",
        "一个地址也没有",
        "暂无历史记录",
        "人脸检测中",
    };

    for (String text: normalTexts) {
      TextConfigure.NORMAL_TEXTS.add(text);
    }
  }

}
