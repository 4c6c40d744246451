package com.taobao.message.datasdk.ext.order;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import mtopsdk.mtop.intf.LocalGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderServiceTest {

    @Test
    public void anOrderCardsInfoIsReadFromTheOrderDetailOnceAndThenKept() throws Exception {
        Env.init(RuntimeEnvironment.getApplication(), false);
        LocalGateway.clear();
        LocalGateway.put("mtop.order.queryDetail", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"group\":[{\"5001\":["
                + "{\"cellType\":\"orderinfo\",\"cellData\":[{\"fields\":{\"createTime\":{\"value\":\"2024-05-01 10:00\"}}}]},"
                + "{\"cellType\":\"sub\",\"cellData\":[{\"tag\":\"item\",\"fields\":{\"pic\":\"a.png\",\"title\":\"Drill\",\"quantity\":2}}]},"
                + "{\"cellType\":\"sub\",\"cellData\":[{\"tag\":\"item\",\"fields\":{\"pic\":\"b.png\",\"title\":\"Saw\",\"quantity\":3}}]},"
                + "{\"cellType\":\"paydetailV2\",\"cellData\":[{\"fields\":{\"payDetails\":[{\"name\":\"运费\",\"value\":\"5\"},{\"name\":\"实付款\",\"value\":\"88.00\"}]}}]}"
                + "]}]}}}");

        OrderInfo info = fetch(5001L);
        assertEquals("2024-05-01 10:00", info.getCreateTime());
        assertEquals("Drill", info.getFirstItemName());
        assertEquals(5, info.getTotalQuantity());
        assertEquals("88.00", info.getTotalPrice());
        assertEquals(info, fetch(5001L));
        assertEquals(1, LocalGateway.requests().size());
    }

    private static OrderInfo fetch(long orderId) throws Exception {
        CompletableFuture<OrderInfo> result = new CompletableFuture<>();
        OrderService.INSTANCE.getOrderInfo(orderId, info -> {
            result.complete(info);
            return Unit.INSTANCE;
        });
        return result.get(5, TimeUnit.SECONDS);
    }
}
