/*
 * Callback that the adapter calls with the tapped item view and its adapter position.
 */
package com.brividex.psychologicalfacts.activities;

import android.view.View;

interface ClickListener {
    void itemclicked(View view, int position);
}
