/*
 * Request body for uploading one photo, tying it to an account, a project, a serial number and a
 * card number on top of HttpReqHeader.
 */
package com.zalrarix.exchange.bean;

/**
 * image is the Base64 text of one photo.
 */
public class UploadBitmapReq extends HttpReqHeader {
    private String account;
    /**
     * The whole Base64 text goes into the body, and Base64 makes it about a third larger than the
     * photo's bytes.
     */
    private String image;
    private String proNumber;
    private String serialNumber;
    private String cardNo;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
