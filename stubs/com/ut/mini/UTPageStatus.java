// Stand-in for UT's UTPageStatus (com.ut.mini): marks a page view.
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView,
    UT_H
}
