package com.taobao.message.chat.page.base;

/**
 * A message page as its template sees it: the account it shows, and whether it is to load again
 * when it is next ready.
 */
public interface IPage {
    String getIdentifier();

    void setNeedRefresh(boolean needRefresh);
}
