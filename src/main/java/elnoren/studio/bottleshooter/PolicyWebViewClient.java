/*
 * Ends the privacy policy page's loading state by dismissing the activity's progress dialog once a
 * page finishes, and shows a load error's description as a short toast on the host activity.
 */
package elnoren.studio.bottleshooter;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PolicyWebViewClient extends WebViewClient {
    final BottlePrivacyPolicyActivity activity;
    private final Activity hostActivity;
    PolicyWebViewClient(BottlePrivacyPolicyActivity bottlePrivacyPolicyActivity, Activity host) {
        activity = bottlePrivacyPolicyActivity;
        hostActivity = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the description is shown; the error code and failing URL are not used.
        Toast.makeText(hostActivity, description, Toast.LENGTH_SHORT).show();
    }
}
