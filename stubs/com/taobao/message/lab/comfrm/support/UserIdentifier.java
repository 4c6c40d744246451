// Stand-in for the message component framework's account marker
// (com.taobao.message.lab.comfrm.support.UserIdentifier): a handler told the account it works for.
package com.taobao.message.lab.comfrm.support;

public interface UserIdentifier {
    void identifier(String identifier);
}
