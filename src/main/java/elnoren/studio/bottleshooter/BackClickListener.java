/*
 * Click handler for the privacy policy screen that calls the activity's onBackPressed, so a tap
 * acts like the back key.
 */
package elnoren.studio.bottleshooter;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BottlePrivacyPolicyActivity activity;
    BackClickListener(BottlePrivacyPolicyActivity bottlePrivacyPolicyActivity) {
        activity = bottlePrivacyPolicyActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
