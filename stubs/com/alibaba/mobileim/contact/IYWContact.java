// Stand-in for the legacy IM SDK's contact (com.alibaba.mobileim.contact.IYWContact): one person
// in an account's contact store.
package com.alibaba.mobileim.contact;

public interface IYWContact {
}
