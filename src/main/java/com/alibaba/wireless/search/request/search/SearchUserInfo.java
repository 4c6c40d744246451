package com.alibaba.wireless.search.request.search;

/**
 * The searching user's info that an offer list may greet a new buyer with
 * (ISearchOfferView.showNewPeople); the offer lists here read none of it.
 */
public class SearchUserInfo {
}
