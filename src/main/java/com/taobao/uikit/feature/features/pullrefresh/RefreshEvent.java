/*
 * Carries one refresh command as an int type; the static codes are RESET 1, RESET_WITH_FOOTER 2,
 * ENABLE_REFRESH 3, DISABLE_REFRESH 4, EMPTY 5.
 */
package com.taobao.uikit.feature.features.pullrefresh;

public class RefreshEvent {
    public static int RESET = 1;
    public static int RESET_WITH_FOOTER = RESET + 1;
    public static int NO_MORE_DATA;
    public static int ENABLE_REFRESH = RESET_WITH_FOOTER + 1;
    public static int DISABLE_REFRESH = ENABLE_REFRESH + 1;
    public static int EMPTY = DISABLE_REFRESH + 1;

    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
