package com.alibaba.wireless.im.ui.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Map;

/**
 * The IM search page that lays its results out as cards, one card a result source (contacts,
 * conversations, the network). Only the cards' contract is here: AllSearchCardFactory builds a
 * card from a pipeline's Response and the page adds each card's view in getSortIndex order.
 */
public class IMAllSearchActivity {

    public interface ISearchCard {
        /** Fills the card from one source's data, highlighting key. */
        void build(Activity activity, Object data, LayoutInflater inflater, String key);

        View getCardView();

        /** Display switches such as "show title and more" or "at most three rows". */
        void setParams(Map<String, Boolean> params);

        /** Lower indexes come first. */
        int getSortIndex();
    }
}
