/*
 * For each category from getAllCat, the category's entries are fetched and decrypted through
 * DailyThoughts.decrypt. The first entry in a category that matches ends the scan of that
 * category, and checking resumes with the next one. A JSONException from the helper stops the
 * whole scan and is only printed.
 */
package com.brividex.psychologicalfacts;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brividex.psychologicalfacts.frags.DailyThoughts;
import com.brividex.psychologicalfacts.models.CatModel;
import com.techpurush.commonandroidutility.DialogUtils;
import com.techpurush.commonandroidutility.SharedPrefUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Decrypts every entry of every category with the stored "appname". It alerts on entries whose
 * text contains "Crows".
 */
public class TestActivity extends AppCompatActivity {
    DBAssetHelper dbAssetHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        dbAssetHelper=new DBAssetHelper(this);

        try {
            ArrayList<CatModel> cats=dbAssetHelper.getAllCat();
            for (CatModel cat:cats) {
                ArrayList<LifeHackModel> desc=dbAssetHelper.getUserData(cat.getCATEGORY_ID());
                for(LifeHackModel lifeHackModel : desc) {
                    // The key is read from shared preferences again for each entry.
                    String decrypt1 = DailyThoughts.decrypt(lifeHackModel.getDesc(), SharedPrefUtils.getStringData(this, "appname"));
                    if (decrypt1.contains("Crows")) {
                        DialogUtils.alert(getContext(), decrypt1);
                        // This leaves only the inner loop, so each category raises at most one
                        // alert.
                        break;
                    }
                }


            }
        } catch (JSONException e) {
            // Categories not reached before the exception are not checked.
            e.printStackTrace();
        }

    }
    /**
     * A plain Java entry point that Android never calls; it only prints "Hi".
     */
    public static void main(String[] args) {
        System.out.println( "Hi");
    }

    /**
     * Gives DialogUtils this activity as its context.
     */
    private Activity getContext() {
        return this;
    }
}
