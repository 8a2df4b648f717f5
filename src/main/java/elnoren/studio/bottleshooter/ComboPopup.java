/*
 * Draws a hit's score number and a combo word that shrink away over about a hundred frames.
 * setScore uses one value both as the number shown and as the index into comboTexts and anchors,
 * so it must be 0 to 7. reset zeroes the frame counter, restores baseTextSize and clears the text
 * position so the popup can play again. The anchors table is static and rebuilt by every
 * constructor, so all popups share the positions built by the most recent one.
 */
package elnoren.studio.bottleshooter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ComboPopup {
    public int score;
    public int comboIndex;
    
    int frames;
    float textX;
    float textY;
    Paint scorePaint;
    Paint comboPaint;
    float textSize;
    final float baseTextSize;
    
    float anchorX;
    float anchorY;
    
    float screenWidth = BottleGameCanvas.screenWidth; 
    float screenHeight = BottleGameCanvas.screenHeight; 
    
    static Position[] anchors;
    
    /**
     * Indexed by combo count; entries 0 and 1 are empty, so counts below 2 show only the number.
     */
    static String comboTexts[] = {
        "", "",
        "Good", 
        "Bravo..!!", 
        "Excelent", 
        "Awesome..!", 
        "Astounding..!",
        "Extraordinary...!!"
    };
    
    public ComboPopup() {
        comboPaint = new Paint();
        
        anchors = new Position[]{
                new Position(0 , 0),
                new Position(0 , 0),
                new Position(0.05f * screenWidth , 0.7f * screenHeight),
                new Position(0.35f * screenWidth , 0.725f * screenHeight),
                new Position(0.2f * screenWidth , 0.775f * screenHeight),
                new Position(0.5f * screenWidth , 0.775f * screenHeight),
                new Position(0.5f * screenWidth , 0.70f * screenHeight),
                new Position(0.5f * screenWidth , 0.75f * screenHeight)
        };
        
        // The base size is 5% of the canvas height, and the first size is 8%.
        // A height of 1080 gives 54 and 86.4.
        baseTextSize = 0.01f * screenHeight * 5;
        scorePaint = new Paint(); 
        scorePaint.setTextSize(baseTextSize);
        scorePaint.setAntiAlias(true);
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTypeface(BottleStage.font);
        textSize = 0.01f * screenHeight * 8;
        comboPaint.setTextSize(baseTextSize);
        comboPaint.setColor(Color.WHITE);
        comboPaint.setTypeface(BottleGameCanvas.hilariousFont);
        
        anchorX = 0.45f * screenWidth;
        anchorY = 0.05f * screenHeight;
    }

    public void setPosition(float x, float y) {
        textX = x;
        textY = y;
    }
    
    public void setScore(int value) {
        score = value;
        comboIndex = value;
    }        
    
    public void draw(Canvas canvas) {
        frames++;
        // frames is raised before this test, so after reset the first 9 calls draw at the full
        // textSize.
        if(frames < 10) {
            scorePaint.setTextSize(textSize);
            comboPaint.setTextSize(textSize);
            canvas.drawText(""+score, textX, textY, scorePaint);
            canvas.drawText(comboTexts[comboIndex], anchors[comboIndex].getX(), anchors[comboIndex].getY(), comboPaint);
        } else if(frames >= 10 && frames < 100) {
            // From the tenth call to the ninety-ninth the size drops by 0.2% of the screen height
            // each call, 2.16 on a 1080 height; from the hundredth call on nothing is drawn.
            textSize -= 0.002f * screenHeight;
            scorePaint.setTextSize(textSize);
            comboPaint.setTextSize(textSize);
            canvas.drawText(""+score, textX, textY, scorePaint);
            canvas.drawText(comboTexts[comboIndex], anchors[comboIndex].getX(), anchors[comboIndex].getY(), comboPaint);
        }
    }
    
    /**
     * Index 0 selects the empty word at anchor 0,0, so later frames show only the score number.
     */
    public void clearCombo() {
        comboIndex = 0;
    }    
    public void reset() {
        textSize = baseTextSize;
        frames = 0;
        textX = 0;
        textY = 0;
    }   
}
