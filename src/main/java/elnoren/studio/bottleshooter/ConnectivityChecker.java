/*
 * Reports whether the device has a connected network, through one shared instance.
 */
package elnoren.studio.bottleshooter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

	ConnectivityManager connectivityManager;
	boolean connected = false;
	static Context appContext;
	private static ConnectivityChecker instance = new ConnectivityChecker();
	
	 public static ConnectivityChecker getInstance(Context ctx) {
		    // Only stores the context in a static field; isOnline uses the context passed to it
		    // instead.
		    appContext = ctx;
		    return instance;
		  }
	 
	public boolean isOnline(Context context) {
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			connected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
			return connected;
 
		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("connectivity", e.toString());
		}
		// After an exception this returns the result of the last call that got this far, or false
		// if there was none.
		return connected;
	}
}
