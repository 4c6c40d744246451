// Stand-in for the on-device collector's SQLite cursor (org.tensorflow.contrib.tmall.sqlite):
// reads the rows of one query through Android's own cursor.
package org.tensorflow.contrib.tmall.sqlite;

public class Cursor {

    private final android.database.Cursor cursor;

    public Cursor(android.database.Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    public void close() {
        cursor.close();
    }
}
