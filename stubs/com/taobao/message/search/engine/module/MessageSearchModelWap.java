// Stand-in for the message search engine's result model (com.taobao.message.search.engine.module):
// one conversation's matching messages, handed between the search screens as an intent extra.
package com.taobao.message.search.engine.module;

import java.io.Serializable;

public class MessageSearchModelWap implements Serializable {
}
