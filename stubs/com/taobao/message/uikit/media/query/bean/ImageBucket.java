// Stand-in for the message UI kit's album bucket (com.taobao.message.uikit.media.query.bean.ImageBucket):
// the album a picker opens on, handed to it as an intent extra.
package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;

public class ImageBucket implements Serializable {
}
