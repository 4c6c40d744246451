package com.alibaba.wireless.guess.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Asks the recommend list to insert a card (its component data) at a list position.
 */
public class InsertCardEvent {
    public JSONObject cardObject;
    public int insertPosition;

    public InsertCardEvent(JSONObject cardObject, int insertPosition) {
        this.cardObject = cardObject;
        this.insertPosition = insertPosition;
    }
}
