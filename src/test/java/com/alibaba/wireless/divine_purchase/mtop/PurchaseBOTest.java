package com.alibaba.wireless.divine_purchase.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.divine_purchase.mtop.model.PCompany;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The purchase list's query: its reply, companies with their member tags, parses into the list's
 * model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseBOTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void theListReplyParsesWithItsCompaniesAndMemberTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"effectivePurchaseListViewModel\":[{\"type\":1,"
                        + "\"purchaseMemberModel\":{\"memberId\":\"m1\",\"companyName\":\"五金厂\","
                        + "\"memberTxtTagList\":[{\"type\":2,\"txt\":\"满减\",\"fontColor\":\"#FF0000\"}]},\"cargoList\":[]}]}}}");
        AtomicReference<NetResult> answer = new AtomicReference<>();
        PurchaseBO.instance().queryPurchaseModel(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                answer.set(result);
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(answer.get());
        assertTrue(answer.get().getErrCode(), answer.get().isApiSuccess());
        PCompany company = ((QueryPurchaseModelForNativeResponse) answer.get().getData()).getData().model
                .effectivePurchaseListViewModel.get(0).purchaseMemberModel;
        assertEquals("五金厂", company.companyName);
        assertEquals("满减", company.memberTxtTagList.get(0).txt);
    }
}
