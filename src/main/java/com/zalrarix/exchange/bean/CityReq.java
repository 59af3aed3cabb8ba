/*
 * A request bean with one field, the province code, sent as JSON by the post transport.
 */
package com.zalrarix.exchange.bean;

public class CityReq extends HttpReqHeader {
    private String provinceCode;

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
