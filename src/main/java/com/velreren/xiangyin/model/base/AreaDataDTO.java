/*
 * Decodes an area tree with Gson, where each node has a code, name, level and sort value, and its
 * children in subNodes are nodes of the same type, nested as deep as the reply goes.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaDataDTO {

    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("level")
    private Integer level;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key is "sortNo" while the field and accessors spell it sortNO, and the annotation
     * binds them.
     */
    @SerializedName("sortNo")
    private Integer sortNO;

    /**
     * Null, not an empty list, when the key is absent, so a walk over the tree must check each
     * node for null.
     */
    @SerializedName("subNodes")
    private List<AreaDataDTO> subNodes;

    public String getAreaCode() {
        return areaCode;
    }

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Integer getSortNO() {
        return sortNO;
    }

    public List<AreaDataDTO> getSubNodes() {
        return subNodes;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortNO(Integer sortNO) {
        this.sortNO = sortNO;
    }

    public void setSubNodes(List<AreaDataDTO> subNodes) {
        this.subNodes = subNodes;
    }
}
