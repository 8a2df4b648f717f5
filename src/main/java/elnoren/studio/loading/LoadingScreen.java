/*
 * Draws the start-up screen: a black background, the launcher icon scaled to a square a quarter of
 * the screen height, and the word "Loading" revealed a few letters at a time below it. Each draw
 * call counts one frame. After 100 frames it hands over to the title screen by flipping
 * BottleGameCanvas's static flags. The constructor reads BottleGameCanvas.hilariousFont, so the
 * font must be loaded first.
 */
package elnoren.studio.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import elnoren.studio.bottleshooter.BottleGameCanvas;
import elnoren.studio.bottleshooter.R;

public class LoadingScreen {

	private Paint paint;
	private Context context;
	float scrollStep;
	float offsetX;
	private ArrayList<String> letters;
	private ArrayList<Float> letterOffsets;
	private Bitmap logo;
	private int frameCount=0;

	public LoadingScreen(Context context,float screenWidth, float screenHeight) {
		paint= new Paint();
		letters = new ArrayList<String>();
		letterOffsets = new ArrayList<Float>();
		this.context = context;
		logo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_launcher);
		logo=Bitmap.createScaledBitmap(logo, (int)(0.25*screenHeight), (int)(0.25*screenHeight), true);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(BottleGameCanvas.hilariousFont);
		paint.setTextSize(0.1f * screenWidth);
		paint.setColor(Color.WHITE);
		offsetX=0;
		// offsetX starts at 0, so scrollStep is 0 and the offsetX updates in draw leave it at 0;
		// the text does not move.
		scrollStep = offsetX / 50.0f;
		letters.add(0,"L");
		letters.add(1,"o");
		letters.add(2,"a");
		letters.add(3,"d");
		letters.add(4,"i");		           
		letters.add(5,"n");
		letters.add(6,"g");
		float initialOffset= ((screenWidth/2) + offsetX) - paint.measureText("LOADING")/2;
		letterOffsets.add(0, initialOffset);
		letterOffsets.add(0, initialOffset + screenWidth *0.01f);
		letterOffsets.add(0, initialOffset + screenWidth *0.02f);
		letterOffsets.add(0, initialOffset + screenWidth *0.03f);
		letterOffsets.add(0, initialOffset + screenWidth *0.04f);
		letterOffsets.add(0, initialOffset + screenWidth *0.05f);
		letterOffsets.add(0, initialOffset + screenWidth *0.01f);
	}

	public void draw(Canvas canvas,float screenWidth, float screenHeight){
		canvas.drawColor(Color.BLACK);
		// Example for a 1080x1920 screen: the icon is 480 pixels square, with its left edge at 300
		// and its top at 576, and the text baseline sits at 1536.
		canvas.drawBitmap(logo, screenWidth/2-logo.getWidth()/2, 0.3f*screenHeight, null);
		frameCount++;
		// Reveal one more letter of "Loading" every 7 frames
		if(frameCount<=7){
			// Each partial word is placed by the width of the full "LOADING", so its left edge
			// stays where the whole word would start and the letters grow to the right.
			canvas.drawText("L",((screenWidth/2) + offsetX) - paint.measureText("LOADING")/2,(0.8f *screenHeight), paint);
			offsetX=(int)(offsetX-scrollStep);
		}else 		if(frameCount<=14){
			canvas.drawText("Lo",((screenWidth/2) + offsetX) - paint.measureText("LOADING")/2,(0.8f*screenHeight), paint);
			offsetX=(int)(offsetX-scrollStep);
		}else 	if(frameCount<=21){
			canvas.drawText("Loa",((screenWidth/2) + offsetX) - paint.measureText("LOADING")/2,(0.8f * screenHeight), paint);
			offsetX=(int)(offsetX-scrollStep);
		}else 	if(frameCount<=28){
			canvas.drawText("Load",((screenWidth/2) + offsetX) - paint.measureText("LOADING")/2,(0.8f *screenHeight), paint);
			offsetX=(int)(offsetX-scrollStep);
		}else 	if(frameCount<=35){
			canvas.drawText("Loadi",((screenWidth/2) + offsetX) - paint.measureText("LOADING")/2,(0.8f * screenHeight), paint);
			offsetX=(int)(offsetX-scrollStep);
		}else 	if(frameCount<=42){
			canvas.drawText("Loadin",((screenWidth/2) + offsetX) - paint.measureText("LOADING")/2,(0.8f *screenHeight), paint);
			offsetX=(int)(offsetX-scrollStep);
		}else if(frameCount>42 && frameCount<=50){
			// From frame 43 to 50 the text is centred on its own width instead, and after frame 50
			// the dotted word is centred without offsetX.
			canvas.drawText("Loading .",((screenWidth/2) + offsetX) - paint.measureText("LOADING .")/2,(0.8f * screenHeight), paint);
			offsetX=(int)(offsetX-scrollStep);
		}else	canvas.drawText("Loading . . .",(screenWidth/2) - paint.measureText("LOADING . . .")/2,(0.8f *screenHeight), paint);

		// From frame 51 to 99 the dotted word stays on screen; at frame 100 the flags switch, and
		// BottleGameCanvas.onDraw then draws the title screen instead of calling this.
		if(frameCount>=100){
			BottleGameCanvas.loadingActive=false;
			BottleGameCanvas.titleActive=true;
		}

	}

}
