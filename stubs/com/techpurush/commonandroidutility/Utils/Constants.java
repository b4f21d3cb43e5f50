// Stand-in for the common utility library: sharing a text with an image.
package com.techpurush.commonandroidutility.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Constants {

    /**
     * A send chooser with the text and the image, limited to WhatsApp when asked.
     */
    public static void share(Activity activity, String text, Uri imageUri, boolean toWhatsApp) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imageUri == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (toWhatsApp) {
            intent.setPackage("com.whatsapp");
        }
        activity.startActivity(Intent.createChooser(intent, "Share with"));
    }
}
