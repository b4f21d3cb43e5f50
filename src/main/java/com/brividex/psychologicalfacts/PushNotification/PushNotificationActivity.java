/*
 * Builds a notification JSON payload and posts it to the Firebase Cloud Messaging send endpoint
 * with OkHttp, on an AsyncTask so that the blocking network call stays off the main thread. One
 * variant addresses an array of registration tokens and the other addresses a topic. Both send the
 * same title, body and icon fields and the same two headers. The public sendNoti handler triggers
 * only the topic variant. Results and errors are written to the debug log only, so a caller never
 * learns whether delivery succeeded.
 */
package com.brividex.psychologicalfacts.PushNotification;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brividex.psychologicalfacts.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
    }

    /**
     * The media type tags both request bodies as UTF-8 JSON.
     */
    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns at once, before the request runs. The network call happens later on a background
     * thread.
     */
    private void sendNotification1(final JSONArray regToken) {
        new AsyncTask<Void, Void, Void>() {

            protected Void doInBackground(Void... params) {
                // Any failure, whether in JSON building, the network call or a missing response
                // body, lands in the catch below and is only logged.
                try {
                    String tokenKey = "YOUR_FCM_SERVER_KEY";
                    String projectid = "YOUR_FCM_PROJECT_ID";

                    OkHttpClient client = new OkHttpClient();
                    JSONObject mainObjData = new JSONObject();
                    JSONObject notiObjData = new JSONObject();
                    notiObjData.put("body", "Hi this is Jordan Reed");
                    notiObjData.put("title", "Welcome");
                    notiObjData.put("icon", "https://upload.wikimedia.org/wikipedia/commons/thumb/b/b6/Image_created_with_a_mobile_phone.png/1200px-Image_created_with_a_mobile_phone.png");

                    mainObjData.put("notification", notiObjData);
                    // The JSONArray is put in as given, so each token in it gets this same
                    // notification.
                    mainObjData.put("registration_ids", regToken);

                    RequestBody body = RequestBody.create(JSON, mainObjData.toString());
                    Request request = new Request.Builder()
                            .header("Authorization", "key=" + tokenKey)
                            .header("project_id", projectid)
                            .url("https://fcm.googleapis.com/fcm/send")
                            .post(body)
                            .build();
                    // execute() blocks until the server answers, which is why it runs inside
                    // doInBackground.
                    Response response = client.newCall(request).execute();
                    // string() reads the whole body and closes it. The text is logged so the
                    // server's reply can be inspected.
                    String finalResponse = response.body().string();
                    Log.d("===>TAG===>", "" + finalResponse);
                } catch (Exception e) {
                    Log.d("===>TAG===>", e.getMessage() + "");

                }
                return null;
            }
        }.execute();
    }

    /**
     * Sends the same payload, but the "to" key targets the test topic instead of individual
     * tokens.
     */
    private void sendNotificationTopics() {
        new AsyncTask<Void, Void, Void>() {

            protected Void doInBackground(Void... params) {
                try {
                    String tokenKey = "YOUR_FCM_SERVER_KEY";
                    String projectid = "YOUR_FCM_PROJECT_ID";

                    OkHttpClient client = new OkHttpClient();
                    JSONObject mainObjData = new JSONObject();
                    JSONObject notiObjData = new JSONObject();
                    notiObjData.put("body", "Hi this is Jordan Reed");
                    notiObjData.put("title", "Welcome");
                    notiObjData.put("icon", "https://upload.wikimedia.org/wikipedia/commons/thumb/b/b6/Image_created_with_a_mobile_phone.png/1200px-Image_created_with_a_mobile_phone.png");

                    mainObjData.put("notification", notiObjData);
                    mainObjData.put("to", "/topics/test");

                    RequestBody body = RequestBody.create(JSON, mainObjData.toString());
                    // The URL is read from the psychofacts.fcmUrl system property when it is set,
                    // and falls back to the FCM endpoint otherwise.
                    Request request = new Request.Builder()
                            .header("Authorization", "key=" + tokenKey)
                            .header("project_id", projectid)
                            .url(System.getProperty("psychofacts.fcmUrl", "https://fcm.googleapis.com/fcm/send"))
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    // The body is read only to consume and close it. Unlike the token variant, the
                    // reply is not logged.
                    response.body().string();
                } catch (Exception e) {
                    Log.d("===>TAG===>", e.getMessage() + "");

                }
                return null;
            }
        }.execute();
    }

    /**
     * The public (View) signature fits an XML onClick handler. The view argument is ignored.
     */
    public void sendNoti(View view) {
        sendNotificationTopics();
    }
}
