/*
 * Represents one bottle on the stage. It picks a random bottle image and keeps a hit rectangle
 * sized from BottleStage's slot width and sag offset. On each draw it either swings and draws the
 * whole bottle or, once exploding, draws the broken base plus the inherited popup. Swings start
 * through setSwingLeft or setSwingRight, take their limit from setSwingLimit, and move one degree
 * per drawBottle call.
 */
package elnoren.studio.bottleshooter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

public class BottleSprite extends ComboPopup {

	Rect sourceRect;
	RectF bounds;
	static int spriteCount;
	float x, y;
	float startX, startY,fallY;
	int angle, frameIndex, swingLimit;
	boolean exploding,swingingLeft,swingingRight,reversing;
	static float screenWidth2=BottleGameCanvas.screenWidth;
	static float screenHeight2=BottleGameCanvas.screenHeight;
	
	static Paint spritePaint=new Paint();
	static{
		spritePaint.setAntiAlias(true);
		spritePaint.setFilterBitmap(true);
	}
	
	static Random random=new Random();
	
	static{
			// Set when the class loads; nextInt needs at least one bottle id, otherwise
			// pickRandomFrame throws.
			spriteCount = BottleStage.bottleIds.length;
			}


	public BottleSprite(float x, float y) {
		this.startX = x;
		this.startY = y;	
		this.x = x;
		this.y = y;
		pickRandomFrame();
		// The rectangle is slotWidth wide and sagOffset tall; update applies these again after x,
		// y or the stage sizes change.
		bounds = new RectF(this.x, this.y, this.x+BottleStage.slotWidth, this.y+ BottleStage.sagOffset);		
	}

	
	public float getX() {
		return this.x;
	}
	
	/**
	 * Brings the hit bounds to the bottle's position and the stage's current slot size.
	 */
	public void update() {
		bounds.set(this.x, this.y, this.x+BottleStage.slotWidth, this.y+ BottleStage.sagOffset);
	}

	/**
	 * Restarts this bottle's popup with the combo as its points and word.
	 */
	public void showCombo(int combo) {
		reset();
		setScore(combo);
	}

	public void setSwingLimit(int swingLimit) {
		this.swingLimit=swingLimit;
	}

	public void drawBottle(Canvas canvas) {
		if(!exploding){
			if(swingingLeft){
				swingLeft(canvas);					
			}else if(swingingRight){
				swingRight(canvas);					
			}			
			canvas.save();			
			// Rotation is in degrees about the centre of bounds; the whole source bitmap is scaled
			// into bounds.
			canvas.rotate(this.angle, x + BottleStage.slotWidth / 2.0f,
					y + BottleStage.sagOffset/ 2.0f);
						canvas.drawBitmap(BottleStage.bottleBitmaps.get(frameIndex), sourceRect, bounds, null);
			canvas.restore();		
		}else {
			// The broken base spans from fallY down to the bottom of bounds; resetBottle sets
			// fallY back to 0.
			BitmapDrawer.drawInRect(bounds.left, fallY, bounds.left+BottleStage.slotWidth, bounds.bottom,canvas,BottleStage.brokenBaseBitmaps.get(frameIndex),null);		
			draw(canvas);
		}
		
	}

	
	public void setExploding(boolean exploding) {
		this.exploding=exploding;
	}

	public float getY() {
		return this.y;
	}

	
	// Tilts until swingLimit is reached, then returns to upright
	public void swingLeft(Canvas canvas) {
		if(reversing) {
			if(this.angle<0)
				this.angle++;
			else {
				swingingLeft=false;
				reversing=false;
			}
		} else this.angle--;
		// Example with swingLimit -3: angle runs 0, -1, -2, -3, where reversing turns on, then -2,
		// -1, 0, and the next call clears both flags. With limit 0, as after resetBottle, the
		// bottle only dips to -1.
		if(this.angle<=swingLimit) {
			reversing=true;
		}
	}

	public void setSwingLeft(boolean swingingLeft) {	
		this.swingingLeft = swingingLeft;
	}

	
	public void resetBottle() {
		reversing=false;
		swingingRight=false;
		exploding=false;
		this.angle=0;			
		this.swingLimit=0;
		pickRandomFrame();
		fallY=0;
	}

	
	/**
	 * Ends a swing to the left; resetBottle ends one to the right.
	 */
	public void resetSwing() {
		swingingLeft=false;
	}

	public void swingRight(Canvas canvas) {
		if(reversing) {
			if(this.angle>0)
				this.angle--;
			else {
				swingingRight=false;
				reversing=false;
			}
		} else this.angle++;
		// Mirror of swingLeft, for a positive limit.
		if(this.angle>=swingLimit) {
			reversing=true;
		}
	}

	public void setSwingRight(boolean swingingRight) {
		this.swingingRight=swingingRight;
	}

	
	public void pickRandomFrame() {
		frameIndex= random.nextInt(spriteCount);
		sourceRect=new Rect(0,0,BottleStage.bottleBitmaps.get(frameIndex).getWidth(),BottleStage.bottleBitmaps.get(frameIndex).getHeight());
	}	
}
