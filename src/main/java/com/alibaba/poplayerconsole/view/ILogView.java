package com.alibaba.poplayerconsole.view;

import android.view.View;

import com.alibaba.poplayerconsole.lib.Window;

/**
 * One page of the PopLayer console: its view and title, updated while the console window shows.
 */
public interface ILogView {

    void destoryView();

    View getView();

    String getTitle();

    void update(Window window) throws Throwable;
}
