// Stand-in for Phenix's NavigationInfoObtainer (com.taobao.phenix.compat.stat): names the page an
// image is loaded for.
package com.taobao.phenix.compat.stat;

public interface NavigationInfoObtainer {

    String getCurrentUrl();
}
