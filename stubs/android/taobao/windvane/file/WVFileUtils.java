// Stand-in for WindVane (android.taobao.windvane): the file provider authority that pages' shared files go through.
package android.taobao.windvane.file;

public class WVFileUtils {
    private static String sAuthority;

    public static void setAuthority(String authority) {
        sAuthority = authority;
    }
}
