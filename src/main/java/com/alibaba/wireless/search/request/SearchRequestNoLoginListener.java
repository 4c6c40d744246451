package com.alibaba.wireless.search.request;

import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The listener of a search request that needs no sign-in: the reply goes to the page as it is.
 */
public abstract class SearchRequestNoLoginListener<T extends IMTOPDataObject> extends V5RequestListener<T> {
}
