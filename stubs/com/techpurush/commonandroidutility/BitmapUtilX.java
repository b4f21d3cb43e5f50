// Stand-in for the common utility library: a view drawn into a bitmap.
package com.techpurush.commonandroidutility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtilX {

    public static Bitmap getBitmapFromView2(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
