// Stand-in for mtopsdk's StringUtils (mtopsdk.common.util): blank checks on strings.
package mtopsdk.common.util;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
