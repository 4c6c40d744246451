// Stand-in for the message component framework's command handler
// (com.taobao.message.lab.comfrm.inner2.CommandHandler): where an event handler may send commands.
package com.taobao.message.lab.comfrm.inner2;

public interface CommandHandler {
}
