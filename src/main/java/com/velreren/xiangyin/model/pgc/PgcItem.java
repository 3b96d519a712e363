/*
 * Holds one item read from JSON with Gson: each field is bound to its JSON key by @SerializedName,
 * and the getters and setters only read and write those fields.
 */
package com.velreren.xiangyin.model.pgc;

import com.google.gson.annotations.SerializedName;
import com.velreren.xiangyin.model.PictureInfo;

public class PgcItem {

    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change which key is
     * read.
     */
    @SerializedName("categoryIcon")
    private String categoryIcon;

    /**
     * Read as a nested object; stays null when the key is absent or null.
     */
    @SerializedName("coverPic")
    private PictureInfo coverPic;

    @SerializedName("id")
    private String id;

    /**
     * A primitive, so it stays 0 when the key is absent.
     */
    @SerializedName("pv")
    private int pv;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public PictureInfo getCoverPic() {
        return coverPic;
    }

    public String getId() {
        return id;
    }

    public int getPv() {
        return pv;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCoverPic(PictureInfo coverPic) {
        this.coverPic = coverPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
