/*
 * Shows the privacy policy in a web view with JavaScript on and a progress dialog over it;
 * BackClickListener and PolicyWebViewClient handle the back image and the page events. When the
 * device is offline it loads a copy bundled in the app assets and shows a toast; otherwise it
 * loads the online page.
 */
package elnoren.studio.bottleshooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

public class BottlePrivacyPolicyActivity extends Activity {
	WebView webView;
	ImageView backButton;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_privacy_policy);
		// Back or a tap outside cancels the dialog, so the user can clear it if the page never
		// finishes.
		progressDialog = new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		backButton = findViewById(R.id.fback);
		webView = findViewById(R.id.webView1);
		backButton.setOnClickListener(new BackClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PolicyWebViewClient(this, this));
		if (!(ConnectivityChecker.getInstance(getApplicationContext())
				.isOnline(getApplicationContext()))) {
			progressDialog.show();
			// If loadUrl throws, the dialog is dismissed here because no page load is under way.
			try {
				webView.loadUrl("file:///android_asset/Privacypolicy.html");
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG)
					.show();
		} else {
			progressDialog.show();
			try {
				webView.loadUrl("http://policy.example/privacy-policy.html");
			} catch (Exception e) {
				progressDialog.dismiss();
			}
		}

	}
}
