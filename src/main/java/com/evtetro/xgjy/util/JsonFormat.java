/*
 * Pretty-prints JSON text in one pass without parsing it. Outside string literals, each comma and
 * each opening or closing bracket gets a newline plus two spaces per nesting level, while string
 * contents are copied unchanged. Any exception, such as from null input, is caught and the input
 * itself is returned.
 */
package com.evtetro.xgjy.util;

/**
 * @Description: Json数据格式化
 */
public class JsonFormat {

    private static final String empty = "  ";

    public static String format(String json) {

        try {
            char[] chars = json.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            int index = 0;
            int length = chars.length;
            int count = 0;
            // Example: {"a":[1,2]} becomes {, then "a":[ at two spaces, 1, and 2 at four, ] at two
            // and } at column zero, each on its own line. No space is added after colons, and
            // whitespace already in the input is copied.
            while (index < length) {
                if (chars[index] == '"') {
                    stringBuilder.append(chars[index]);
                    ++index;
                    while (index < length) {
                        // A quote ends the literal only when an even number of backslashes precede
                        // it, zero included. In \" the quote is escaped, while in \\" it closes
                        // the literal.
                        if (chars[index] == '"' && isDoubleSerialBackslash(chars, index - 1)) {
                            stringBuilder.append(chars[index]);
                            ++index;
                            break;
                        }

                        stringBuilder.append(chars[index]);
                        ++index;
                    }
                } else if (chars[index] == ',') {
                    stringBuilder.append(',');
                    stringBuilder.append('\n');
                    stringBuilder.append(getEmpty(count));
                    ++index;
                } else if (chars[index] == '{' || chars[index] == '[') {
                    ++count;
                    stringBuilder.append(chars[index]);
                    stringBuilder.append('\n');
                    stringBuilder.append(getEmpty(count));
                    ++index;
                } else if (chars[index] == '}' || chars[index] == ']') {
                    // Unbalanced closers can drive count below zero; getEmpty then yields no
                    // indent instead of failing.
                    --count;
                    stringBuilder.append('\n');
                    stringBuilder.append(getEmpty(count));
                    stringBuilder.append(chars[index]);
                    ++index;
                } else {
                    stringBuilder.append(chars[index]);
                    ++index;
                }
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }

    }


    private static boolean isDoubleSerialBackslash(char[] chars, int index) {
        int i = 0;
        while (index > -1) {
            if (chars[index] != '\\') {
                break;
            }
            ++i;
            --index;
        }
        return (i % 2 == 0);
    }

    private static String getEmpty(int count) {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stringBuffer.append(empty);
        }
        return stringBuffer.toString();
    }

}
