/*
 * Helpers that prepare cookies for the WebView store and parse a Set-Cookie style header.
 * adjustExpiresTime and getHttpDomin shape a Cookie before it is written. parseCookie walks the
 * string with a single index, cur: it reads the first name=value pair, then loops over
 * semicolon-separated attributes to fill secure, expires, path and domain. It returns that first
 * cookie once it reaches a comma or the end of the string.
 */
package com.alibaba.wireless.cookie;

import com.alibaba.wireless.core.util.Log;

public class CookieUtils {

    private static final char COMMA = ',';
    private static final String DOMAIN = "domain";
    private static final char EQUAL = '=';
    private static final String EXPIRES = "expires";
    private static final String HTTPS = "https";
    private static final String HTTP_ONLY = "httponly";

    private static final int HTTP_ONLY_LENGTH = HTTP_ONLY.length();

    private static final String MAX_AGE = "max-age";
    private static final int MAX_COOKIE_LENGTH = 4096;
    private static final String PATH = "path";
    private static final char PATH_DELIM = '/';
    private static final char PERIOD = '.';
    private static final char QUESTION_MARK = '?';
    private static final char QUOTATION = '"';
    private static final String SECURE = "secure";
    private static final int SECURE_LENGTH = SECURE.length();
    private static final char SEMICOLON = ';';
    private static final char WHITE_SPACE = ' ';

    /**
     * Only an expiry already in the past is changed; it becomes now plus 4 hours, which is
     * 14,400,000 ms.
     */
    static void adjustExpiresTime(final Cookie cookie) {
        final long currentTime = System.currentTimeMillis();
        if (currentTime > cookie.expires) {
            cookie.expires = currentTime + 1000 * 60 * 60 * 4; // 加4个小时
        }
    }

    static String getHttpDomin(final Cookie cookie) {
        String host = cookie.domain;
        if (host.startsWith(".")) {
            host = host.substring(1);
        }
        return "http://" + host;
    }

    /**
     * 粗略解析出cookie，同时视为持久cookie
     */
    public static Cookie parseCookie(final String value) {
        int max = value.length();
        int cur = 0;
        while ((cur >= 0) && (cur < max)) {
            // skip leading white space
            if (value.charAt(cur) == WHITE_SPACE) {
                ++cur;
                continue;
            }

            int semicolon = value.indexOf(SEMICOLON, cur);
            int equal = value.indexOf(EQUAL, cur);
            Cookie cookie = new Cookie();

            // There is no value when a semicolon comes before the first '=' or there is no '=' at
            // all: for foo; path=/ the name is foo and the value stays null.
            if (((semicolon != -1) && (semicolon < equal)) || (equal == -1)) {
                // a name without value
                if (semicolon == -1) {
                    semicolon = max;
                }
                cookie.name = value.substring(cur, semicolon);
                cookie.value = null;
            } else {
                cookie.name = value.substring(cur, equal);

                // values with quotations enabled, 1st char is '"'
                if ((equal < (max - 1)) && (value.charAt(equal + 1) == QUOTATION)) {
                    cur = value.indexOf(QUOTATION, equal + 2);

                    if (cur == -1) {
                        // no quotation found when the value expected
                        return null;
                    }
                }

                semicolon = value.indexOf(SEMICOLON, cur);
                if (semicolon == -1) {
                    semicolon = max;
                }

                // Values are cut to 4096 characters after the '='; a=; gives an empty value
                // because equal + 1 equals the semicolon index.
                if ((semicolon - equal) > MAX_COOKIE_LENGTH) {
                    cookie.value = value.substring(equal + 1, equal + 1 + MAX_COOKIE_LENGTH);
                } else if (((equal + 1) == semicolon) || (semicolon < equal)) {
                    cookie.value = "";
                } else {
                    cookie.value = value.substring(equal + 1, semicolon);
                }
            }

            // attributes of the cookie
            cur = semicolon;
            // A comma here would start another cookie, but that cookie is never parsed because the
            // method returns after the first one.
            while ((cur >= 0) && (cur < max)) {
                if ((value.charAt(cur) == WHITE_SPACE) || (value.charAt(cur) == SEMICOLON)) {
                    ++cur;
                    continue;
                }
                if (value.charAt(cur) == COMMA) {
                    // start of another cookie
                    break;
                }

                // Matched by prefix and case-insensitively. After secure or httponly, a following
                // '=' falls through to the ++cur at the bottom, and any other character restarts
                // the scan there. HttpOnly is recognised but not stored.
                if (((max - cur) >= SECURE_LENGTH)
                        && value.substring(cur, cur + SECURE_LENGTH).equalsIgnoreCase(SECURE)) {
                    cur += SECURE_LENGTH;
                    cookie.secure = true;
                    if (cur == max) {
                        return cookie;
                    }
                    if (value.charAt(cur) != EQUAL) {
                        continue;
                    }
                } else if (((max - cur) >= HTTP_ONLY_LENGTH)
                        && value.substring(cur, cur + HTTP_ONLY_LENGTH).equalsIgnoreCase(HTTP_ONLY)) {
                    cur += HTTP_ONLY_LENGTH;
                    if (cur == max) {
                        return cookie;
                    }
                    if (value.charAt(cur) != EQUAL) {
                        continue;
                    }
                } else {
                    // find the first equal
                    int second = value.indexOf(EQUAL, cur);

                    // No '=' remains, so no further attribute can carry a value and the scan ends.
                    if (second <= 0) {
                        cur = max;
                        continue;
                    }

                    // A valueless attribute ends at the next ';' or ',' found before the '='.
                    int flagEnd = value.indexOf(SEMICOLON, cur);
                    final int flagComma = value.indexOf(COMMA, cur);
                    if ((flagEnd == -1) || ((flagComma != -1) && (flagComma < flagEnd))) {
                        flagEnd = flagComma;
                    }
                    // cur moves to that delimiter, so the flag is skipped without being stored.
                    if ((flagEnd != -1) && (flagEnd < second)) {
                        cur = flagEnd;
                        continue;
                    }

                    final String attr = value.substring(cur, second).toLowerCase();

                    if (attr.equals(EXPIRES)) {
                        final int date = value.indexOf(COMMA, second);

                        // An HTTP date starts with a weekday and a comma; a comma within 10
                        // characters of the '=' is stepped over so that the end search below does
                        // not stop at it.
                        if ((date != -1) && ((date - second) <= 10)) {
                            // the comma belongs to the date of the Expires attribute
                            cur = date + 1;
                        }
                    }

                    // the attribute ends at the next semicolon or comma
                    final int nextSemicolon = value.indexOf(SEMICOLON, cur);
                    cur = value.indexOf(COMMA, cur);

                    // If only a comma exists, cur already holds its index; if neither a semicolon
                    // nor a comma exists, the value runs to the end of the string.
                    if ((nextSemicolon == -1) && (cur == -1)) {
                        cur = max;
                    } else if (nextSemicolon != -1) {
                        if (cur == -1) {
                            cur = nextSemicolon;
                        } else {
                            cur = Math.min(nextSemicolon, cur);
                        }
                    }

                    String attrValue = value.substring(second + 1, cur);

                    // Surrounding quotes are removed only when the value is longer than two
                    // characters and a closing quote follows; any text after that quote is
                    // dropped.
                    if ((attrValue.length() > 2) && (attrValue.charAt(0) == QUOTATION)) {
                        int end = attrValue.indexOf(QUOTATION, 1);

                        if (end > 0) {
                            attrValue = attrValue.substring(1, end);
                        }
                    }

                    // Cookie field name is case-insensitive
                    if (attr.equals(EXPIRES)) {
                        try {
                            // On a parse failure, expires keeps its earlier value, which is 0 for
                            // a new cookie.
                            cookie.expires = HttpDateTime.parse(attrValue);
                        } catch (IllegalArgumentException ex) {
                            Log.e("cookie", "illegal format for expires: "
                                    + attrValue);
                        }
                    } else if (attr.equals(MAX_AGE)) {
                        try {
                            final long now = System.currentTimeMillis();
                            final long maxage = Long.parseLong(attrValue);

                            // Max-age is in seconds, so max-age=3600 gives now + 3,600,000 ms; a
                            // later expires or max-age overwrites an earlier one.
                            cookie.expires = now + (maxage * 1000);
                        } catch (NumberFormatException ex) {
                            Log.e("cookie", "illegal format for max-age: "
                                    + attrValue);
                        }
                    } else if (attr.equals(PATH)) {
                        // An empty path value leaves path at its default of null.
                        if (attrValue.length() > 0) {
                            cookie.path = attrValue;
                        }
                    } else if (attr.equals(DOMAIN) && (attrValue.length() > 0)) {
                        int period2 = attrValue.lastIndexOf(PERIOD);

                        // A last period at index 0, as in .com, clears the domain.
                        if (period2 == 0) {
                            // .XXX and we need a second to retrieve the second level
                            cookie.domain = null;
                        } else {
                            // When the text after the last period parses as a number, as with an
                            // IPv4 literal, the domain stays unset. Otherwise it is lowercased and
                            // given a leading dot, so Example.COM becomes .example.com and
                            // localhost becomes .localhost.
                            try {
                                // may be an IP address
                                Integer.parseInt(attrValue.substring(period2 + 1));
                            } catch (NumberFormatException e) {
                                attrValue = attrValue.toLowerCase();

                                if (attrValue.charAt(0) != PERIOD) {
                                    attrValue = PERIOD + attrValue;
                                }

                                cookie.domain = attrValue;
                            }
                        }
                    }
                    // cur already sits on the delimiter that ended the value, so the scan resumes
                    // there.
                    continue;
                }

                // skip the '=' following secure or httponly
                ++cur;
            }

            // Reached at the end of the string or at a comma; the outer loop never runs a second
            // time.
            return cookie;
        }

        return null;
    }
}
