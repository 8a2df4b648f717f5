/*
 * Models one moving or animated image in three modes, chosen by constructor. The first takes a
 * random speed, launch angle, spin and pulse, and updatePulse builds drawMatrix for a
 * BottleStage.pieceBitmaps entry. The third uses a fixed speed and builds matrix through
 * prepareMatrix or prepareScaledMatrix. Both of these move through updatePhysics until their time
 * runs out. The second cuts a sprite strip into frames that animateFrame steps through and
 * drawFrame draws. Each matrix exists only in the constructor that creates it.
 */
package elnoren.studio.bottleshooter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.util.Random;

public class Sprite {
    float pulseSpeed;

            static float[] speedTable;
            /**
             * Negative, so velocityY, which moves the sprite up, drops over time. On a 1920-tall
             * screen gravity is -585.6.
             */
            float gravity = -baseHeight*0.01f * 30.5f;
            float accelX;
            int angle;
            public Matrix matrix;
            float floorY;
            int bitmapIndex;
            float posX;
            float posY;
            float speed;
            float[] pulseSpeeds = new float[]{0.01f, 0.015f, 0.02f};
            float launchAngle;
            float velocityX;
            float velocityY;
            int spinStep;
            float timeStep;
            boolean active;
           /**
            * The static block fills this with 60 to 119 degrees, so launches range from up-right
            * through straight up to up-left.
            */
           static int[] angles = new int[60];
    static int[] spinSteps = new int[]{2, -2, 6, -6, 4, -4};
            static Paint paint;
            private int frameCount;
            public int currentFrame;
            private int frameWidth;
            private int frameHeight;
             public Rect srcRect;
            public  RectF destRect;
            private int frameDelay;
            private long lastFrameTime;
            int zOrder;
           boolean looping; // past the last frame: back to frame 0 and hide
           boolean restartOnEnd;
            float height;
            float width;
         int animAxis; // x=1 , y=2
    public Matrix drawMatrix;
    float lifeTime = 30f;
    float scale = 0.2f;
     boolean visible = true;
     static float baseHeight;
            static float baseWidth;
            float elapsed = 0;
 int pulseAxis;
 boolean growing;

    static {
        paint = new Paint();
        // Screen size is read once when the class loads, so BottleGameCanvas must have it set
        // before any Sprite is first used.
        baseHeight = BottleGameCanvas.screenHeight;
        baseWidth = BottleGameCanvas.screenWidth;
        speedTable=new float[60];
        int i;
        for(i=0;i<speedTable.length/3;i++)
            speedTable[i]=baseHeight*0.007f*i;
        for(;i<speedTable.length/2;i++)
            speedTable[i]=baseHeight*0.007f*i;
        // the second half mirrors the first half
        int j=i;
        // j starts at 30, so entry 30 copies itself and keeps 0. Then 31 takes 29, 32 takes 28,
        // and so on down to 59 taking 2.
        for(;i<speedTable.length;i++)
           speedTable[i]=speedTable[j--];
        for(int k=0;k<angles.length;k++)
            angles[k]=angles.length+k;

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

    }

    public Sprite(float locX, float locY,int bit, boolean act,float fY)
    {
        // Screens denser than high density take bigger time steps.
        if(BottleGameCanvas.screenDensity>DisplayMetrics.DENSITY_HIGH)
            timeStep=0.07f;
        else
            timeStep=0.04f;

        drawMatrix=new Matrix();
        posX = locX;
        posY = locY;
        floorY=fY;
        // The index 0 to 59 picks from speedTable, so indices 0 and 30 give a speed of 0.
        speed = speedTable[new Random().nextInt(speedTable.length)];
        launchAngle = angles[new Random().nextInt(angles.length)];
        // Degrees become radians. Angle 60 gives velocityX of 0.5 times speed and velocityY of
        // about 0.87 times speed.
        velocityX = (float) (speed * Math.cos(launchAngle * (Math.PI / 180)));
        velocityY = (float) (speed * Math.sin(launchAngle * (Math.PI / 180)));
        spinStep = spinSteps[new Random().nextInt(spinSteps.length)];
        pulseSpeed=pulseSpeeds[new Random().nextInt(pulseSpeeds.length)];
        pulseAxis=new Random().nextInt(3);
        active=act;
        bitmapIndex=bit;
    }

    public Sprite(float posx, float posy, int frameWt, int frameHt, int frameRate, int totalFrames, int bitIdx, int zOrd, boolean loop, float sWidth, float sHeight, int axis)
    {
        if(BottleGameCanvas.screenDensity>DisplayMetrics.DENSITY_HIGH)
            timeStep=0.07f;
        else
            timeStep=0.04f;
        bitmapIndex=bitIdx;
        posX = posx;
        posY = posy;
        animAxis = axis;
        currentFrame = 0;
        frameCount = totalFrames;
        if (axis == 1) {
            // Axis 1 lays frames side by side, so the width is divided: an 800 px strip of 8
            // frames gives 100 px frames. Any other axis divides the height.
            frameWidth = frameWt / totalFrames;
            frameHeight = frameHt;
        } else {
            frameWidth = frameWt;
            frameHeight = frameHt / totalFrames;
        }
        srcRect = new Rect(0, 0, frameWidth, frameHeight);
        destRect = new RectF(0, 0, 0, 0);
        // Integer milliseconds per frame: 30 fps gives 33, and a frameRate of 0 throws
        // ArithmeticException.
        frameDelay = 1000 / frameRate;
        lastFrameTime = 0;
        // Always true here, so reaching the end of the strip hides the sprite. The loop argument
        // only decides, through restartOnEnd, whether drawFrame brings it back.
        looping = true;
        zOrder = zOrd;
        restartOnEnd = loop;
        height = sHeight;
        width = sWidth;
    }

    public Sprite(float locX, float locY,int bit,float fY)
    {
        if(BottleGameCanvas.screenDensity>DisplayMetrics.DENSITY_HIGH)
            timeStep=0.07f;
        else
            timeStep=0.04f;

        active=false;
        matrix=new Matrix();
        floorY=fY;
        bitmapIndex=bit;
        posX = locX;
        posY = locY;
        speed = baseHeight*0.01f*20;
        launchAngle = angles[new Random().nextInt(angles.length)];
        velocityX = (float) (speed * Math.cos(launchAngle * (Math.PI / 180)));
        velocityY = (float) (speed * Math.sin(launchAngle * (Math.PI / 180)));
        spinStep = spinSteps[new Random().nextInt(spinSteps.length)];
    }
    public float getPosX()
    {
        return posX;
    }
    public void setPosX(float x)
    {
        posX=x;
    }
    /**
     * Uses the same transform order as updatePulse, at scale 0.2, rotating about the center of
     * ammoIcons[idx]. It does nothing once posY reaches floorY.
     */
    public void prepareMatrix(int idx)
    {
        if(posY<floorY)
        {
            matrix.setTranslate(posX,posY);
            matrix.preScale(0.2f,0.2f);
            matrix.preRotate(angle,BottleStage.ammoIcons[idx].getWidth()/2,BottleStage.ammoIcons[idx].getHeight()/2);
        }
    }


    public void animateFrame(long gameTime)
    {
        // Steps at most one frame per call, and only after more than frameDelay has passed since
        // the last step. With lastFrameTime at 0, the first call with a larger time steps at once.
        if (gameTime > lastFrameTime + frameDelay)
        {
            lastFrameTime = gameTime;
            currentFrame++;
            if(currentFrame>=frameCount)
            {
                if(looping)
                {
                    currentFrame=0;
                    visible=false;
                }
                else
                {
                    currentFrame=frameCount-1;
                }
            }
        }

        // srcRect is refreshed on every call, even when the frame did not change.
        switch(animAxis)
        {
            case 1:
            {
                srcRect.left = currentFrame * frameWidth;
                srcRect.right = srcRect.left + frameWidth;
                break;
            }
            case 2:
            {
                srcRect.top = currentFrame * frameHeight;
                srcRect.bottom = srcRect.top + frameHeight;
                break;
            }
        }
    }
    public void updatePulse(Canvas canvas) {

        // Once posY reaches floorY the matrix is no longer updated, so the sprite keeps its last
        // transform.
        if(posY<floorY)
       {
           // scale falls by pulseSpeed to 0 or below, then grows back to at least 0.2. With
           // pulseSpeed 0.02 starting from 0.2, that is about ten steps down and ten up.
           if (scale <= 0f)
               growing = true;
           if (growing) {
               scale += pulseSpeed;
               if (scale >= 0.2f)
                   growing = false;
           } else
               scale -= pulseSpeed;
           // The pre operations apply in reverse: the bitmap rotates about its own center, is then
           // scaled, and is then moved so its top-left sits at posX, posY.
           drawMatrix.setTranslate(posX, posY);
           // Axis 0 pulses the x scale, axis 1 the y scale, and axis 2 keeps a fixed 0.2 by 0.3.
           switch (pulseAxis) {
               case 0: {
                   drawMatrix.preScale(scale, 0.3f);
                   break;
               }
               case 1: {
                   drawMatrix.preScale(0.2f, scale);
                   break;
               }
               case 2: {
                   drawMatrix.preScale(0.2f, 0.3f);
                   break;
               }
           }

           drawMatrix.preRotate(angle, (int) (BottleStage.pieceBitmaps.get(bitmapIndex).getWidth() * 0.5f), (int) (BottleStage.pieceBitmaps.get(bitmapIndex).getHeight() * 0.5f));
       }
    }

    public void drawFrame(Canvas canvas,Bitmap bitmap)
    {
        if(visible) {
            destRect.set(getPosX() - width / 2, getPosY() - height / 2, getPosX() + width / 2, getPosY() + height / 2);
            canvas.drawBitmap(bitmap,srcRect,destRect,null);

        }
        else if(restartOnEnd)
        {
            // restart makes the sprite visible again, but nothing is drawn on this call.
            restart();
        }
    }
    public void restart()
    {
        visible = true;
        currentFrame = 0;
    }
    public float getPosY()
    {
        return posY;
    }
    public void setPosY(float y)
    {
        posY=y;
    }
    /**
     * Same as prepareMatrix, but at scale 0.9, rotating about the center of the cork bitmap at
     * bitmapIndex.
     */
    public void prepareScaledMatrix(Canvas canvas)
    {
        if(posY<floorY) {
        matrix.setTranslate(posX, posY);
        matrix.preScale(0.9f, 0.9f);
        matrix.preRotate(angle, (int) (BottleStage.corkBitmaps.get(bitmapIndex).getWidth() * 0.5f), (int) (BottleStage.corkBitmaps.get(bitmapIndex).getHeight() * 0.5f));
    }
    }
    public void updatePhysics()
    {
        // lifeTime/5 is 6 time units. That is about 86 updates at step 0.07 or about 150 at step
        // 0.04, after which the sprite is hidden.
        if(elapsed<lifeTime/5f)
        {
            angle += spinStep;
            elapsed += timeStep;
            // Position moves with the old velocity before the velocity changes. Subtracting
            // velocityY makes positive values move up the screen.
            posX += (velocityX) * timeStep;
            posY -= (velocityY) * timeStep;
            velocityX += accelX * timeStep;
            velocityY += gravity * timeStep;
        }
        else
            visible=false;
    }
}
