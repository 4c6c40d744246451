package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The feedback service's reply: whether the call (or the feedback switch) is on.
 */
public class CommonData implements IMTOPDataObject {
    public boolean status;
}
