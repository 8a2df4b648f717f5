/*
 * Opens the privacy policy activity directly and calls its WebView client by hand. It checks which
 * page loads online and offline, that the wait dialog closes when a page finishes, and how load
 * errors and the back image behave.
 */
package elnoren.studio.bottleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PrivacyPolicyTest extends GameTestBase {

	BottlePrivacyPolicyActivity policy;
	WebView web;

	void open() {
		policy = Robolectric.buildActivity(BottlePrivacyPolicyActivity.class).setup().get();
		web = policy.findViewById(R.id.webView1);
	}

	@Test
	public void onlineLoadsTheHostedPageAndAFinishedPageClosesTheWaitDialog() {
		open();
		assertTrue(policy.progressDialog.isShowing());
		assertEquals("http://policy.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView finishes no load, so onPageFinished is called directly, as the
		// platform would call it.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(policy.progressDialog.isShowing());
	}

	@Test
	public void offlineLoadsTheBundledPageAndAsksForInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity takes itself to be offline; this must be set before
		// open creates the activity.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open();
		assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anErrorShowsAsAToastAndTheBackImageReturns() {
		open();
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://policy.example/privacy-policy.html");
		// The toast shows the description string passed to onReceivedError.
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
		// fback is the back image, and clicking it finishes the activity.
		policy.findViewById(R.id.fback).performClick();
		assertTrue(policy.isFinishing());
	}
}
