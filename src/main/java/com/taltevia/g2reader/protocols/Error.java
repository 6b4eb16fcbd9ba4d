/*
 * Error code and description as two strings. An empty constructor and setters allow bean-style
 * filling, and a second constructor sets both at once.
 */
package com.taltevia.g2reader.protocols;

/**
 * Error d'una {@link FrameResponse}.
 */
public class Error {
    private String errCode;
    private String errDesc;

    public Error() {
    }

    public Error(String errCode, String errDesc) {
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }
}
