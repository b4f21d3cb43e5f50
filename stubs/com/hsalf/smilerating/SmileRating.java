// Stand-in for the smiley rating view (not served by the registries): five smileys in a row; a tap
// picks one and reports it to the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int[] COLORS = {0xFFC62828, 0xFFEF6C00, 0xFFF9A825, 0xFF7CB342, 0xFF2E7D32};

    private OnSmileySelectionListener listener;
    private int selected = -1;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = TERRIBLE; i <= GREAT; i++) {
            final int smiley = i;
            // Each smiley here is a coloured text label with its name, where the library draws
            // animated smiley faces.
            TextView face = new TextView(context);
            face.setText(NAMES[i]);
            face.setTextColor(0xFFFFFFFF);
            face.setBackgroundColor(COLORS[i]);
            face.setGravity(Gravity.CENTER);
            face.setPadding(0, 24, 0, 24);
            face.setOnClickListener(v -> {
                boolean reselected = selected == smiley;
                selected = smiley;
                if (listener != null) {
                    listener.onSmileySelected(smiley, reselected);
                }
            });
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }
}
