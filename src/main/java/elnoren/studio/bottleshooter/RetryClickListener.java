/*
 * Dialog button handler that calls the main activity's rateApp whenever it is clicked, whatever
 * button index is passed.
 */
package elnoren.studio.bottleshooter;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final BottleMainActivity activity;
    RetryClickListener(BottleMainActivity bottleMainActivity) {
        activity = bottleMainActivity;
    }

    @Override 
    public void onClick(DialogInterface dialog, int which) {
        activity.rateApp();
    }
}
