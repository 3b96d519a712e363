/*
 * Holds a hometown area code and a page number through plain accessors with no checks.
 */
package com.velreren.xiangyin.model;

public class ReqPeopleArgus {

    /**
     * hometownAreaCode : 0B1004
     * pageNum : 1
     */

    private String hometownAreaCode;
    /**
     * Starts at 0; the note above shows 1 as a sample, and no setter here limits the range.
     */
    private int pageNum;

    public String getHometownAreaCode() {
        return hometownAreaCode;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setHometownAreaCode(String hometownAreaCode) {
        this.hometownAreaCode = hometownAreaCode;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
