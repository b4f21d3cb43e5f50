/*
 * Holds one advertisement record: an integer ID, three link strings, a category and two flag
 * strings, read and written through plain getters and setters. Instances are built either by the
 * all-fields constructor or, empty, by the no-argument one and filled afterwards.
 */
package com.brividex.psychologicalfacts.Advertisement;

public class AdvertiseModel {

    /**
     * Gson, as used by the Retrofit call in MyWebService, maps JSON keys to these exact field
     * names, so renaming a field changes which key it reads.
     */
    int ID;
    String Link1;
    String Link2;
    String Link3;
    String Category;
    String FAV;
    String DEL_FLAG;

    public AdvertiseModel() {

    }

    public AdvertiseModel(int ID, String link1, String link2, String link3, String category, String FAV, String DEL_FLAG) {
        this.ID = ID;
        this.Link1 = link1;
        this.Link2 = link2;
        this.Link3 = link3;
        this.Category = category;
        this.FAV = FAV;
        this.DEL_FLAG = DEL_FLAG;
    }


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLink1() {
        return Link1;
    }

    public void setLink1(String link1) {
        this.Link1 = link1;
    }

    public String getLink2() {
        return Link2;
    }

    public void setLink2(String link2) {
        this.Link2 = link2;
    }

    public String getLink3() {
        return Link3;
    }

    public void setLink3(String link3) {
        this.Link3 = link3;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        this.Category = category;
    }

    public String getFAV() {
        return FAV;
    }

    public void setFAV(String FAV) {
        this.FAV = FAV;
    }

    public String getDEL_FLAG() {
        return DEL_FLAG;
    }

    public void setDEL_FLAG(String DEL_FLAG) {
        this.DEL_FLAG = DEL_FLAG;
    }
}
