/*
 * Holds a category's number and name, set once in the constructor and read through the two
 * getters; there are no setters.
 */
package com.brividex.psychologicalfacts.models;

/**
 * One record of databases/cat.json.
 */
public class CatModel {
    int CATEGORY_ID;
    String CATEGORY_NAME;

    public CatModel(int CATEGORY_ID, String CATEGORY_NAME) {
        this.CATEGORY_ID = CATEGORY_ID;
        this.CATEGORY_NAME = CATEGORY_NAME;
    }

    public int getCATEGORY_ID() {
        return CATEGORY_ID;
    }

    public String getCATEGORY_NAME() {
        return CATEGORY_NAME;
    }
}
