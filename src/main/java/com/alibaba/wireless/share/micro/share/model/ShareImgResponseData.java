package com.alibaba.wireless.share.micro.share.model;

import java.util.List;

/**
 * An offer's share pictures, with the text and feed they were published with.
 */
public class ShareImgResponseData {

    public List<String> imgList;
    public String description;
    public String feedId;
}
