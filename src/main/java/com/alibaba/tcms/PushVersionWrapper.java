/*
 * Static getters that return the PushVersion constants. Callers reading through methods get the
 * values at run time instead of compile-time copies.
 */
package com.alibaba.tcms;

public class PushVersionWrapper {

  public static int getTcmsVersion() {
    return PushVersion.TCMS_VERSION;
  }

  public static String getBranchInfo() {
    return PushVersion.GIT_BRANCH;
  }

  public static String getCommintInfo() {
    return PushVersion.GIT_COMMIT;
  }

  public static String getVersion() {
    return PushVersion.VERSION;
  }
  /**
   * @return xpush版本号
   */
  public static String getXpushVersion() {
    return PushVersion.XPUSH_VERSION;
  }

}
