// Stand-in for the tracking SDK's CT (com.taobao.statistic): the kinds of control a click hit names.
package com.taobao.statistic;

public enum CT {
    Button, ListItem, Image, Text, Link, Other
}
