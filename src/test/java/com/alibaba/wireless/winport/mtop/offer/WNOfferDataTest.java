package com.alibaba.wireless.winport.mtop.offer;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferData;

import org.junit.Test;

/**
 * How a shop's offer list shows price and deals once an offer arrives from the server.
 */
public class WNOfferDataTest {

    @Test
    public void largePricesAndDealsAreShownInTenThousands() {
        WNOfferData big = JSON.parseObject("{\"price\":12345,\"bookedCount\":30000}", WNOfferData.class);
        assertEquals("￥1.23万", big.getFriendlyPrice());
        assertEquals("成交3万笔", big.getFriendBookedCount());

        WNOfferData small = JSON.parseObject("{\"price\":10000,\"bookedCount\":12345}", WNOfferData.class);
        assertEquals("￥10000.00", small.getFriendlyPrice());
        assertEquals("成交1.2万笔", small.getFriendBookedCount());
    }
}
