// Stand-in for the message SDK's cloud video query data
// (com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponseData): the
// video's resources.
package com.taobao.message.launcher.upload.taopai;

import java.util.List;

public class MtopTaobaoCloudvideoVideoQueryResponseData {
    private List<Resources> resources;

    public List<Resources> getResources() { return resources; }
    public void setResources(List<Resources> resources) { this.resources = resources; }
}
