// Stand-in for the legacy IM SDK's contact store (com.alibaba.mobileim.lib.presenter.contact.IContactManager):
// a contact by id, with its avatar.
package com.alibaba.mobileim.lib.presenter.contact;

public interface IContactManager {
    Contact getContact(String userId);

    interface Contact {
        String getAvatarPath();
    }
}
