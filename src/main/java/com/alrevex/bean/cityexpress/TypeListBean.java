/*
 * Holds one type entry, id and name, read from type_id and type_name, and is Serializable so it
 * can go through Java serialization.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypeListBean implements Serializable {
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("type_name")
    public String typeName;
}
