package com.alibaba.wireless.share;

import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Listener for the share module's requests; the data arrives on the UI thread through
 * onUIDataArrive.
 */
public abstract class ShareRequestListener<T extends IMTOPDataObject> extends V5RequestListener<T> {
}
