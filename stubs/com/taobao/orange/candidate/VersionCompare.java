// Stand-in for the Orange SDK's version comparator (com.taobao.orange.candidate.VersionCompare):
// compares dotted version names part by part, numerically where both parts are numbers.
package com.taobao.orange.candidate;

public class VersionCompare {

    public boolean less(String version, String other) {
        return compare(version, other) < 0;
    }

    public boolean greater(String version, String other) {
        return compare(version, other) > 0;
    }

    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p.trim()), Long.parseLong(q.trim()));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
