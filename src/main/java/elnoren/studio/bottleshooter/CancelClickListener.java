/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button index is
 * passed; nothing else changes.
 */
package elnoren.studio.bottleshooter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BottleMainActivity activity;
    CancelClickListener(BottleMainActivity bottleMainActivity) {
        activity = bottleMainActivity;
    }

    @Override 
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
