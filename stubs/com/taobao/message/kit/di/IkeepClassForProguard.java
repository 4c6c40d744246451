// Stand-in for the message kit's keep marker (com.taobao.message.kit.di.IkeepClassForProguard):
// classes called by name that the shrinker must keep.
package com.taobao.message.kit.di;

public interface IkeepClassForProguard {
}
