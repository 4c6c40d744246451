/*
 * Warms two per-account caches for a chat: reads an optional source and target id from the bundle,
 * then asks the input-menu manager and the chat-background manager to preload under the current
 * identifier with channel "im_bc".
 */
package com.taobao.preload;

import android.os.Bundle;

import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;

public class BcBizDataPreloadHelper {

  public static void preloadData(String targetNick, Bundle bundle) {
    String source = null;
    String targetId = null;
    // A null bundle leaves both values null, so the menu query key is built from nulls rather than
    // the preload being skipped.
    if (bundle != null) {
      source = bundle.getString("source");
      targetId = bundle.getString("targetId");
    }
    MPInputMenuManager.getInstance().preload(TaoIdentifierProvider.getIdentifier(), "im_bc", InputMenuUtil.getQueryKey(targetId, source));
    MPChatBackgroundManager.getInstance().preload(TaoIdentifierProvider.getIdentifier(), "im_bc", targetNick);
  }
}
