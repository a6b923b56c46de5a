/*
 * Plain holder for one post, with every field a string. postData keeps the raw text with any HTML
 * tags: the list renders that text, while copy and share pass it on unchanged.
 */
package com.gartalix.haryanvistatus.model;

/**
 * One post: the server's id, its text (which may hold HTML) and its category id.
 */
public class ShayariDataModel {

    private String id;
    private String postData;
    private String catId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }
}
