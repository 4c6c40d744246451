/*
 * Holds the source objects behind a batch of nodes, keyed by kind then id, plus cross-kind
 * indexes.
 */
package com.taobao.message.chat.compat.tree;

import java.util.HashMap;
import java.util.Map;

public class MergeData {
    public Map<String, Map<String, ?>> originalDataPool = new HashMap<>();
    public Map<String, Map<String, String>> originalDataIndex = new HashMap<>();
}
