/*
 * Response of the send-pics call; getData narrows the base accessor to the typed response data,
 * which here has no fields.
 */
package com.taobao.mira.core.business.pics;

import com.taobao.mira.core.adapter.network.NetBaseOutDo;

public class MtopMediaplatformLiveTimemovingSendPicsResponse extends NetBaseOutDo {

    private MtopMediaplatformLiveTimemovingSendPicsResponseData data;

    @Override
    public MtopMediaplatformLiveTimemovingSendPicsResponseData getData() {
        return data;
    }

    public void setData(MtopMediaplatformLiveTimemovingSendPicsResponseData data) {
        this.data = data;
    }


}
