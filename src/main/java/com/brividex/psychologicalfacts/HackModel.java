/*
 * Plain data holder for an id, an entry text and a category name, with an empty constructor, an
 * all-fields constructor and a getter and setter for each field.
 */
package com.brividex.psychologicalfacts;

public class HackModel {
    int id;
    String hack;
    String categoryname;

    public HackModel()
    {
        super();
    }

    public HackModel(int id, String hack, String categoryname)
    {
        super();
        this.id = id;
        this.hack = hack;
        this.categoryname = categoryname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHack() {
        return hack;
    }

    public void setHack(String hack) {
        this.hack = hack;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
}
