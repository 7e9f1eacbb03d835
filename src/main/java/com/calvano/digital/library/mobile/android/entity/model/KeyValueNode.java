/*
 * Stores key and value strings as ORMLite rows that may point to a parent row, forming a tree. The
 * column name constants let queries name the same columns the annotations use.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class KeyValueNode implements Serializable {

    private static final long serialVersionUID = -584916861548645861L;

    public static final String COL_ID = "id";
    public static final String COL_KEY = "key";
    public static final String COL_VALUE = "value";
    public static final String COL_PARENT = "parent";

    /**
     * Define a unique identifier for this row.
     */
    @DatabaseField(id = true, columnName = COL_ID)
    private int id;

    @DatabaseField(columnName = COL_KEY)
    private String key;

    @DatabaseField(columnName = COL_VALUE)
    private String value;

    /**
     * Foreign key to another node. With foreignAutoRefresh, ORMLite fills in the parent's fields
     * when this row is read, not just its id.
     */
    @DatabaseField(columnName = COL_PARENT, foreign = true, foreignAutoRefresh = true)
    private KeyValueNode parent;

    public int getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public void setId(int aId) {
        this.id = aId;
    }

    public void setKey(String aKey) {
        this.key = aKey;
    }

    public void setParent(KeyValueNode aParent) {
        this.parent = aParent;
    }

    public void setValue(String aValue) {
        this.value = aValue;
    }
}
