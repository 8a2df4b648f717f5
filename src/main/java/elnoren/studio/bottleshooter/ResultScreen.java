/*
 * Shows the end-of-level result over the dimmed background and handles taps on its home,
 * next-or-retry and rate buttons. draw picks cleared or failed by comparing BottleStage.score with
 * targetScore and stores the choice in buttonLabel, which onTouch reads, so a tap before any draw
 * takes the retry path. nextLevel snapshots score and ammo into static fields, raises level and
 * the target; retryLevel resets the game and puts back the saved score. Both then re-anchor the
 * stage's obstacles.
 */
package elnoren.studio.bottleshooter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * End-of-level screen showing the result, with home, next-or-retry and rate buttons.
 */
public class ResultScreen {
    float touchX;
    float touchY;
    
    float screenWidth = BottleGameCanvas.screenWidth;
    float screenHeight = BottleGameCanvas.screenHeight; 

    /**
     * Static and shared by every result screen, starting at 1; nextLevel raises it and targetScore
     * is computed from it, apart from MenuScreen.level.
     */
    static int level = 1;
    Rect backgroundSrc;
    RectF backgroundRect; 
    RectF overlayRect;
    Paint boxPaint;
    Paint textPaint;
    
    Bitmap homeIcon;
    Rect homeIconSrc;
    RectF homeButton;
    
    Bitmap nextIcon;
    Bitmap retryIcon;
    Rect retryIconSrc;
    Rect buttonSrc;
    RectF nextButton;
    RectF spareButton;
    
    Bitmap rateIcon;
    Rect rateIconSrc;
    RectF rateButton;
    
    String buttonLabel = "";
    String message;
    Paint dimPaint;
    
    /**
     * Filled by nextLevel; retryLevel reads savedScore and restoreSnapshot copies all four back
     * into BottleStage.
     */
    static int savedScore;
    static int savedGrenades;
    static int savedStones;
    static int savedSpikeballs;
    
    public ResultScreen() {
        homeIcon = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), R.drawable.h);
        nextIcon = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), R.drawable.next);
        
        dimPaint = new Paint();
        dimPaint.setTextSize(0.1f * screenWidth);
        dimPaint.setAlpha(200);
        
        textPaint = new Paint();
        textPaint.setTextSize(0.10f * screenWidth);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(BottleGameCanvas.hilariousFont);
        textPaint.setAntiAlias(true);
        
        boxPaint = new Paint();
        // Alpha 100 on the default black paint turns the full-screen rectangle drawn later into a
        // dark translucent layer.
        boxPaint.setAlpha(100);
        
        backgroundSrc = new Rect(0, 0, BottleGameCanvas.backgroundBitmap.getWidth(), BottleGameCanvas.backgroundBitmap.getHeight());
        backgroundRect = new RectF(0, 0, screenWidth, screenHeight);
        
        homeIconSrc = new Rect(0, 0, homeIcon.getWidth(), homeIcon.getHeight());
        // Starts at 15% width and 55% height and measures 13.8% by 9%; on a 1920 by 1080 screen it
        // spans x 288 to about 553 and y 594 to about 691.
        homeButton = new RectF(screenWidth * 0.15f, screenHeight * 0.55f, screenWidth * 0.15f + screenWidth * 0.138f, screenHeight * 0.55f + screenHeight * 0.09f); 

        retryIcon = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), R.drawable.r);
        retryIconSrc = new Rect(0, 0, retryIcon.getWidth(), retryIcon.getHeight());
        spareButton = new RectF(homeButton.right + screenWidth * 0.15f, homeButton.top, homeButton.right + screenWidth * 0.15f + homeButton.width(), homeButton.bottom); 
        
        buttonSrc = new Rect(0, 0, nextIcon.getWidth(), nextIcon.getHeight());
        // One 15% gap right of home with the same size; with the numbers above it spans x about
        // 841 to 1106.
        nextButton = new RectF(homeButton.right + screenWidth * 0.15f, homeButton.top, homeButton.right + screenWidth * 0.15f + homeButton.width(), homeButton.bottom); 

        rateIcon = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), R.drawable.s);
        rateIconSrc = new Rect(0, 0, rateIcon.getWidth(), rateIcon.getHeight());
        // Rate sits one more 15% gap to the right of nextButton, with the same size.
        rateButton = new RectF(nextButton.right + screenWidth * 0.15f, nextButton.top, nextButton.right + screenWidth * 0.15f + nextButton.width(), nextButton.bottom); 
        
        overlayRect = new RectF(0, 0, screenWidth, screenHeight);
    }
    
    private float randomBetween(float low, float high) { 
        // The random part is floored, so results are low plus a whole number below high; for 918
        // and 1026 it returns 918, 919 and so on up to 1025.
        return (float) (low + Math.floor( ((float) Math.random() * (high-low))));
    }
    
    public static void restoreSnapshot() {
        // Copies the saved snapshot from nextLevel into BottleStage.
        BottleStage.score = savedScore;
        BottleStage.ammoGrenadeCount = savedGrenades;
        BottleStage.ammoStoneCount = savedStones;
        BottleStage.ammoSpikeCount = savedSpikeballs;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(BottleGameCanvas.backgroundBitmap, backgroundSrc, backgroundRect, dimPaint);
        canvas.drawBitmap(homeIcon, homeIconSrc, homeButton, null);
        canvas.drawBitmap(rateIcon, rateIconSrc, rateButton, null);
        
        // nextLevel sets targetScore to savedScore + level * 20, so a score of
        // 50 going to level 3 needs 110.
        if(BottleStage.score >= BottleStage.targetScore) {
            message = "Level Cleared";
            buttonLabel = "Next";
            canvas.drawBitmap(nextIcon, buttonSrc, nextButton, null);
        } else {
            message = "Level Failed";
            buttonLabel = "Retry";
            // The retry icon uses the nextButton rectangle too, so one hit area serves both Next
            // and Retry.
            canvas.drawBitmap(retryIcon, retryIconSrc, nextButton, null);
        }
        // Drawn after the buttons, so the translucent layer also covers them; only the text lies
        // on top.
        canvas.drawRect(overlayRect, boxPaint); 
        
        canvas.drawText(message, 0.5f * screenWidth - textPaint.measureText(message)/2, 0.3f*screenHeight, textPaint);
        canvas.drawText("YourScore-"+BottleStage.score, 0.5f * screenWidth - textPaint.measureText(message)/2, 0.45f * screenHeight, textPaint);
    }
    
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) { 
        case MotionEvent.ACTION_DOWN:
            touchX = event.getX();
            touchY = event.getY();
            if(touchX >= nextButton.left && touchX < nextButton.right &&
                    touchY >= nextButton.top && touchY < nextButton.bottom ) {
                // Depends on the label set by the last draw: Next advances, any other value
                // retries.
                if(buttonLabel.equalsIgnoreCase("Next")) nextLevel();
                else retryLevel();
                
                // Switches the canvas to play mode and builds a fresh BottleStage only after the
                // level state has been reset.
                BottleGameCanvas.gameLevelActive = true;
                BottleGameCanvas.statsActive = false;
                MenuScreen.restoreProgress();
                BottleGameCanvas.gameLevel = new BottleStage();
                
                // Shows an interstitial and loads another when launchCount is 0, 3, 6 and so on
                // before the increment, so every third continue shows one.
                if(BottleMainActivity.instance.launchCount % 3 == 0) {                    
                    BottleMainActivity.instance.showInterstitial();
                    BottleMainActivity.instance.loadInterstitial();
                }
                BottleMainActivity.instance.launchCount++;
            } else if(touchX >= homeButton.left && touchX < homeButton.right &&
                    touchY >= homeButton.top && touchY < homeButton.bottom ) {
                // Home also advances or retries first, so leaving for the title screen keeps the
                // level outcome; an interstitial is shown on every home tap.
                if(buttonLabel.equalsIgnoreCase("Next")) nextLevel();
                else retryLevel();
                
                BottleGameCanvas.statsActive = false;
                BottleGameCanvas.titleActive = true;
                MenuScreen.restoreProgress();
                BottleMainActivity.instance.showInterstitial();
            } else if(touchX >= rateButton.left && touchX < rateButton.right &&
                    touchY >= rateButton.top && touchY < rateButton.bottom ) { 
                BottleMainActivity.instance.rateApp();
            }
            touchX = 0;
            touchY = 0;
            break;
        }
    }
    
    public void nextLevel() {
        System.out.println("next called");
        // Raised before the target is computed, so going from level 2 the target uses 3.
        level++;
        // The snapshot is taken before MenuScreen.resetGame() runs, so restoreSnapshot can restore
        // these values later.
        savedScore = BottleStage.score;
        savedGrenades = BottleStage.ammoGrenadeCount;
        savedStones = BottleStage.ammoStoneCount;
        savedSpikeballs = BottleStage.ammoSpikeCount;
        
        MenuScreen.resetGame();        
        BottleStage.targetScore = savedScore + level * 20;
        BottleGameCanvas.titleScreen.setLevel(MenuScreen.level);
        resetObstacles();
        
        // sinkInterval grows by 2 on reaching each even level: 2, 4, 6 and so on.
        if(level % 2 ==0) BottleStage.sinkInterval += 2;
    }
    
    public void retryLevel() {
        System.out.println("resetcalled called");
        MenuScreen.resetGame();
        // Puts back the score snapshot taken when nextLevel last ran; savedScore is 0 until then.
        BottleStage.score = savedScore;        
        BottleGameCanvas.titleScreen.setLevel(MenuScreen.level);
        resetObstacles();
    }
    
    public void resetObstacles() {
        for (Obstacle obstacle : BottleStage.obstacles) { 
            obstacle.setAnchorY(randomBetween(screenHeight * 0.85f  , screenHeight * 0.95f) );
            // Shields return to their first frame; a danger obstacle moves dangerEffect to 97% of
            // the width at its new anchor height.
            if(obstacle.kind == 1) obstacle.setFrame(0);
            else if(obstacle.kind == 2) {
                BottleStage.dangerEffect.setPosX(screenWidth * 0.97f);
                BottleStage.dangerEffect.setPosY(obstacle.anchorY);
            }
            // With tick 0 each obstacle respawns on its next draw.
            obstacle.tick = 0;
            obstacle.shieldIndex = 0;
        }
    }
}
