/*
 * Pairs a rule string with a text string through plain accessors and no checks.
 */
package com.velreren.xiangyin.model;

public class RObject {
    /**
     * 对象规则
     */
    private String objectRule = "#";
    /**
     * 对象文本
     */
    private String objectText;

    /**
     * Returns "#" until setObjectRule is called, because the field starts with that value; a call
     * with null replaces it with null.
     */
    public String getObjectRule() {
        return objectRule;
    }

    public String getObjectText() {
        return objectText;
    }

    public void setObjectRule(String objectRule) {
        this.objectRule = objectRule;
    }

    public void setObjectText(String objectText) {
        this.objectText = objectText;
    }
}
