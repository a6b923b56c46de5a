/*
 * Plain holder of a category's id and name, both strings; MainActivity gives the "all" cell the id
 * "-1".
 */
package com.gartalix.haryanvistatus.model;

/**
 * One category: the server's id and its name.
 */
public class ShayariCatModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
