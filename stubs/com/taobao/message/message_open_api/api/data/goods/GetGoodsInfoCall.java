// Stand-in for the message open API's call GetGoodsInfoCall (com.taobao.message.message_open_api.api.data.goods), which no registry
// serves: OpenAPIExportCallService registers it under "goodsAPI.goods.getGoodsInfo"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.goods;

public class GetGoodsInfoCall {
}
