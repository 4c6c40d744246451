// Stand-in for the legacy IM SDK's contact store (com.alibaba.mobileim.contact.IYWContactService):
// the contact of a site prefix and login id, or null when the store has none.
package com.alibaba.mobileim.contact;

public interface IYWContactService {
    IYWContact getWXIMContact(String appKey, String userId);
}
