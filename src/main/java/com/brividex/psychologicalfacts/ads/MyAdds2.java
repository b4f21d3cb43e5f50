package com.brividex.psychologicalfacts.ads;

import android.app.Activity;

/**
 * MyAdds for a unit given at run time (the test mode's unit).
 */
public class MyAdds2 extends MyAdds {

    public MyAdds2(Activity activity, String adUnit) {
        super(activity, adUnit);
    }
}
