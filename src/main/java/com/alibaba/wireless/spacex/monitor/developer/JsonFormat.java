/*
 * Pretty-prints a JSON string one character at a time. It breaks the line after each opening
 * bracket and comma and before each closing bracket, indenting with one tab per nesting level.
 */
package com.alibaba.wireless.spacex.monitor.developer;

class JsonFormat {
    public static String formatJson(String jsonStr) {
        // Null and empty input both return an empty string rather than null.
        if (null == jsonStr || "".equals(jsonStr)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // last holds the previous character, so a comma directly after a backslash stays on the
        // same line.
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Indent drops before the closer is written so it lines up with its opener,
                    // e.g. {"a":1} becomes {, newline, tab "a":1, newline, }.
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * Appends one tab per level; zero or a negative indent from unbalanced brackets appends
     * nothing.
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
