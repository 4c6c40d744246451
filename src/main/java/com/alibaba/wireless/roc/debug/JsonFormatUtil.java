/*
 * Re-indents a JSON string for display. It scans the string one character at a time while a depth
 * counter tracks nesting, and puts each opening and closing bracket on its own line. Characters
 * are classified without regard to quotes, so brackets and commas inside string values are laid
 * out like structure.
 */
package com.alibaba.wireless.roc.debug;

/**
 * @hide
 */
public class JsonFormatUtil {

    private static final int TAB_SPACE = 4;

    /**
     * Holds four spaces, built once in the static block from TAB_SPACE; indent(n) repeats it n
     * times.
     */
    private static String TAB = "";

    static {
        for (int i = 0; i < TAB_SPACE; i++) {
            TAB += " ";
        }
    }

    public static String formatJson(String protocol) {
        if (protocol == null) {
            return null;
        }

        StringBuilder jsonBuilder = new StringBuilder();

        int len = protocol.length();
        int indent = 0;
        // For {"a":1,"b":2}, the loop yields "{", then "a":1, and "b":2 each on its own line after
        // four spaces, then "}" on its own line.
        for (int index = 0; index < len; index++) {
            char currentChar = protocol.charAt(index);
            if (currentChar == '[' || currentChar == '{') {
                // A bracket that directly follows a colon first moves to a new line at the current
                // depth.
                if (index - 1 > 0 && protocol.charAt(index - 1) == ':') {
                    jsonBuilder.append('\n');
                    jsonBuilder.append(indent(indent));
                }
                jsonBuilder.append(currentChar);
                jsonBuilder.append('\n');
                indent++;
                jsonBuilder.append(indent(indent));
            } else if (currentChar == ']' || currentChar == '}') {
                jsonBuilder.append('\n');
                indent--;
                jsonBuilder.append(indent(indent));
                jsonBuilder.append(currentChar);
                // A closing bracket gets a trailing newline unless a comma follows it or it ends
                // the input.
                if ((index + 1) < len && (protocol.charAt(index + 1) != ',')) {
                    jsonBuilder.append('\n');
                }
            } else {
                // 判断是否有下下个字符
                char lastSecondChar = (index + 1) < len ? protocol.charAt(index + 1) : 0;
                // 如果该字符为“；或  {  或转移字符  那么就需要换行
                boolean alarm = (lastSecondChar == '"' || lastSecondChar == '{' || "\\".equals(String.valueOf(lastSecondChar)));
                //如果当前字符是，，那么就判断该字符的下下个字符       如果该字符为“；或  {  或转移字符  那么就需要换行
                if (currentChar == ',' && alarm) {
                    jsonBuilder.append(currentChar);
                    jsonBuilder.append('\n');
                    jsonBuilder.append(indent(indent));
                    // 否则直接添加该字符
                } else {
                    jsonBuilder.append(currentChar);
                }
            }
        }

        // Every backslash-quote pair is removed from the result.
        return jsonBuilder.toString().replace("\\\"", "");
    }

    /**
     * A depth of zero or below, as on unbalanced input, gives an empty string.
     */
    private static String indent(int indent) {
        String newLine = "";
        for (int i = 0; i < indent; i++) {
            newLine += TAB;
        }
        return newLine;
    }
}
