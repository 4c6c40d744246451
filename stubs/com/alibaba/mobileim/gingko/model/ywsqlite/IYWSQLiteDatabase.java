// Stand-in for the IM SDK's database handle (com.alibaba.mobileim.gingko.model.ywsqlite): the
// statement runner that the IM tables' DAOs create their tables through.
package com.alibaba.mobileim.gingko.model.ywsqlite;

public interface IYWSQLiteDatabase {

    void execSQL(String sql);
}
