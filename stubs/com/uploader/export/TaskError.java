// Stand-in for the file uploader SDK (com.uploader), which no registry serves. The upload server
// can't be had, so every upload ends in onFailure with a network error.
package com.uploader.export;

public class TaskError {
    public String code;
    public String subcode;
    public String info;

    public TaskError(String code, String subcode, String info) {
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }
}
