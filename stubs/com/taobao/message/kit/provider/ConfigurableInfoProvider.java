// Stand-in for the message SDK's config provider (com.taobao.message.kit.provider.ConfigurableInfoProvider).
package com.taobao.message.kit.provider;

public interface ConfigurableInfoProvider {

    String getConfig(String group, String key, String defaultValue);
}
