// Stand-in for the message SDK's PaaS account of the bc channel (com.taobao.message.launcher.init.PaasConfig);
// its fields are read nowhere in the project, so it holds none.
package com.taobao.message.launcher.init;

public class PaasConfig {
}
