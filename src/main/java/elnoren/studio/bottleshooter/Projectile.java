package elnoren.studio.bottleshooter;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.util.Random;

public class Projectile {    
    /**
     * Static initializers run once when the class loads, so these keep whatever the canvas sizes
     * were at that moment.
     */
    static float screenWidth = BottleGameCanvas.screenWidth;
    static float screenHeight = BottleGameCanvas.screenHeight;
    Matrix matrix;
    RectF rect;
    Rect bounds;
    Paint paint;
    
    static float[] trailPoints;
    int rotation;
    
    float width;
    float height;
    
    float top;
    float left;
    float right;
    float bottom;
    
    float posX;
    float posY;
    
    float speed = 0;
    static float velocity;
    float velocityX;
    float velocityY;
    float angle;
    static float speedScale;
    float timeScale;
    float maxSpeed;
    float time = 0;

    int variant;
    float accelerationX;
    float accelerationY;
    
    static float baseStep;
    float step;
    float offset;
    
    int spinSpeed;
    
    static int phaseOneEnd;
    static int lockTime;
    boolean locked;
    
    int hitCount = 0;
    boolean stuck = false;   
    boolean rising = true;
    boolean landed;
    
    float floorY;
    
    int[] spinChoices = {-10,10};
    static int frameCounter;
            
    public Projectile(float angle, float acceleration, int variant, float width, float height, float floor) {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(0.04f * BottleGameCanvas.screenHeight);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(0.05f * BottleGameCanvas.screenHeight);
        paint.setFilterBitmap(true); 
        paint.setAntiAlias(true); 
        
        this.width = width;
        this.height = height;
        bounds = new Rect( 0, 0, (int) this.width, (int) this.height );
        rect = new RectF( 0, 0, 0, 0 );
        this.angle = angle;
        this.accelerationX = acceleration;
        this.variant = variant;
        this.floorY = floor;
        
        matrix = new Matrix();
        reset();
    }

    /**
     * Sets the static baseStep and speedScale, which reset() copies into step and timeScale. Call
     * it before reset() for it to affect a shot. Level 1 on screens denser than high density gets
     * larger values.
     */
    public static void configureSlow () {  
        if(MenuScreen.level != 1) {
            baseStep = 0.0008f * screenWidth;
            speedScale = 0.07f;
        } else {
            if (BottleGameCanvas.screenDensity > DisplayMetrics.DENSITY_HIGH) {
                baseStep = 0.0017f * screenWidth;
                speedScale = 0.17f; 
            } else {
                baseStep = 0.001f * screenWidth;
                speedScale = 0.1f;
            }
        }
    }
    public static void configureFast () {   
        if(MenuScreen.level != 1) {
            speedScale = 0.15f;
            baseStep = 0.0014f * screenWidth; 
        } else {
            if (BottleGameCanvas.screenDensity > DisplayMetrics.DENSITY_HIGH) {
                speedScale = 0.23f;
                baseStep = 0.0022f * screenWidth; 
            } else {
                speedScale = 0.15f;
                baseStep = 0.0014f * screenWidth; 
            }
        }
    }
    
    /**
     * Restores per-shot state from the statics velocity, speedScale and baseStep, so those must be
     * set first. angle is in degrees, so 90 gives velocityX near 0 and velocityY equal to speed.
     * locked is not cleared here.
     */
    public void reset() { 
        time = 0;
        timeScale = speedScale;
        speed = velocity;
        step = baseStep;
        maxSpeed = 20f;
        // posY decreases by velocityY, so positive velocityY moves up the screen and this negative
        // value pulls the shot down. With a canvas height of 1000 it is -45 per time unit.
        accelerationY = -1 * BottleGameCanvas.screenHeight * 0.01f * 4.5f;
        velocityX =  (float) (speed * Math.cos(Math.toRadians(angle))); 
        velocityY = (float) ( (speed) * Math.sin(Math.toRadians(angle))); 
        posX = BottleGameCanvas.screenWidth/2-width/2;
        posY =  BottleGameCanvas.screenHeight-height;
        
        Random rand = new Random();
        // Spin direction is random, either -10 or +10 degrees per advance().
        spinSpeed = spinChoices[rand.nextInt(spinChoices.length)];
        offset = 0;
        hitCount = 0; 
        landed = false;
    } 
    
    /**
     * Recomputes the velocity from the current angle, dividing the vertical part by af.
     */ 
    public void setVelocity(int af) {
        // speed/af is float division, so an af of 0 gives an infinite or NaN velocityY instead of
        // throwing.
        velocityX =  (float) (speed * Math.cos(Math.toRadians(angle))); 
        velocityY = (float) ( (speed/af) * Math.sin(Math.toRadians(angle))); 
    }
    /**
     * Same as setVelocity, but the angle argument shadows the field, so the stored angle is left
     * unchanged.
     */
    public void setVelocityAtAngle(int af, float angle) {
        velocityX =  (float) (speed * Math.cos(Math.toRadians(angle))); 
        velocityY = (float) ( (speed/af) * Math.sin(Math.toRadians(angle))); 
    }
 
    /**
     * offset trims the right and bottom of rect in move(). It grows while rising. While falling it
     * shrinks only as long as rect still fits within width by height.
     */
    public void advance() { 
        rotation += spinSpeed;
        if(rising) { 
            offset += step; 
        } else if(rect.width() <= width && rect.height() <= height) {
            offset -= step ; 
        }   
        
        move();
    }
    
    public void move() {
        // The phases depend on time. For example, with timeScale 0.1 the shot reaches time 38
        // after 380 calls and then stops moving.
        time += timeScale;
        
        if(time < phaseOneEnd) {
            posX += velocityX * timeScale; 
            posY -= velocityY * timeScale;      
            velocityX += (accelerationX ) * timeScale;
            velocityY += (accelerationY ) * timeScale;
            
            left = posX;
            top = posY; 
            
            right =  posX+width-offset;
            bottom =  posY+ (height-offset) ;
            rect.set(left, top, right, bottom);
        } else {
            // After phaseOneEnd, gravity drops to 1% of canvas height and x moves at 65% speed.
            // Past time 38 nothing updates. locked becomes true after lockTime and stays true.
            if(time < 38) {
                accelerationY = -1 * BottleGameCanvas.screenHeight * 0.01f ;
                posX += velocityX *.65f * timeScale; 
                posY -= velocityY * timeScale;      
                velocityX += (accelerationX ) * timeScale;
                velocityY += (accelerationY ) * timeScale;
                
                left = posX;
                top = posY;        
                if(time > lockTime) locked = true;
                
                right =  posX+width-offset;
                bottom =  posY+ (height-offset) ;
                rect.set(left, top, right, bottom);
            }
        }
    } 

    public void reverseSpin() { 
        // Moves spin 7 toward zero and can cross it. For example, -10 becomes -3, and a second
        // call turns -3 into 4.
        if(spinSpeed < 0) spinSpeed+=7; else spinSpeed-=7;
    }
     
    public void bounce() {
        // Acts only while stuck with the bottom at or below floorY. It relaunches with an angle
        // from randomBetween(90, 100) and vertical speed divided by 10, then moves floorY down by
        // up to 10% of the screen height.
        if(stuck && rect.bottom >= floorY) { 
            setVelocityAtAngle(10, BottleStage.randomBetween(90, 100));
            floorY = BottleStage.randomBetween(floorY, floorY + screenHeight * 0.1f);
        }
    }
}
