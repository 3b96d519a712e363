/*
 * Read-only holder of a PGC category, filled by Gson; it maps only id and name.
 */
package com.velreren.xiangyin.model.pgc;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a PGC category entry.
 */
public class PgcClassifyItem {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
