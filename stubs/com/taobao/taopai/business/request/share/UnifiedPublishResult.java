// Stand-in for the video publishing SDK's publish result
// (com.taobao.taopai.business.request.share.UnifiedPublishResult): the published content's id
// and its cover's url.
package com.taobao.taopai.business.request.share;

public class UnifiedPublishResult {
    public String contentId;
    public String posterImageUrl;
}
