/* Stand-in for the AMap search SDK: its POI server cannot be reached here, so every search answers a network error. */
package com.amap.api.services.core;

public class SuggestionCity {
}
