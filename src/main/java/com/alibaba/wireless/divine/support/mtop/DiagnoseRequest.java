package com.alibaba.wireless.divine.support.mtop;

import com.alibaba.wireless.divine.support.data.DCommandResponse;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Acknowledges a diagnose command to the diagnose service with its response.
 */
public class DiagnoseRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.diagnose.command.ack";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public DCommandResponse params;
}
