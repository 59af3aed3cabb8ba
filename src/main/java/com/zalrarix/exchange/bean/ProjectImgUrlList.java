/*
 * A read-only wrapper for one project image URL string.
 */
package com.zalrarix.exchange.bean;

public class ProjectImgUrlList {
    private String url;

    public String getUrl() {
        return url;
    }
}
