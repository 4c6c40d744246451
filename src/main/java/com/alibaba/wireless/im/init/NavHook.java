/*
 * Registers a global navigation hooker that decides how chat and item links open. Intents without
 * data are passed over. For the listed chat-link prefixes the hooker returns true, except for the
 * exact chatlayer URL, which IMNavHelp opens without login before returning false. Item links are
 * rewritten to an offer URL. Every other URL with data, rewritten or not, is re-dispatched through
 * Navn and returns false.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.ui.chat.offer.AliOfferService;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.nav.Nav;

class NavHook {

    static void hook() {
        Nav.registerHooker(new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.getData() == null) {
                        return false;
                    }

                    String oriUrl = intent.getData().toString();
                    if (oriUrl.startsWith("https://tb.cn/n/ww")
                        || oriUrl.startsWith("http://tb.cn/n/ww")
                        || oriUrl.startsWith("https://tb.cn/n/im")
                        || oriUrl.startsWith("http://tb.cn/n/im")
                        || oriUrl.startsWith("http://m.taobao.com/go/forwardingSend.htm")) {
                        DLog.i("NavHook", "23001", "nav to chat", "");
                        if (oriUrl.equals("http://tb.cn/n/im/chatlayer")) {
                            IMNavHelp.navToChatWithoutLogin(context, intent.getExtras());
                            return false;
                        } else {
                            return true;
                        }
                    } else if (oriUrl.startsWith("http://item.taobao.com/item.htm?id=")) {
                        // The id query parameter is appended to AliOfferService.BASEURL; a missing
                        // id appends the text "null".
                        String oriId = intent.getData().getQueryParameter("id");
                        oriUrl = AliOfferService.BASEURL + oriId;
                    }
                    Navn.from(context).to(Uri.parse(oriUrl));
                    DLog.i("NavHook", "23003", "nav to tb url", "");
                    return false;
                } else {
                    return false;
                }


            }

        });
    }

}
