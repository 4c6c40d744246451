// Stand-in for the network SDK's string helper (anet.channel.util).
package anet.channel.util;

public class StringUtils {

    public static String concatString(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
