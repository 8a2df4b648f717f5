/*
 * Runs the title screen and its menu. draw paints the background, and while menuOpen is set,
 * drawMenu adds a dark overlay, the NewGame button and, from round 2 on, Continue. onTouch only
 * records the ACTION_DOWN point and handles the play, help, rate, developer and privacy areas. The
 * NewGame and Continue areas are tested inside drawMenu against that stored point, so those
 * presses act on the next drawn frame. startNewGame, setLevel, resetGame and restoreProgress write
 * static state in BottleStage, Projectile and ResultScreen that the game screens share.
 */
package elnoren.studio.bottleshooter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

public class MenuScreen
{
    /**
     * Static, so it is shared by all instances; it holds the last value passed to setLevel.
     */
    static int level;
    boolean menuOpen;
    /**
     * touchX and touchY keep the last ACTION_DOWN point until the next one, so drawMenu tests the
     * same point on every frame.
     */
    float touchX;
    float touchY;
    RectF screenRect;
    Paint shadowPaint=new Paint();
    Paint bitmapPaint=new Paint();
    Rect backgroundSrcRect;
    RectF newGameButton;
    RectF continueButton;
    Rect buttonSrcRect;
    RectF overlayRect;

    Paint textPaint=new Paint();

    RectF helpButton;
    RectF privacyPolicyButton;
    RectF rateButton;
    RectF developerPageButton;
    Bitmap backgroundBitmap;
    /**
     * Screen size is copied once when the object is built. BottleGameCanvas must already hold it,
     * and later changes are not seen here.
     */
    float screenHeight= BottleGameCanvas.screenHeight;
    float screenWidth= BottleGameCanvas.screenWidth;


    /**
     * Button areas are fractions of screen size. On a 1080x1920 screen NewGame spans x 378 to 756
     * and y 768 to 864, and play spans x 378 to 648 and y 960 to 1248. The BottleGameCanvas
     * bitmaps and appContext must be ready before this runs.
     */
    public MenuScreen()
    {
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        shadowPaint.setColor(Color.BLACK);
        textPaint.setTextSize(screenWidth*0.05f);
        textPaint.setTypeface(BottleStage.font);
        textPaint.setAntiAlias(true);
        shadowPaint.setAlpha(150);
        textPaint.setColor(Color.WHITE);
        screenRect=new RectF(0,0,screenWidth,screenHeight);
        backgroundSrcRect=new Rect(0,0, BottleGameCanvas.backgroundBitmap.getWidth(), BottleGameCanvas.backgroundBitmap.getHeight());
        buttonSrcRect=new Rect(0,0, BottleGameCanvas.magazineBitmap.getWidth(), BottleGameCanvas.magazineBitmap.getHeight());
        newGameButton=new RectF(screenWidth*0.35f,screenHeight*0.4f,screenWidth*0.7f,screenHeight*0.45f);
        // Continue shares NewGame's left, right and height, with its top moved to 0.7 of screen
        // height.
        continueButton=new RectF(newGameButton.left,screenHeight*0.7f,newGameButton.right,screenHeight*0.7f+newGameButton.height());
        overlayRect=new RectF(0,0,screenWidth,screenHeight);
        helpButton=new RectF(screenWidth*0.32f,screenHeight*0.88f,screenWidth*0.53f,screenHeight*0.96f);
        rateButton=new RectF(screenWidth*0.72f,screenHeight*0.89f,screenWidth*0.95f,screenHeight*0.97f);
        developerPageButton=new RectF(screenWidth*0.1f,screenHeight*0.85f,screenWidth*0.29f,screenHeight*0.93f);
        privacyPolicyButton=new RectF(screenWidth*0.78f,screenHeight*0.75f,screenWidth*0.95f,screenHeight*0.87f);
        backgroundBitmap= BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(),R.drawable.backg);
        playButton=new RectF(screenWidth*0.35f,screenHeight*0.5f,screenWidth*0.6f,screenHeight*0.65f);

    }

    public static void restoreProgress()
    {
        // drawMenu shows Continue only when round is above 1, so this copy decides whether it
        // appears.
        BottleStage.round= ResultScreen.level;
    }
    /**
     * Zeroes the stage and projectile values that setLevel assigns, except offsetY, bottleCount
     * and speedScale. It also restores the ResultScreen snapshot and empties the debris and bottle
     * slot lists.
     */
    public static void resetGame()
    {
        BottleStage.slotWidth=0;
        BottleStage.sagOffset=0;
        BottleStage.bottleSpacing=0;
        BottleStage.startPoint=null;
        BottleStage.comboCount=0;
        ResultScreen.restoreSnapshot();
        Projectile.trailPoints=null;
        Projectile.baseStep=0;
        Projectile.velocity=0;
        Projectile.phaseOneEnd=0;
        Projectile.frameCounter=0;
        Projectile.lockTime=0;
        BottleStage.backDebris.clear();
        BottleStage.frontDebris.clear();
        BottleStage.bottleSlots.clear();

    }
    RectF playButton;

    /**
     * Only levels 1 and 2 set anything. Any other value is stored in the static level and changes
     * nothing else. Case 1 assigns neither baseStep nor speedScale.
     */
    public  void setLevel(int lv)
    {
        level=lv;
        switch(level)
        {
            case 1:
            {
                BottleStage.slotWidth=screenWidth*0.07f;
                BottleStage.sagOffset=screenHeight*0.15f;
                BottleStage.bottleSpacing=screenWidth*0.15f;
                BottleStage.startPoint=new StartPoint(screenWidth*0.1f, screenHeight*0.32f);
                BottleStage.offsetY=screenHeight*0.46f;
                BottleStage.bottleCount=6;
                Projectile.trailPoints=new float[]{103,95,90,85,79,74.3f,60};
                // Speed scales with screen height at 0.224 of it, for example 430.08 on a
                // 1920-tall screen.
                Projectile.velocity=screenHeight*0.01f*22.4f;
                Projectile.phaseOneEnd=5;
                Projectile.frameCounter=10;
                Projectile.lockTime=5;
                Projectile.configureSlow();

                break;
            }
            case 2:
            {
                BottleStage.slotWidth=screenWidth*0.05f;
                BottleStage.sagOffset=screenHeight*0.1f;
                BottleStage.bottleSpacing=screenWidth*0.125f;
                BottleStage.startPoint=new StartPoint(screenWidth*0.1f, screenHeight*0.36f);
                BottleStage.offsetY=screenHeight*0.45f;
                BottleStage.bottleCount=7;
                Projectile.trailPoints=new float[]{100,98,92,88,85,81,77};
                // 0.0008 of screen width, for example 0.864 on a 1080-wide screen.
                Projectile.baseStep=screenWidth*0.0008f;
                Projectile.velocity=screenHeight*0.01f*22.5f;
                Projectile.phaseOneEnd=5;
                Projectile.frameCounter=11;
                Projectile.lockTime=8;
                Projectile.speedScale=0.07f;
                break;
            }

        }

    }
    public void draw(Canvas canvas)
    {

           // The background is always drawn, and the menu layer only after the play area has been
           // pressed.
           canvas.drawBitmap(backgroundBitmap,backgroundSrcRect,screenRect,bitmapPaint);
            if(menuOpen)
                drawMenu(canvas);
    }


   /**
    * Only ACTION_DOWN is handled. Hit tests use strict comparisons, so a touch exactly on an edge
    * misses, and the first matching area in this chain wins.
    */
   public void onTouch(MotionEvent e)
   {

       switch(e.getAction())
       {
           case MotionEvent.ACTION_DOWN:
           {
               touchX=e.getX();
               touchY=e.getY();
               // Play opens the menu and restores the saved round first, so the next drawMenu
               // already knows whether to show Continue.
               if(touchX>playButton.left&&touchX<playButton.right&&touchY>playButton.top&&touchY<playButton.bottom)
               {
                  menuOpen=true;
                  restoreProgress();
              }
              else if(touchX>developerPageButton.left&&touchX<developerPageButton.right&&touchY>developerPageButton.top&&touchY<developerPageButton.bottom)
              {
                  try
                  {
                      BottleMainActivity.instance.openDeveloperPage();
                  }
                  catch(Exception ex)
                  {
                      // failures to open the page are ignored
                  }
              }
              else if(touchX>helpButton.left&&touchX<helpButton.right&&touchY>helpButton.top&&touchY<helpButton.bottom)
              {
                // Only these two BottleGameCanvas flags change here.
                BottleGameCanvas.titleActive=false;
                BottleGameCanvas.helpActive=true;

              }
               else if(touchX>rateButton.left&&touchX<rateButton.right&&touchY>rateButton.top&&touchY<rateButton.bottom)
               {
                   BottleMainActivity.instance.rateApp();

               }
               else if(touchX>privacyPolicyButton.left&&touchX<privacyPolicyButton.right&&touchY>privacyPolicyButton.top&&touchY<privacyPolicyButton.bottom)
                BottleMainActivity.instance.openPrivacyPolicy();
               break;
           }
           default:
           {

           }
       }
   }
    public void drawMenu(Canvas canvas)
    {
        canvas.drawRect(overlayRect,shadowPaint);
        canvas.drawBitmap(BottleGameCanvas.magazineBitmap,buttonSrcRect,newGameButton,bitmapPaint);
        canvas.drawText("NewGame",newGameButton.left+(newGameButton.width()/2)-textPaint.measureText("NewGame")/2,newGameButton.top+textPaint.getTextSize(),textPaint);
        // Continue is drawn only from round 2. Its hit test below repeats the same check, so a
        // button that is not drawn cannot be pressed.
        if( BottleStage.round>1)
        {
        canvas.drawBitmap(BottleGameCanvas.magazineBitmap,buttonSrcRect,continueButton,bitmapPaint);
        canvas.drawText("Continue",continueButton.left+(continueButton.width()/2)-textPaint.measureText("Continue")/2,continueButton.top+textPaint.getTextSize(),textPaint);
        }
        // Both log calls run on every frame while the menu is open.
        Log.i("  REct "," L "+newGameButton.left+" R "+newGameButton.right+" t "+newGameButton.top+" b "+newGameButton.bottom);
        Log.i(" touch","x "+touchX+" y "+touchY);
        // startNewGame resets scores and sets round 1, then setLevel writes the level 1 layout,
        // and only then is the new BottleStage built. Clearing menuOpen stops drawMenu, and with
        // it this test, on later frames.
        if(touchX>newGameButton.left&&touchX<newGameButton.right&&touchY>newGameButton.top&&touchY<newGameButton.bottom)
        {
            startNewGame();
            setLevel(1);
            BottleGameCanvas.gameLevel=new BottleStage();
            BottleGameCanvas.gameLevelActive=true;
            BottleGameCanvas.titleActive=false;
            menuOpen=false;
        }
        else if(touchX>continueButton.left&&touchX<continueButton.right&&touchY>continueButton.top&&touchY<continueButton.bottom&&BottleStage.round>1)
        {
           // Unlike NewGame, this keeps the current score, ammo counts and round, and only reloads
           // the level 1 layout.
           setLevel(1);
           BottleGameCanvas.gameLevel=new BottleStage();
           BottleGameCanvas.gameLevelActive=true;
           BottleGameCanvas.titleActive=false;
           menuOpen=false;
           BottleStage.obstacles.clear();
        }

       // Runs on every menu frame while ResultScreen.level is at least 1. It also runs right after
       // a NewGame press, because startNewGame sets that level to 1. Either way, obstacles ends up
       // holding just these two obstacles.
       if(ResultScreen.level>=1)
       {
           BottleStage.obstacles.clear();
           BottleStage.obstacles.add(new Obstacle(0,0,1));
           BottleStage.obstacles.add(new Obstacle(0,0,2));
           BottleGameCanvas.statsScreen.resetObstacles();
       }

    }
    /**
     * Clears saved progress in ResultScreen and live counts in BottleStage, sets target score 20
     * and round 1, and picks sinkInterval by screen density.
     */
    public void startNewGame()
    {
        ResultScreen.level =1;
        ResultScreen.savedGrenades=0;
        ResultScreen.savedSpikeballs =0;
        ResultScreen.savedStones =0;
        ResultScreen.savedScore =0;
        BottleStage.targetScore=20;
        BottleStage.score=0;
        BottleStage.ammoGrenadeCount=0;
        BottleStage.ammoSpikeCount=0;
        BottleStage.ammoStoneCount=0;
        BottleStage.comboCount=0;
        BottleStage.round=1;
        BottleStage.obstacles.clear();
        // Screens denser than high density get interval 3, others 6.
        if(BottleGameCanvas.screenDensity>DisplayMetrics.DENSITY_HIGH) {
            BottleStage.sinkInterval = 3;
        }
        else
        {
            BottleStage.sinkInterval = 6;
        }
    }
}
