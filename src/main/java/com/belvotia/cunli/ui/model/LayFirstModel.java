/*
 * Gson model for a response holding a result flag and a list of category entries, each entry
 * carrying its own id, a type id, a name, a parent id, a priority and a child flag; only fields
 * marked @Expose take part when Gson is set to require that annotation.
 */
package com.belvotia.cunli.ui.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LayFirstModel {

    @Expose
    @SerializedName("result")
    public boolean result;
    @Expose
    @SerializedName("data")
    public List<Lay> data;


    public class Lay{

        @Expose
        @SerializedName("catId")
        public int catId;
        @Expose
        @SerializedName("typeId")
        public int typeId;
        @Expose
        @SerializedName("catName")
        public String catName;
        @Expose
        @SerializedName("parentId")
        public int parentId;
        @Expose
        @SerializedName("priority")
        public int priority;
        @Expose
        @SerializedName("child")
        public boolean child;

    }

}
