package elnoren.studio.bottleshooter;

import com.google.android.gms.ads.AdView;

/**
 * Finds the adView and loads a banner into it. Any exception is dropped.
 */
class AdBannerLoader implements Runnable {
    final BottleMainActivity activity;
    AdBannerLoader(BottleMainActivity bottleMainActivity) {
        activity = bottleMainActivity;
    }

    @Override
    public void run() {
        try {
            AdView adView = activity.findViewById(R.id.adView); 
            AdManager.loadBanner(adView); 
        } catch(Exception e) {}
    }
}
