/*
 * Stores a record in a table named after its type and subType, with one column per data-dictionary
 * key and every value converted through stringValue.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;

public class BXDataCollectorSqliteCustomBase extends BXDataCollectorSqliteBase {

    private String getTableName() {
        // For type userBehavior and subType tap_node this yields dc_userBehavior_tap_node.
        return "dc_" + data.type + "_" + data.subType;
    }

    public long save() {
        if (data == null) {
            return -2;
        }

        if(getDB() == null) {
            return -3;
        }

        ContentValues contentValues = new ContentValues();
        // A null dataDict throws here, and BXDataCollector.commit turns that into err_code 1011.
        for ( String key : data.dataDict.keySet()) {
            contentValues.put(key, stringValue(data.dataDict.get(key)));
        }
        return getDB().insertWithOnConflict(getTableName(), "", contentValues, 0);
    }

    public int update(String whereClause, String[] whereArgs) {
        // Unlike the parent, all three failures return -1, which BXDataCollector reports as 1017;
        // a null whereArgs is passed through unchecked.
        if (data == null || getDB() == null || whereClause == null) {
            return -1;
        }

        ContentValues contentValues = new ContentValues();
        for ( String key : data.dataDict.keySet()) {
            contentValues.put(key, stringValue(data.dataDict.get(key)));
        }
        return getDB().updateWithOnConflict(getTableName(), contentValues, whereClause, whereArgs, 0);
    }
}
