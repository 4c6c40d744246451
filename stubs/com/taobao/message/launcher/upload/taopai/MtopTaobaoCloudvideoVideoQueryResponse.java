// Stand-in for the message SDK's cloud video query reply
// (com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponse).
package com.taobao.message.launcher.upload.taopai;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoCloudvideoVideoQueryResponse extends BaseOutDo {
    private MtopTaobaoCloudvideoVideoQueryResponseData data;

    @Override
    public MtopTaobaoCloudvideoVideoQueryResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoCloudvideoVideoQueryResponseData data) {
        this.data = data;
    }
}
