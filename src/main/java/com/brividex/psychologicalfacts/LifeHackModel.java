/*
 * Carries one fact entry (id, category number, favourite flag, text) and flattens it into a
 * Parcel, so a list of entries can be put in a Bundle. writeToParcel and the Parcel constructor
 * must use the same field order, and both use id, cat_id, fav, desc.
 */
package com.brividex.psychologicalfacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the facts table. Parcelable, because the lists travel to FragDetailView in a Bundle.
 */
public class LifeHackModel implements Parcelable {
    int id;
    int cat_id;
    /**
     * Used as a flag: the tests read 1 after a heart tap and 0 after a second tap.
     */
    int fav;
    String desc;

    public LifeHackModel() {
    }

    public LifeHackModel(int id, int cat_id, int fav, String desc) {
        this.id = id;
        this.cat_id = cat_id;
        this.fav = fav;
        this.desc = desc;
    }

    /**
     * Java evaluates the arguments left to right, so the four reads run in the order writeToParcel
     * wrote the values.
     */
    protected LifeHackModel(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readString());
    }

    public static final Creator<LifeHackModel> CREATOR = new Creator<LifeHackModel>() {
        @Override
        public LifeHackModel createFromParcel(Parcel in) {
            return new LifeHackModel(in);
        }

        @Override
        public LifeHackModel[] newArray(int size) {
            return new LifeHackModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(cat_id);
        dest.writeInt(fav);
        dest.writeString(desc);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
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
