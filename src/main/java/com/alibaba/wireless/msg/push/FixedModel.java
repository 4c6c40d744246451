package com.alibaba.wireless.msg.push;

import android.content.Intent;

/** One entry of the ongoing notification: its name, its count text and what a tap opens. */
public class FixedModel {
    public String name;
    public String content;
    public Intent intent;
}
