/*
 * Renders a static help page onto a Canvas: the background bitmap stretched over the screen, a
 * translucent dark overlay, a centered title, then five text blocks, four of them with an item
 * icon at the left. The constructor fixes paints and rectangles from the given width and height,
 * and drawHelp only reads them and the shared bitmaps, so it can run on every frame. Text is
 * placed by BottleGameCanvas screen size, icons by the width and height passed in. Touches are
 * accepted but change nothing.
 */
package elnoren.studio.bottleshooter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class HelpScreen {
    String bottleText=" To Bottle shoot Drag your finger on the rotating \n object in forward direction to throw it .Successive \n smashing of bottles will let you earn consecutive scores.";
             String stoneText="Stone :- 1 for 1 bottleSmashed.\nHas more throw Speed";
             String shieldText="Shield :- Can be broken by \n throwing 3 Iron Spike Ball \n on it and will let you earn 20 points.";
             String spikeBallText="Iron Spike Ball :- 1 for 3 \nbottlesSmashed.Can Break \nShield hurdle.";
    String bombText="Bomb :- 1 for 2 bottleshoot.\nOn exploding breaks 3 Bottles \nsimulteneously.";
    RectF bgRect;
    RectF overlayRect;
    Paint bodyPaint=new Paint();
    Paint titlePaint=new Paint();
     Paint imagePaint=new Paint();
    Context context;
    float width;
    float height;
    public HelpScreen(Context c,float w,float h)
    {
       width=w;
        height=h;
        context=c;
        // Alpha 170 applies to both the background bitmap and the overlay rectangle, and the
        // paint's default black color makes the overlay a translucent darkening layer.
        imagePaint.setAlpha(170);
        // The size set here is replaced by the later one at 0.1 of w, for example 108 px when w is
        // 1080.
        titlePaint.setTextSize(BottleGameCanvas.screenWidth * 0.025f);
            titlePaint.setARGB(255,0,255,0);
            titlePaint.setFilterBitmap(true);
        titlePaint.setSubpixelText(true);
            titlePaint.setTextSize(0.1f*w);
            bodyPaint.setTextSize(0.04f*w);
        bodyPaint.setARGB(250,204,0,102);
            titlePaint.setTypeface(BottleGameCanvas.hilariousFont);
            bodyPaint.setFilterBitmap(true);
        bodyPaint.setSubpixelText(true);
        bodyPaint.setAntiAlias(true);
        bodyPaint.setStrokeWidth(BottleGameCanvas.screenWidth*0.01f);
        // White replaces the ARGB color set above, so body text draws opaque white.
        bodyPaint.setColor(Color.WHITE);
        // The source is the whole background bitmap, stretched to w by h, so the shared bitmap has
        // to be loaded before this constructor runs.
        bgSrcRect=new Rect(0,0, BottleGameCanvas.backgroundBitmap.getWidth(), BottleGameCanvas.backgroundBitmap.getHeight());
        bgRect=new RectF(0,0,w,h);
        overlayRect=new RectF(0,0,w,h);

}

    public void onTouch(MotionEvent e)
    {

    }
    Rect bgSrcRect;
    public  void drawHelp(Canvas canvas)
    {
        canvas.drawBitmap(BottleGameCanvas.backgroundBitmap,bgSrcRect,bgRect,imagePaint);
        canvas.drawRect(overlayRect,imagePaint);
       canvas.drawText("HELP",BottleGameCanvas.screenWidth*0.5f-titlePaint.measureText("HELP")/2,BottleGameCanvas.screenHeight*0.2f,titlePaint);
        int i;

       // drawText does not break lines, so each block is split on newlines and drawn line by line.
       // Spaces around the breaks stay and count in the centering.
       String[] t=bottleText.split("\n");

        // Each line is centered on its own, and baselines step by 0.05 of screen width: on a
        // 1080-wide screen the three bottle lines sit at 0.25 of height plus 0, 54 and 108 px.
        for(i=0;i<t.length;i++)
           canvas.drawText(t[i], BottleGameCanvas.screenWidth / 2f - bodyPaint.measureText(t[i]) / 2, BottleGameCanvas.screenHeight * 0.25f + BottleGameCanvas.screenWidth * 0.05f*i, bodyPaint);
            // Icon x runs from 0.05 to 0.2 of width, and its first y value, 0.4 of height, matches
            // where the shield text block starts.
            BitmapDrawer.drawInRect(width*0.05f,this.height*0.4f,width*0.2f,height*0.45f,canvas,Obstacle.shieldBitmaps[0],null);
           t=shieldText.split("\n");
           for(i=0;i<t.length;i++)
                canvas.drawText(t[i], BottleGameCanvas.screenWidth / 2f - bodyPaint.measureText(t[i]) / 2, BottleGameCanvas.screenHeight * 0.4f + BottleGameCanvas.screenWidth * 0.05f*i, bodyPaint);
        // Icon slots follow the text blocks' 0.15-of-height step. The bomb, spike ball and stone
        // use ammoIcons entries 2, 3 and 1.
        BitmapDrawer.drawInRect(width*0.05f,this.height*0.55f,width*0.2f,height*0.6f,canvas,BottleStage.ammoIcons[2],null);
        t=bombText.split("\n");
        for(i=0;i<t.length;i++)
            canvas.drawText(t[i], BottleGameCanvas.screenWidth / 2f - bodyPaint.measureText(t[i]) / 2, BottleGameCanvas.screenHeight * 0.55f + BottleGameCanvas.screenWidth * 0.05f*i, bodyPaint);
      BitmapDrawer.drawInRect(width*0.05f,this.height*0.7f,width*0.2f,height*0.75f,canvas,BottleStage.ammoIcons[3],null);
        t=spikeBallText.split("\n");
        for(i=0;i<t.length;i++)
            canvas.drawText(t[i], BottleGameCanvas.screenWidth / 2f - bodyPaint.measureText(t[i]) / 2, BottleGameCanvas.screenHeight * 0.7f + BottleGameCanvas.screenWidth * 0.05f*i, bodyPaint);
      BitmapDrawer.drawInRect(width*0.05f,this.height*0.85f,width*0.2f,height*0.9f,canvas,BottleStage.ammoIcons[1],null);
        t=stoneText.split("\n");
        for(i=0;i<t.length;i++)
            canvas.drawText(t[i], BottleGameCanvas.screenWidth / 2f - bodyPaint.measureText(t[i]) / 2, BottleGameCanvas.screenHeight * 0.85f + BottleGameCanvas.screenWidth * 0.05f*i, bodyPaint);

   }
}
