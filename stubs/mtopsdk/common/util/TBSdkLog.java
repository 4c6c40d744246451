// Stand-in for mtopsdk's TBSdkLog (mtopsdk.common.util): the SDK's log, written to the device log.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {

    public enum LogEnable {
        VerboseEnable,
        DebugEnable,
        InfoEnable,
        WarnEnable,
        ErrorEnable,
        NoneEnable
    }

    public static boolean isLogEnable(LogEnable logEnable) {
        return logEnable != LogEnable.NoneEnable;
    }

    private static String text(String seqNo, String msg) {
        return seqNo != null ? "[seq:" + seqNo + "]" + msg : String.valueOf(msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String seqNo, String msg) {
        Log.d(tag, text(seqNo, msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String seqNo, String msg) {
        Log.i(tag, text(seqNo, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String seqNo, String msg) {
        Log.e(tag, text(seqNo, msg));
    }

    public static void e(String tag, String seqNo, String msg, Throwable t) {
        Log.e(tag, text(seqNo, msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
