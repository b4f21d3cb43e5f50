/*
 * Saves each refreshed push registration token into the private MYPREF preferences under the key
 * appkey, overwriting the previous one.
 */
package com.brividex.psychologicalfacts.PushNotification;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String MYPREF = "MYPREF";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("TOKEN: ", "Refreshed token received");

        SharedPreferences sp = getSharedPreferences(MYPREF, MODE_PRIVATE);
        // apply() writes to disk in the background; a null token passed to putString removes the
        // key instead of storing it.
        sp.edit().putString("appkey", refreshedToken).apply();

    }
}
