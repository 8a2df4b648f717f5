/*
 * Hosts the game on a surface view and sends drawing and touch to one screen object at a time,
 * chosen by static flags that other classes flip to change screens. The constructor records the
 * screen size, starts sound, loads the font and shared bitmaps, and builds the menu, result, help
 * and loading screens, but leaves gameLevel unset. Each new surface starts a RenderThread on this
 * view, and each destroyed one stops it.
 */
package elnoren.studio.bottleshooter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import elnoren.studio.loading.LoadingScreen;

public class BottleGameCanvas extends SurfaceView implements
SurfaceHolder.Callback {

	/**
	 * Static so that other screens can read the display size without a reference to this view; the
	 * constructor fills it from the display metrics.
	 */
	public static float screenWidth;
	public static float screenHeight;
	public static float screenDensity;
	public static boolean statsActive=false;
	public static boolean titleActive=false;
	public static boolean helpActive=false;
	public static boolean gameLevelActive=false;
	/**
	 * Only this flag is true at start; LoadingScreen clears it and sets titleActive when its frame
	 * count runs out.
	 */
	public static boolean loadingActive=true;
	static RenderThread gameThread;		
	public static Bitmap backgroundBitmap;
	public static Bitmap magazineBitmap;
	public static BottleStage gameLevel;
	public static ResultScreen statsScreen;
	public static HelpScreen helpScreen;
	public static MenuScreen titleScreen;
	public static LoadingScreen loadingScreen;
	public static Context appContext;
	Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	public static Typeface hilariousFont;

	public BottleGameCanvas(Context context, AttributeSet attrs) {

		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
		BottleGameCanvas.appContext=context;
		SoundManager.getInstance();
		SoundManager.init(context);
		SoundManager.loadSounds();
		// The font must be loaded before the LoadingScreen below is built, because that
		// constructor copies hilariousFont into its paint.
		BottleGameCanvas.hilariousFont =  Typeface.createFromAsset(appContext.getAssets(),"Hilarious.ttf");
		backgroundBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background);
		magazineBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.bulletmagazine);
		titleScreen = new MenuScreen();
		statsScreen= new ResultScreen();
		helpScreen= new HelpScreen(context, screenWidth, screenHeight);
		loadingScreen=new LoadingScreen(context, screenWidth, screenHeight);
		screenDensity = appContext.getResources().getDisplayMetrics().densityDpi;
		}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// The first true flag wins, with loading checked first; a set flag whose screen object
			// is still null throws, and the catch only logs it.
			if(loadingActive)
				loadingScreen.draw(canvas, screenWidth, screenHeight);
			else if(gameLevelActive)
				gameLevel.draw(canvas);
			else if(statsActive)
				statsScreen.draw(canvas);
			else if(titleActive)
				titleScreen.draw(canvas);
			else if(helpActive)
				helpScreen.drawHelp(canvas);
			}
			catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch ignores the loading screen and, unlike drawing, checks the result screen first;
		// the event is reported as handled in every case.
		if(statsActive)
			statsScreen.onTouch(event);
		else if(titleActive)
			titleScreen.onTouch(event);
		else if(gameLevelActive)
			gameLevel.onTouch(event);	
		else if(helpActive)
			helpScreen.onTouch(event);	
			return true;
		}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		gameThread = new RenderThread(getHolder(), this);
		gameThread.setRunning(true);
		gameThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread stops with its surface, so a new surface does not add a second one.
		gameThread.setRunning(false);
	}	
}
