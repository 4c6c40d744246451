// Stand-in for the log sink Phenix writes through (UnitedLog.setFormatLog): one formatted line at a
// given priority (android.util.Log's levels).
package com.taobao.phenix.common;

public interface FormatLog {

    void println(int priority, String tag, String message);
}
