// Stand-in for the fragment animation library: slides the view.
package com.labo.kaji.fragmentanimations;

import android.graphics.Matrix;

public class MoveAnimation extends FragmentAnimation {

    MoveAnimation(int direction, boolean enter, long duration) {
        super(direction, enter, duration);
    }

    public static MoveAnimation create(int direction, boolean enter, long duration) {
        return new MoveAnimation(direction, enter, duration);
    }

    @Override
    void transform(float x, float y, Matrix m) {
        m.setTranslate(x * width, y * height);
    }
}
