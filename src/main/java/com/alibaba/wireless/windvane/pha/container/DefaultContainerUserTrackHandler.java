package com.alibaba.wireless.windvane.pha.container;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.utils.CommonUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DefaultContainerUserTrackHandler implements IUserTrack {
  @Override
  public void pageAppear(Activity activity, String url) {
    if (activity != null) {
      // The switch defaults to "true", so the leave call runs only when the remote config sets it
      // to exactly "false".
      boolean disablePageDisappear = !"false".equals(OrangeConfig.getInstance().getConfig("PHA_ORANGE_TAB_CONFIG", "__disable_page_disappear__", "true"));
      Log.e("pha_android", "page disappear disable: " + disablePageDisappear);
      if(!disablePageDisappear) {
        DataTrack.getInstance().pageLeave(activity);
      }

      String targetUrl;
      if (!TextUtils.isEmpty(url)) {
        targetUrl = getPageName(url);
      } else {
        // Without a URL the page is tracked under a fixed name, and the scm lookup below finds
        // nothing.
        targetUrl = "PHA_TAB";
      }
      DataTrack.getInstance().pageEnter(activity, CamelCaseUtil.urlToCamelCase(targetUrl));

      Uri uri = Uri.parse(targetUrl);

      DataTrack.getInstance().updatePageName(activity, CamelCaseUtil.urlToCamelCase(targetUrl));
      DataTrack.getInstance().updatePageProperty(activity,"url", targetUrl);
      // getQueryParameter throws on opaque URIs such as mailto:, so this check guards the scm
      // read.
      if (uri.isHierarchical()) {
        if (uri.getQueryParameter("scm") != null) {
          Map<String, String> map = new HashMap<String, String>();
          map.put("scm", uri.getQueryParameter("scm"));
          DataTrack.getInstance().updatePageProperty(activity, map);
        }
      }
    }
  }

  @Override
  public void pageDisappear(Activity activity) {
    if (activity != null) {
      DataTrack.getInstance().pageLeave(activity);
    }
  }

  @Override
  public void refreshUT(Activity activity, String url) {
    if (activity != null) {
      pageDisappear(activity);
      UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
      pageAppear(activity, url);
    }
  }

  @Override
  public void skipPage(Activity activity) {
    if (activity != null) {
      UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }
  }

  @Override
  public void updatePageName(Activity activity, String url) {
    if (activity == null || TextUtils.isEmpty(url)) {
      return;
    }
    url = getPageName(url);
    // Unlike pageAppear, the name set here drops the query and is not camel-cased.
    String pageName = Uri.parse(url).buildUpon().clearQuery().build().toString();
    DataTrack.getInstance().updatePageName(activity, pageName);
  }

  private String getPageName(String url) {
    String pid = CommonUtils.getPagePid(url);
    if(!TextUtils.isEmpty(pid)) {
      url = Uri.parse(url).buildUpon().appendPath(pid).toString();
    }
    return url;
  }

  @Override
  public void destroy() {

  }
}
