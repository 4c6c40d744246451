/*
 * Limits a title to 60 width units, counting ASCII characters as 1 and all others as 2, and cuts
 * pasted text at the limit with a toast.
 */
package com.alibaba.wireless.share.micro.share.marketing.filter;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

import com.alibaba.wireless.util.ToastUtil;

/**
 * 输入过滤器，可以实现复制粘贴超长字符，中文字符算2个英文，最长30个中文
 **/
public class TitleInputFilter extends DigitsKeyListener {
    public static final int MAX_LEN = 60;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;
        // Sums the weight of the existing text, stopping once it passes MAX_LEN; dindex then
        // points just past the character that crossed it.
        while (count <= MAX_LEN && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }
        if (count > MAX_LEN) {
            //源字符串长度已经超过最大限制了
            dindex = dindex - 1;
            return dest.subSequence(0, dindex);
        } else {
            int sindex = 0;
            // Adds source characters from index 0 until the total passes MAX_LEN; e.g. with 58
            // already used, "ab中" reaches 59, 60, 62, so sindex drops from 3 to 2 and only "ab" is
            // returned.
            while (count <= MAX_LEN && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }
            if (count > MAX_LEN) {
                sindex--;
                // MAX_LEN / 2 states the limit as 30 double-width characters.
                ToastUtil.showToast("最多只能输入" + MAX_LEN / 2 + "个字哦~");
            }
            return source.subSequence(0, sindex);
        }
    }
}
