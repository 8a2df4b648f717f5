/*
 * Asks AdManager to load an interstitial for the held main activity when run; any Exception from
 * the load is caught and ignored.
 */
package elnoren.studio.bottleshooter;

class InterstitialLoader implements Runnable {
    final BottleMainActivity activity;
    InterstitialLoader(BottleMainActivity bottleMainActivity) {
        activity = bottleMainActivity;
    }

    @Override
    public void run() {
        try { 
            AdManager.loadInterstitial(activity); 
        } catch(Exception e) {}
    }
    
}
