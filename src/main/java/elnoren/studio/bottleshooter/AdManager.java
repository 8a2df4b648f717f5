/*
 * Wraps the mobile ads library in static calls: loadInterstitial builds and requests a full-screen
 * ad kept in one shared field, showInterstitial shows it once loaded, and loadBanner requests an
 * ad into a given view. Every call swallows exceptions.
 */
package elnoren.studio.bottleshooter;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

	static InterstitialAd interstitialAd = null;

	public static void showInterstitial() {
		// Before loadInterstitial runs, the field is null and the exception is caught, so nothing
		// shows.
		try {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} 
		} catch (Exception e) {
		}
	}

	public static void loadInterstitial(Context context) {
		try {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(context.getString(R.string.full));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	public static void loadBanner(AdView adView) {
		try { 
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}		
	}
}
