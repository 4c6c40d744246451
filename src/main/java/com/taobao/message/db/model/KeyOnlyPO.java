package com.taobao.message.db.model;

/**
 * A row of a message database table that no code reads or writes beyond its key: the table is
 * created and dropped with the others and holds only "_id".
 */
public abstract class KeyOnlyPO {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
