/*
 * Compile-time constants that record the build's numeric version, source branch and commit, public
 * version label and integrated xpush version.
 */
package com.alibaba.tcms;

public class PushVersion {

   final public static int TCMS_VERSION = 1580715054;
    /*
        git分支
     */
    final public static String GIT_BRANCH = "dev-cbu-201712";

    /*
        git commit信息
     */
    final public static String GIT_COMMIT = "63976ef89ee0691eb50c537d6e05cae2092263f8";

    /*
        对外版本信息
     */
    final public static String VERSION = "201712";

  /**
   * 接入xpush版本
   */

    final public static String XPUSH_VERSION = "20200203";

}
