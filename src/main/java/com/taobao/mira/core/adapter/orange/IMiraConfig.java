package com.taobao.mira.core.adapter.orange;

/** The app's remote config, as the engine reads it. */
public interface IMiraConfig {
}
