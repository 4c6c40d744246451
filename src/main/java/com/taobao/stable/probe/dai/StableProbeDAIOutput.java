package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 *  dai 链接识别服务 - 返回
 * upload 是否需要上传相关信息，true有可能报警；false无需上报
 * isNew 是否是一个新问题，需要公布给团队知晓
 * count 类似等级，同个问题出现了多少次，多次可能报警
 *
 */
@Keep
public class StableProbeDAIOutput implements Serializable {
    /**
     * Fixed so serialised instances stay compatible when the class changes.
     */
    private static final long serialVersionUID = -7437431154841153889L;
    //是否需要上传相关信息
    public boolean upload;
    //是否是一个新问题，需要公布给团队知晓，相关人有更多动作
    public boolean isNew;
    //同个问题出现了多少次，多次可能增加权重报警
    public int count;
    /**
     * These fields are filled from the model's output JSON by field name.
     */
    public boolean ret;
    public String traceid;
}
