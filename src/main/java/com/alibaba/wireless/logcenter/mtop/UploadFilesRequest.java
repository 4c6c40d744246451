/*
 * Holds the parameters of one MTOP request object: the API name, version and ecode and session
 * flags that pick and configure the call, plus a suggestion id and two lists of file names and
 * file contents as its payload. All values are plain fields read and written through getters and
 * setters, with no checks.
 */
package com.alibaba.wireless.logcenter.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UploadFilesRequest implements IMTOPDataObject{
	/**
	 * Names the remote service method the request targets; the setter can point the same object at
	 * another API.
	 */
	private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.addBinAttach2Suggestion";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    
    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        API_NAME = apiName;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        NEED_SESSION = needSession;
    }
    
	/**
	 * Stays 0 until setSuggestionId is called.
	 */
	private long suggestionId = 0;
	/**
	 * Raw List with no element type, so lists of any element type compile; callers decide what the
	 * name and content entries hold.
	 */
	private List fileNameList;
	private List fileContentList;
	
	public long getSuggestionId() {
		return suggestionId;
	}

	public void setSuggestionId(long suggestionId) {
		this.suggestionId = suggestionId;
	}

	public List getFileNameList() {
		return fileNameList;
	}

	public void setFileNameList(List fileNameList) {
		this.fileNameList = fileNameList;
	}

	public List getFileContentList() {
		return fileContentList;
	}

	public void setFileContentList(List fileContentList) {
		this.fileContentList = fileContentList;
	}
}
