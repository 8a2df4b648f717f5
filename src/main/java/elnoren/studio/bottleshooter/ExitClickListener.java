/*
 * Dialog button handler that saves progress through the main activity and then ends the process
 * with System.exit(0), so saving must come first.
 */
package elnoren.studio.bottleshooter;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final BottleMainActivity activity;
    ExitClickListener(BottleMainActivity bottleMainActivity) {
        activity = bottleMainActivity;
    }

    @Override 
    public void onClick(DialogInterface dialog, int which) {
        activity.saveProgress();
        System.exit(0);
    }
}
