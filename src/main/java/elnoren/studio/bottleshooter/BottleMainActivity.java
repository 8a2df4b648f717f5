/*
 * Shows the game layout full screen with the display kept on, and keeps a static reference to
 * itself for other classes. It links the game's static state to the platform: it saves and
 * restores progress in the activity's private preferences, starts ad loading, opens store and
 * policy pages, and turns the back key into screen changes.
 */
package elnoren.studio.bottleshooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

public class BottleMainActivity extends Activity {

	public static BottleMainActivity instance;
	public int launchCount=0;

	public BottleMainActivity(){
		// Set in the constructor, so instance points at the activity created most recently.
		instance = this;
	}

	public void loadInterstitial(){
		// Both ad methods post their work with runOnUiThread, so the work runs on the UI thread
		// whichever thread calls them.
		runOnUiThread(new InterstitialLoader(BottleMainActivity.this));
	}

	public void showInterstitial(){
		runOnUiThread(new AdInitTask(BottleMainActivity.this));
	}

	/**
	 * Keys must match loadProgress.
	 */
	public void saveProgress() {
		// commit writes before it returns. Ammo and score come from ResultScreen's saved copies,
		// not the live BottleStage counts, while the target score and the sink interval (key
		// "timedelay") come straight from BottleStage.
		SharedPreferences sharedPreferences=this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("LevelNumber", ResultScreen.level);
		editor.putInt("Grenades", ResultScreen.savedGrenades);
		editor.putInt("Spikeballs", ResultScreen.savedSpikeballs);
		editor.putInt("Stones", ResultScreen.savedStones);
		editor.putInt("TotalScore", ResultScreen.savedScore);
		editor.putInt("targetScore", BottleStage.targetScore);
		editor.putInt("timedelay", BottleStage.sinkInterval);
		editor.commit();
	}
	
	public void loadProgress() {
		SharedPreferences sharedPreferences=this.getPreferences(MODE_PRIVATE);
		// Missing keys give level 1 and zero for everything else; each ammo count goes both to
		// BottleStage and to ResultScreen's saved copy, and the live score starts from the saved
		// total.
		ResultScreen.level=sharedPreferences.getInt("LevelNumber",1);
		BottleStage.ammoGrenadeCount=sharedPreferences.getInt("Grenades", 0);
		ResultScreen.savedGrenades=BottleStage.ammoGrenadeCount;
		BottleStage.ammoSpikeCount=sharedPreferences.getInt("Spikeballs",0);
		ResultScreen.savedSpikeballs=BottleStage.ammoSpikeCount;
		BottleStage.ammoStoneCount=sharedPreferences.getInt("Stones",0);
		ResultScreen.savedStones=BottleStage.ammoStoneCount;
		ResultScreen.savedScore=sharedPreferences.getInt("TotalScore", 0);		
		BottleStage.targetScore=sharedPreferences.getInt("targetScore",0);
		BottleStage.score=ResultScreen.savedScore;		
		BottleStage.sinkInterval=sharedPreferences.getInt("timedelay",0);
	}

	public void rateApp() {
		try
		{
			// If no app can open the store link, the exception is swallowed and the tap does
			// nothing.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getPackageName())));
		}
		catch (Exception e) {
		}
	}

	public void openDeveloperPage() {
		try
		{
			String devPage = "https://play.google.com/store/apps/developer?id=";
			devPage += getResources().getString(R.string.moreapp);
			
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(devPage)));
		}
		catch (Exception e) {
		}
	}
	
	public void openPrivacyPolicy() {
		startActivity(new Intent(this,BottlePrivacyPolicyActivity.class));		
	}

	@Override
	public void onBackPressed() {
		if(BottleGameCanvas.titleActive)	{
			AlertDialog.Builder dialogB;

			dialogB = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			dialogB.setCancelable(false);
			dialogB.setTitle("Do You Want To Exit?").setIcon(R.drawable.ic_launcher);
			dialogB.setPositiveButton("Yes",new ExitClickListener(this));
			dialogB.setNeutralButton("Rate It",new RetryClickListener(this));
			dialogB.setNegativeButton("No",new CancelClickListener(this));
			dialogB.show();
		}	else if(BottleGameCanvas.gameLevelActive) {
			BottleGameCanvas.gameLevelActive=false;	
			BottleGameCanvas.titleActive=true;	
			MenuScreen.resetGame();
			showInterstitial();
		}else if(BottleGameCanvas.helpActive) {
			BottleGameCanvas.helpActive=false;
			BottleGameCanvas.titleActive=true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.activity_main);
		
		launchCount=0;
		runOnUiThread(new AdBannerLoader(BottleMainActivity.this));		
		loadInterstitial();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skipping the load while a level exists keeps a returning activity from overwriting live
		// game state with saved values.
		if(BottleGameCanvas.gameLevel==null)
			loadProgress();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
