package com.alibaba.wireless.divine_interaction.poplayer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reports that a layer was seen or clicked, so the server counts it against the layer's fatigue
 * (how often it may pop).
 */
public class FatigueRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.interaction.fatigue.report";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String fatigueKey = null;
    public String action = null;
    public String bizId = null;
}
