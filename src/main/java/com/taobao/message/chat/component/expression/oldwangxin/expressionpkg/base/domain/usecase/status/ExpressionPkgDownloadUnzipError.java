package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

/** Why a package could not be had: 1 the download failed, 2 the unzip failed. */
public class ExpressionPkgDownloadUnzipError {
    private final int code;

    public ExpressionPkgDownloadUnzipError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return code == 2 ? "表情包解压失败" : "表情包下载失败";
    }
}
