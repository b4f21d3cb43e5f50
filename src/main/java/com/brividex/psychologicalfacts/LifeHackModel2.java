/*
 * Holds one hack row. Unlike LifeHackModel, its category is a String, such as "12" in the tests,
 * and it is not Parcelable.
 */
package com.brividex.psychologicalfacts;

/**
 * One row of the hacks table, whose category is stored as text.
 */
public class LifeHackModel2 {
    int id;
    String cat;
    /**
     * The tests read this back as 1 after setFav(id, 1) and as 0 after it is cleared.
     */
    int fav;
    String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
