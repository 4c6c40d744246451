package com.alibaba.wireless.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Marks a request or response object of the app's own APIs whose field names are its wire names.
 */
public interface IObjectNoProguard extends IMTOPDataObject {
}
