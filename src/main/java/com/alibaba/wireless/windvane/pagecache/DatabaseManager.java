package com.alibaba.wireless.windvane.pagecache;

/**
 * The sub-resource cache's database, which callers open and close in pairs: the page cache's
 * SQLite helper.
 */
class DatabaseManager {

    static PageCacheDB getInstance() {
        return PageCacheDB.getDB();
    }
}
