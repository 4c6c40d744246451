package com.alibaba.wireless.sku.mtop;

import java.io.Serializable;

/** The offer's title, as the SKU data carries it. */
public class OfferTitleModel implements Serializable {
    private String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
