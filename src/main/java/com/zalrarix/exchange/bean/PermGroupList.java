/*
 * Pairs a permission group code with its name, both set by the only constructor and changeable
 * through setters; QueryPermGroupRes returns a list of these.
 */
package com.zalrarix.exchange.bean;

public class PermGroupList {
    public String getPermGroupCode() {
        return permGroupCode;
    }

    public void setPermGroupCode(String permGroupCode) {
        this.permGroupCode = permGroupCode;
    }

    public String getPermGroupName() {
        return permGroupName;
    }

    public void setPermGroupName(String permGroupName) {
        this.permGroupName = permGroupName;
    }
    private String permGroupCode;
    private String permGroupName;

    /**
     * The only constructor; it takes the code first and then the name, both as Strings.
     */
    public PermGroupList(String permGroupCode, String permGroupName){
        this.permGroupCode = permGroupCode;
        this.permGroupName = permGroupName;
    }
}
