/*
 * Empty payload type; the send-pics call returns no data fields.
 */
package com.taobao.mira.core.business.pics;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopMediaplatformLiveTimemovingSendPicsResponseData implements INetDataObject {
}
