/*
 * Places and draws stage obstacles: kind 1 draws a shield frame, kind 2 the danger sign, and other
 * kinds draw nothing. Bitmaps are decoded once in the static block through
 * BottleGameCanvas.appContext, which must be set before the class is first used. Each draw counts
 * ticks and every spawnInterval draws calls respawn, which jumps to a random BottleStage slot and,
 * for danger, moves the shared explosion effect onto it.
 */
package elnoren.studio.bottleshooter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

public class Obstacle {
    int shieldIndex;
    int tick;
    int kind;
    
    /**
     * setAnchorY keeps outerEdge this margin (10% of screen height) above anchorY, so an anchor at
     * 1000 on a 1080 height gives 892.
     */
    float margin;
    float anchorY;
    float outerEdge;
    float posX;
    float posY;
    
    RectF bounds;
    Rect sourceRect;
    
    int spawnInterval;
    
    /**
     * Fixed when the class loads.
     */
    static float screenWidth = BottleGameCanvas.screenWidth; 
    static float screenHeight = BottleGameCanvas.screenHeight; 
    
    static Bitmap[] shieldBitmaps;
    
    static Bitmap dangerBitmap; 
    static int[] shieldIds = {
            R.drawable.shield, 
            R.drawable.shieldbroken,
            R.drawable.shieldbrokenmore
    };
    
    static {
        dangerBitmap = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), R.drawable.danger);
        
        shieldBitmaps = new Bitmap[shieldIds.length];
        for(int i=0, len=shieldIds.length; i < len; i++) {
            shieldBitmaps[i] = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), shieldIds[i]);            
        }
    }
    
    public Obstacle(float posX, float posY, int type) {
        margin = 0.1f * BottleGameCanvas.screenHeight;
        this.posX = posX;
        this.posY = posY;
        kind = type;
        
        switch (kind) {
        case 1:       
            sourceRect = new Rect(0, 0, shieldBitmaps[shieldIndex].getWidth(), shieldBitmaps[shieldIndex].getHeight());
            spawnInterval = 500;
            break;
        case 2:
            sourceRect = new Rect(0, 0, dangerBitmap.getWidth(), dangerBitmap.getHeight());
            spawnInterval = 600;
            break;

        default:
            break;
        }
        
        bounds =  new RectF(0, 0, 0, 0);
    }
    
    public void respawn() {
        // Picks a uniformly random slot; the slot list must not be empty, since nextInt(0) throws.
        Position spot = BottleStage.bottleSlots.get(new Random().nextInt(BottleStage.bottleSlots.size()));
        posX = spot.x;
        posY = spot.y;
        // Shield bounds start half a slot width left of the slot and end one and a half widths
        // right, two slots wide and sagOffset tall; the danger box is one slot wide and covers
        // only the lower three quarters of sagOffset.
        if(kind != 2) bounds.set(posX - BottleStage.slotWidth / 2f, posY, posX + BottleStage.slotWidth * 3f / 2f, posY + BottleStage.sagOffset); 
        else bounds.set(posX , posY + BottleStage.sagOffset * 1f / 4f , posX + BottleStage.slotWidth, posY + BottleStage.sagOffset); 
        if(kind == 2) {
            BottleStage.explosionEffect.setPosX(posX + bounds.width()/2);
            BottleStage.explosionEffect.setPosY((posY + bounds.height()*3/4));
            BottleStage.explosionEffect.active = true;
        }
    } 
    
    public void setAnchorY(float y) {
        anchorY = y;
        outerEdge = anchorY - margin;
    }
    
    /**
     * index must be 0 to 2 to fall inside shieldBitmaps.
     */
    public void setFrame(int index) {
        sourceRect.set(0, 0, shieldBitmaps[index].getWidth(), shieldBitmaps[index].getHeight());
    }

    public void draw(Canvas canvas) {     
        switch (kind) { 
        case 1:
            canvas.drawBitmap(shieldBitmaps[shieldIndex], sourceRect, bounds, null);
            break;
        case 2:
            canvas.drawBitmap(dangerBitmap, sourceRect, bounds, null);
            break;

        default:
            break;
        }
        // tick is 0 on the first draw after construction or resetObstacles, so the obstacle
        // respawns at once.
        if(tick % spawnInterval == 0) respawn();
        tick++;
    }
}
