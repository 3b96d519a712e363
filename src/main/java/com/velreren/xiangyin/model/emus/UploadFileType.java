/*
 * Upload file kinds with one constant; getCode returns PICTURE, which is also its name.
 */
package com.velreren.xiangyin.model.emus;

/**
 * 上传文件类型
 *
 */

public enum UploadFileType {
    PICTURE("PICTURE", "图片");

    UploadFileType(String code, String title) {
        this.code = code;
        this.title = title;
    }

    private String code;
    private String title;

    public String getCode() {
        return code;
    }
}
