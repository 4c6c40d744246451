// Stand-in for the legacy IM SDK's UI kit of one account (com.alibaba.mobileim.YWIMKit): its
// contact store. There is no legacy IM server: the account never signs in, so the store holds no
// contacts.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;

public class YWIMKit {
    private final IYWContactService mContactService = new IYWContactService() {
        @Override
        public IYWContact getWXIMContact(String appKey, String userId) {
            return null;
        }
    };

    public IYWContactService getContactService() {
        return mContactService;
    }
}
