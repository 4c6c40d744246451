package com.taobao.mira.core.adapter.ut;

import java.util.Map;

/** The app's tracker, as the engine uses it. */
public interface IUTAdapter {

    void track4Click(String page, String action, Map<String, String> args);
}
