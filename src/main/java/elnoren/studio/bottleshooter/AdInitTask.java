/*
 * Shows the interstitial ad through AdManager when run; any Exception thrown by that call is
 * caught and dropped.
 */
package elnoren.studio.bottleshooter;

class AdInitTask implements Runnable {
    final BottleMainActivity activity;
    AdInitTask(BottleMainActivity bottleMainActivity) {
        activity = bottleMainActivity;
    }

    @Override 
    public void run() {
        try {
            AdManager.showInterstitial();
        } catch(Exception e) {}
    }

}
