/*
 * Runs one level of a bottle-shooting game on an Android Canvas. A static initializer loads and
 * scales the shared bitmaps once, and the constructor places one BottleSprite per slot.
 * draw(Canvas) is called once per frame and both renders and advances the game: it moves shots,
 * resolves hits on obstacles and bottles, awards score and ammo, raises the danger line and ends
 * the level. onTouch turns a quick upward swipe that starts on the launcher into a Projectile in
 * flyingShots; later frames move each shot into fallenShots or sinkingShots. Most counters and
 * bitmaps are static, so every instance shares them.
 */
package elnoren.studio.bottleshooter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class BottleStage 
{

	static int targetScore = 20 ;		
	/**
	 * Read as the number of slots the constructor builds, so it must be set together with
	 * startPoint and bottleSpacing before construction.
	 */
	static int bottleCount ;
	static float bottleSpacing;
	/**
	 * Shared combo length: findHitBottle resets it to 0 on any graze or miss, and applyHit raises
	 * or wraps it.
	 */
	static int comboCount ;
	public static Typeface font;
	/**
	 * Stock for icon indices 1, 2 and 3; the ball at index 0 has no counter, and it is selected
	 * and fired without any count check.
	 */
	static int ammoStoneCount ;
	static int ammoGrenadeCount;
	static int ammoSpikeCount ;
	/**
	 * Drawn and hit-tested only when round is above 1.
	 */
	static Vector<Obstacle> obstacles = new Vector<Obstacle>();
	/**
	 * Used as a modulus on frameCount, so it must be non-zero or the int remainder throws
	 * ArithmeticException.
	 */
	static int sinkInterval;
	static Vector<Marker> aimPoints = new Vector<Marker>();
	/**
	 * Top of the plank, which spans offsetY to offsetY + 0.23 * screenHeight; debris floors are
	 * derived from it.
	 */
	static float offsetY;
	static float sagOffset ;
	static int round;
	/**
	 * Width used both for the graze zones at a bottle's edges and for the x range of its debris.
	 */
	static float slotWidth;
	static int score;

	/**
	 * Captured once when the class is first used, so BottleGameCanvas must have its screen size
	 * and appContext set before then.
	 */
	static float screenWidth = BottleGameCanvas.screenWidth;
	static float screenHeight = BottleGameCanvas.screenHeight;
	static Context context = BottleGameCanvas.appContext ;
	Paint textPaint = new Paint();
	Paint redPaint = new Paint(); 
	Paint strokePaint = new Paint(); 
	Paint cyanPaint = new Paint(); 
	Paint blackPaint = new Paint();
	//flags
	boolean spinning ;

	//cannon position
	static Marker anchorPoint ;
	/**
	 * Together with anchorPoint marks the bottom corners, so computeAimAngle sees a baseline slope
	 * of 0.
	 */
	static Marker aimPoint;
	//data structures
	Vector<Projectile> flyingShots = new Vector<Projectile>();
	/**
	 * A shot that has finished flying, hit or missed; it keeps animating until its time reaches
	 * 12.
	 */
	Vector<Projectile> fallenShots = new Vector<Projectile>();
	/**
	 * A shot deflected by a shield; it drops to its floorY, sticks there, and is drawn until its
	 * time reaches 22.
	 */
	Vector<Projectile> sinkingShots = new Vector<Projectile>();

	//Bottles
	Vector<BottleSprite> bottles ;
	/**
	 * Set when a grenade hits a bottle; the next frame hits the bottles at pendingIndex - 1 and +
	 * 1 and then clears it.
	 */
	int pendingIndex;
	Projectile pendingShot;
	/**
	 * The first slot's position; its posY is also the height above which a fallen shot is turned
	 * back down.
	 */
	static Marker startPoint;
	//effects
	Vector<Sprite> effects = new Vector<Sprite>();
	static Sprite refreshEffect;//comboeffect
	//bottles hit in the current round
	int hitCount;
	static Sprite explosionEffect;
	static Sprite dangerEffect;

	//Bottles Wreckage
	static int[] bottleIds;
	static Vector<Bitmap> bottleBitmaps;
	static int[] brokenBaseIds;
	static Vector<Bitmap> brokenBaseBitmaps;
	static int[] corkIds;
	static Vector<Bitmap> corkBitmaps;
	static int[] pieceIds;
	static Vector<Bitmap> pieceBitmaps;
	/**
	 * Fragments drawn with ammo icons, made when a stone or a spike ball breaks on a shield.
	 */
	Vector<Sprite> debrisParticles = new Vector<Sprite>();
	static Vector<Sprite> frontDebris;
	static Vector<Sprite> backDebris;

	static Bitmap plankBitmap;
	//Danger line elements
	int dangerLineY;
	/**
	 * Debris pieces per bottle hit, alternated between the front and back lists (20 each).
	 */
	final int particleLimit = 40;
	//Shot and Bottle attribs
	float pressX , pressY , releaseX , releaseY;
	//for touches
	float touchX ;
	float touchY ;
	//Bottles Line
	static ArrayList<Marker> bottleSlots;
	float dangerThreshold;

	static int[] effectIds;
	static  Bitmap[] effectBitmaps ;

	float maxAngle = 90.00f;
	long touchDownTime;
	long touchUpTime ;
	long pressDuration;
	/**
	 * Icon index equals the shot variant: 0 ball, 1 stone, 2 grenade, 3 spike ball, and 4 is used
	 * only for shield-break fragments.
	 */
	static int[] ammoIconIds ;
	static  Bitmap[] ammoIcons;

	static Bitmap dangerSignBitmap ;
	/**
	 * Counts how many times the danger line has moved up.
	 */
	int descentSteps;
	/**
	 * Index into ammoIcons and the variant given to each new Projectile.
	 */
	int selectedAmmo ;

	static {
		// The font and all bitmaps load once, on first use of the class, through the context taken
		// from BottleGameCanvas.
		font = Typeface.createFromAsset(context.getAssets(), "SEVERINA.TTF");
		//ammo icons
		ammoIconIds = new int[]{R.drawable.balll , R.drawable.stone , R.drawable.grenade, R.drawable.spikeball , R.drawable.shiedbrokenpiece};
		ammoIcons = new Bitmap[ammoIconIds.length];
		for(int i = 0 ; i!= ammoIconIds.length ; i++){
			ammoIcons[i] = BitmapFactory.decodeResource(context.getResources(), ammoIconIds[i]);
			// Icons are squares of 0.09 * screenHeight, except the grenade (0.07 wide) and the
			// shield piece (0.11 * screenWidth wide); with screenHeight 1000 a stone is 90x90 and
			// a grenade 70x90.
			if( i == 2)
			ammoIcons[i] = Bitmap.createScaledBitmap(ammoIcons[i], (int)(screenHeight * 0.07f), (int)(screenHeight * 0.09f), true);
			else if( i == 4)
			ammoIcons[i] = Bitmap.createScaledBitmap(ammoIcons[i],(int)(screenWidth * 0.11f), (int)(screenHeight * 0.09f), true);
			else
				ammoIcons[i] = Bitmap.createScaledBitmap(ammoIcons[i],(int)(screenHeight * 0.09f), (int)(screenHeight * 0.09f), true);
		}

		
		//effects
		effectIds = new int[]{R.drawable.dhamaaka,R.drawable.scoresprite,
				R.drawable.refresh ,R.drawable.dangereffect};
				// Kept at their original size; index 0 is used for blasts, 1 for the score popup,
				// 2 for refreshEffect and 3 for the explosion and danger effects.
				effectBitmaps = new Bitmap[effectIds.length];
				for(int i = 0 ; i!= effectIds.length ; i++)
					effectBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), effectIds[i]);
		
		
		anchorPoint = new Marker(0 ,(int) screenHeight);
		aimPoint = new Marker((int)screenWidth , (int)screenHeight);
		plankBitmap = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), R.drawable.plankbase);

		//Danger sign at the right
		dangerSignBitmap = BitmapFactory.decodeResource(BottleGameCanvas.appContext.getResources(), R.drawable.dangersign);
		
		//Bottle colors
		bottleIds = new int[]{R.drawable.bluebottle,
				R.drawable.orangebottle,
				R.drawable.greenbottle,
				R.drawable.pinkbottle,
				R.drawable.yellowbottle,
				R.drawable.lightgreenbottle,
				R.drawable.creambottle,
				R.drawable.blackbottle,R.drawable.violetbottle,R.drawable.lightbluebottle,R.drawable.goldenbottle};
		
		bottleBitmaps = new Vector<Bitmap>();
		
		
		//Wreckage of Bottle
		brokenBaseIds = new int[]{R.drawable.bluebrokenbase,
				R.drawable.orangebottlebrokenbase,
				R.drawable.greenbrokenbase,
				R.drawable.pinkbottlebrokenbase,
				R.drawable.yellowbottlebrokenbase,
				R.drawable.lightgreenbrokenbase,
				R.drawable.creambrokenbase,
				R.drawable.blackbrokenbase,R.drawable.violetbottlebrokenbase, R.drawable.lightbluebrokenbase,R.drawable.goldenbrokenbase};

		brokenBaseBitmaps = new Vector<Bitmap>();
		
		corkIds = new int[]{R.drawable.corkblue,
				R.drawable.corkorangebottle,
				R.drawable.corkgreen,
				R.drawable.corkpinkbottle,
				R.drawable.corkyellowbottle,
				R.drawable.corklightgreen,
				R.drawable.corkcream,
				R.drawable.corkblack,R.drawable.corkvioletbottle,R.drawable.corklightblue, R.drawable.corkgolden};

		corkBitmaps = new Vector<Bitmap>();

		pieceIds = new int[]{R.drawable.pieceblue,
				R.drawable.pieceorangebottle,
				R.drawable.piecegreen,
				R.drawable.piecepinkbottle,
				R.drawable.pieceyellowbottle,
				R.drawable.piecelightgreen,
				R.drawable.piececream,
				R.drawable.pieceblack,R.drawable.piecevioletbottle,R.drawable.piecelightblue, R.drawable.piecegolden};
		pieceBitmaps = new Vector<Bitmap>();

		// The four id arrays share one colour order. A bottle's frameIndex picks its base, cork
		// and piece images, so they must keep the same length and order.
		for(int i = 0 ; i != bottleIds.length ; i++){
			// Whole bottles keep their original size, while the wreckage images are scaled to
			// fixed screen fractions.
			bottleBitmaps.add(BitmapFactory.decodeResource(context.getResources(), bottleIds[i]));
			brokenBaseBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), brokenBaseIds[i]),(int)(screenWidth * 0.09f), (int)(screenHeight * 0.04f),true));
			corkBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), corkIds[i]),(int)(screenWidth * 0.032f), (int)(screenHeight * 0.045f),true));
			pieceBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), pieceIds[i]), (int)(screenWidth * 0.09f), (int)(screenHeight * 0.03f),true));
		}
		
		frontDebris = new Vector<Sprite>();
		backDebris = new Vector<Sprite>();
		bottleSlots = new  ArrayList<Marker>();
		// Placed using offsetY as it stands when the class initializes, not when a level starts.
		refreshEffect = new Sprite(0 , offsetY+screenHeight * 0.02f - screenHeight * 0.225f , effectBitmaps[2].getWidth(), effectBitmaps[2].getHeight(), 15 ,15 , 2 , 0 ,false, screenWidth * 0.2f, screenHeight * 0.225f,1);
		// explosionEffect and dangerEffect share bitmap 3 and differ only in drawn size.
		explosionEffect = new Sprite(0 ,0 , effectBitmaps[3].getWidth(), effectBitmaps[3].getHeight(), 26 ,13 , 3 , 0 ,true, screenWidth * 0.305f, screenHeight * 0.199f,1);
		dangerEffect = new Sprite(0 ,0 , effectBitmaps[3].getWidth(), effectBitmaps[3].getHeight(), 26 ,13 , 3 , 0 ,true, screenWidth * 0.14f, screenHeight * 0.08f,1);

	}
	/**
	 * Degrees used to rotate the launcher icon; it spins by 2 per frame and is set to the firing
	 * angle when a shot leaves.
	 */
	int gunAngle;

	public BottleStage()
	{
		//should be at first
		dangerLineY =  (int) screenHeight;
		spinning = true;
		textPaint.setColor(Color.WHITE);
		// 0.001 * 50 makes the text 5% of the screen width, for example 54 px on a 1080-px-wide
		// screen.
		textPaint.setTextSize(screenWidth * 0.001f * 50);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(BottleStage.font);
		
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(screenWidth * 0.001f * 10);
		strokePaint.setStyle(Paint.Style.STROKE);

		redPaint.setColor(Color.RED);
		redPaint.setStrokeWidth(screenWidth * 0.001f * 50);

		blackPaint.setColor(Color.BLACK);
		
		cyanPaint.setColor(Color.CYAN);
		
		// Same 70% height that ends the level in draw; the line stops rising once it is no longer
		// below this value.
		dangerThreshold  = screenHeight * 0.7f;
		
		bottles = new Vector<BottleSprite>();

		// Right-hand strip, 6% wide, from 69% of the height to the bottom; topRect is a copy that
		// is filled black before bottomRect is outlined over it.
		bottomRect = new RectF(screenWidth * 0.94f , screenHeight * 0.69f, screenWidth , screenHeight );
		topRect  = new RectF(bottomRect);
		
		magazineSource = new Rect(0 , 0 , BottleGameCanvas.magazineBitmap.getWidth() , BottleGameCanvas.magazineBitmap.getHeight());
		magazineDest = new RectF(0 ,screenHeight * 0.7f , screenWidth * 0.14f ,screenHeight);	

		ammoSource = new Rect(0 ,0,0,0);
		ammoDest = new RectF(0 ,0,0,0);
		// Slots are built only when startPoint is set; slot i sits at startX + bottleSpacing * i,
		// so startX 100, spacing 150 and 3 bottles give x = 100, 250, 400.
		if(startPoint!= null)
			for(int i = 0 ; i!= bottleCount ; i++)
				bottleSlots.add(new Marker(startPoint.getPosX()+ (bottleSpacing) * i , startPoint.getPosY()));

		buildBottles();

		backgroundSource = new Rect( 0 ,0, BottleGameCanvas.backgroundBitmap.getWidth() , BottleGameCanvas.backgroundBitmap.getHeight() );
		backgroundDest = new RectF( 0 ,0 , screenWidth , screenHeight);
		
		dangerSource = new Rect( 0 ,0, dangerSignBitmap.getWidth() , dangerSignBitmap.getHeight() );
		// Only a placeholder; draw sets real bounds before each use.
		dangerDest = new RectF (screenWidth * 0.97f ,0 , 0.041f , 0.027f);
		
	}

	//adds a whole-number offset in [0, max - min) to min
	static public float randomBetween(float min , float max )
	{
		// Floors the random span, so min 10 and max 13.5 yields 10, 11, 12 or 13, and equal bounds
		// always return min.
		return  (float)(min + Math.floor((float) Math.random() * (max-min)));
	}

	int frameCount ;
	RectF bottomRect ;
	RectF topRect ;

	//for background , plank , danger line and score;
	Rect backgroundSource;RectF backgroundDest;
	Rect magazineSource; RectF magazineDest;
	Rect dangerSource; RectF dangerDest;//the border
	Rect ammoSource; RectF ammoDest;//source and drawable Rect for each shot in plank;

	/**
	 * Sideways drift for a firing angle in degrees: below 85 it is -0.0035 * screenHeight (-3.5 at
	 * height 1000), above 96 it is +0.0035 * screenHeight, and in between it is 0.
	 */
	public float driftFor(float i)
	{
		if( i < 85 )
			return -(BottleGameCanvas.screenHeight * 0.0035f);
		else if ( i > 96)
			return BottleGameCanvas.screenHeight * 0.0035f;
		return 0.0f;
	}

	/**
	 * Walks bottles in order and updates each one it passes. A bottle counts only if it is not
	 * exploding, overlaps the shot and the shot's bottom is above its own. A shot inside the outer
	 * fifth of slotWidth just grazes: it sets a swing and the scan goes on. With slotWidth 100 and
	 * bounds 200..300, a shot whose left edge is past 280 swings the bottle left. Any other
	 * overlap is a hit: applyHit runs and the bottle is returned at once.
	 */
	public BottleSprite findHitBottle(Projectile test )
	{
		for(BottleSprite b : bottles)
		{
			b.update();
			if (!b.exploding && RectF.intersects(b.bounds, test.rect) && (test.rect.bottom  < b.bounds.bottom)) {
				b.fallY = test.rect.bottom;
				//Check from left
				if(test.rect.left > (b.bounds.right - slotWidth*1/5) && test.rect.bottom  < b.bounds.bottom)
				{
					b.setSwingLimit(-10);
					b.setSwingLeft(true);
				}
				//if it hits from right then swing to left;
				else if(test.rect.right < (b.bounds.left + slotWidth*1/5) && test.rect.bottom  < b.bounds.bottom)
				{
					b.setSwingLimit(10);
					b.setSwingRight(true);
				}
				else
				{
					//it's a hit
					applyHit(b, test);
					return b;
				}
			}
		}
		// Reached on a miss or when only grazes happened, so both break the combo.
		comboCount =0;
		return null;
	}

	public void buildBottles()
	{
		for(Marker m : bottleSlots)	
			bottles.add(new BottleSprite(m.getPosX(), m.getPosY()));
		
	}

	/**
	 * Draw order is also stacking order: background, fallen shots, plank, back debris, bottles,
	 * front debris, obstacles, sinking shots, fragments, flying shots, then the HUD on top. Flying
	 * shots are advanced and drawn before they are hit-tested in the same frame.
	 */
	public void draw(Canvas c)
	{
		frameCount++;
		if(spinning)
			gunAngle += 2;
		/**Draw background*/
		c.drawBitmap(BottleGameCanvas.backgroundBitmap, backgroundSource, backgroundDest, null);

		/**Draw fallen shots*/
		Enumeration<Projectile> en = fallenShots.elements();
		while(en.hasMoreElements()) {
			Projectile test = en.nextElement();
			if(test.time < 12f )
			{
				test.advance();
				c.save();
				c.rotate( test.rotation , test.left + test.rect.width()/2 ,  test.top + test.rect.height()/2);
				c.drawBitmap(ammoIcons[test.variant], test.bounds,test.rect,null);
				c.restore();
				// After time 10, a shot still above the slot line is turned downward with
				// setVelocity of its truncated velocityY, rising cleared and its spin reversed.
				if(test.time > 10f)
					if(test.rect.bottom < startPoint.posY)
					{
						test.setVelocity((int) test.velocityY);
						test.rising = false;
						test.reverseSpin();
					}
			}
		}	

		/**** Draw plank */
		BitmapDrawer.drawInRect( 0, offsetY, screenWidth, offsetY+ screenHeight * 0.23f, c, plankBitmap, null);

		Enumeration<Sprite> en2 = backDebris.elements();
		/***Draw back debris (pieces/cork) */
		while(en2.hasMoreElements()) {
			Sprite p = en2.nextElement();
			// Active sprites are glass pieces drawn with their pulse matrix, and inactive ones are
			// corks drawn with the scaled matrix.
			if(p.visible)
			{
				p.updatePhysics();
				if(p.active){
					p.updatePulse(c);
					c.drawBitmap(pieceBitmaps.get(p.bitmapIndex), p.drawMatrix, null);
				}
				else
				{
					p.prepareScaledMatrix(c);
					c.drawBitmap(corkBitmaps.get(p.bitmapIndex), p.matrix , null);

				}
			}
		}

		/***Draw bottles */
		drawBottles(c);

		en2 = frontDebris.elements();
		/**Draw front debris (pieces/cork) */
		while(en2.hasMoreElements() ) {

			Sprite p = en2.nextElement();
			if (p.visible) {

				p.updatePhysics();
				if (p.active) {
					p.updatePulse(c);
					c.drawBitmap(pieceBitmaps.get(p.bitmapIndex), p.drawMatrix, null);
				}
				else
				{
					p.prepareScaledMatrix(c);
					c.drawBitmap(corkBitmaps.get(p.bitmapIndex), p.matrix, null);
				}
			}
		}
		if(round > 1)
		for(Obstacle o : obstacles)
		{
			// An obstacle shows only while the danger line lies between its anchorY and outerEdge.
			// Outside that band its bounds are zeroed, and an empty rect never intersects, so it
			// cannot be hit.
			if(!(dangerLineY < o.outerEdge || dangerLineY > o.anchorY))
			{
				// Kind 2 obstacles also run the shared explosionEffect animation while they are
				// visible.
				o.draw(c);
				if(o.kind==2)
				{
					explosionEffect.animateFrame(System.currentTimeMillis());
					explosionEffect.drawFrame(c,  effectBitmaps[explosionEffect.bitmapIndex]);
				}
			}
			else
			{
				o.bounds.set( 0,0,0,0);
				if(o.kind==2)
				{
					explosionEffect.destRect.set( 0,0,0,0);	
					explosionEffect.restartOnEnd = false;
				}
			}
		}

		// Walks the sinking shots from last to first; each one is advanced even after its time
		// passes 22, when it is no longer drawn.
		ListIterator<Projectile> iterator2 = sinkingShots .listIterator(sinkingShots.size());
		/**draw Nadi Shots*/
		while(iterator2.hasPrevious()) {
			Projectile test2  = iterator2.previous();
			test2.advance();		
			if(test2.time < 22f )
			{
				//if in liquid
				if(test2.rect.bottom > (test2.floorY) || test2.stuck )
				{
					// On the first frame past floorY the shot is marked stuck and bounce runs
					// once; after that it is drawn without rotation.
					if(!test2.stuck){
						test2.stuck = true;
						test2.bounce();
					}
					
					c.drawBitmap(ammoIcons[test2.variant], test2.bounds,test2.rect,null);
				}

				else
				{
					c.save();
					c.rotate( test2.rotation , test2.left + test2.rect.width()/2 ,  test2.top + test2.rect.height()/2);
					c.drawBitmap(ammoIcons[test2.variant], test2.bounds,test2.rect,null);
					c.restore();
				}
			}
		}		

		en2 = debrisParticles.elements();
		/**draw Debris 2 crashing fire particles*/
		while(en2.hasMoreElements() ) {

			Sprite p = en2.nextElement();
			if(p.visible)
			{
				p.updatePhysics();
				// Receives the current selectedAmmo, while the bitmap comes from the sprite's own
				// bitmapIndex.
				p.prepareMatrix(this.selectedAmmo);
				c.drawBitmap(ammoIcons[p.bitmapIndex], p.matrix ,null);
			}
		}


		en = flyingShots.elements();
		/**draw the flying shots*/
		while(en.hasMoreElements()) 
		{
			Projectile test = en.nextElement();
			test.advance();

			c.save();
			c.rotate( test.rotation , test.left + test.rect.width()/2 ,  test.top + test.rect.height()/2);
			c.drawBitmap(ammoIcons[test.variant], test.bounds,test.rect,test.paint);
			c.restore();

		}

		//grenade hit: also hit the neighbouring bottles
		if(pendingShot != null)
		{
			List<BottleSprite> pendingSiblings = new ArrayList<BottleSprite>();
			SoundManager.playSound(5, 1f);
			if(pendingIndex > 0)
				pendingSiblings.add(bottles.get(pendingIndex - 1));
			if(pendingIndex < bottles.size()-1)
				pendingSiblings.add(bottles.get(pendingIndex + 1));
			for(BottleSprite b : pendingSiblings)
			{
				if(!b.exploding)
				{
					applyHit(b, pendingShot);
					// Each neighbour adds the combo value reached after its own applyHit.
					score+=comboCount;
					b.fallY = pendingShot.rect.bottom;
				}
			}
			pendingShot = null;
		}
		else

		{
			en = flyingShots.elements();
			/**check for impacts of the flying shots*/
			while(en.hasMoreElements()) 
			{
				Projectile test = en.nextElement();
				// Only locked shots are hit-tested; obstacles are scanned from last to first and
				// the loop stops once the shot has left flyingShots.
				if (test.locked){
					for (int j = obstacles.size() - 1; j >= 0 && flyingShots.contains(test); j--) {

						Obstacle t = obstacles.get(j);

						if (RectF.intersects(test.rect, t.bounds))
						{
							// Kind 1 is a shield: a ball is deflected into sinkingShots, and a
							// grenade bursts with a blast effect and disappears.
							if(t.kind == 1)
							{
								if(test.variant == 0)
								{
									test.setVelocity(5);
									test.rising = false;
									test.reverseSpin();				
									sinkingShots.add(test);
									SoundManager.playSound(1, 1f);
									flyingShots.remove(test);
									break;
								}
								if(test.variant == 2)
								{
									effects.add( new Sprite(test.rect.left, test.rect.top, effectBitmaps[0].getWidth(), effectBitmaps[0].getHeight(), 12 ,6 , 0 , 0 ,false, screenWidth * 0.4f, screenHeight * 0.4f,1) );
									SoundManager.playSound(5, 1f);
									flyingShots.remove(test);
									break;
								}
								if(test.variant == 3)
								{
									// Each spike ball hit moves the shield one frame on until its
									// last frame; with three shield bitmaps, two hits give index 1
									// and 2 and the third breaks it.
									if( t.shieldIndex != Obstacle.shieldBitmaps.length -1){
										SoundManager.playSound(7, 1f);
										t.shieldIndex++;
										t.setFrame(t.shieldIndex);
										test.setVelocity(5);
										test.rising = false;
										test.reverseSpin();				
										sinkingShots.add(test);
										flyingShots.remove(test);
										break;
									}
									//shield is broken
									t.shieldIndex = 0;
									for(int i1 = 0 ; i1 != 20 ; i1++){
										// Fragments use icon 4, the shield piece, and land at a
										// random height between the plank's bottom and 0.8 *
										// screenHeight.
										debrisParticles.add(new Sprite( randomBetween(t.bounds.left, t.bounds.right ),
										randomBetween(t.bounds.top, t.bounds.bottom), 4/* spike prog pic*/ , randomBetween(offsetY + screenHeight * 0.23f ,screenHeight * 0.8f)));
									}
									SoundManager.playSound(8, 1f);
									t.bounds.set(0, 0, 0, 0);
									
									t.setFrame(t.shieldIndex);
									score+=20;
									effects.add( new Sprite( screenWidth * 0.69f, screenHeight * 0.25f ,effectBitmaps[1].getWidth(), effectBitmaps[1].getHeight(), 30 ,15 , 1 , 0 ,false, screenWidth * 0.2f, screenHeight * 0.15f,1) );
									fallenShots.add(test);
									flyingShots.remove(test);
								}
								else if(test.variant != 1)
									continue;
								SoundManager.playSound(7, 1f);
								for(int i = 0 ; i != 8;i++)
									debrisParticles.add(new Sprite( randomBetween(test.rect.left, test.rect.right ), randomBetween(test.rect.top , test.rect.top + test.rect.height()/2), test.variant ,randomBetween(offsetY + screenHeight * 0.23f ,screenHeight * 0.8f)));
								// Once removed, the shot fails the loop's contains test, so the
								// continue ends the obstacle scan.
								flyingShots.remove(test);
								continue;
							}
							// Touching a kind-2 obstacle ends the level at once, the same way the
							// danger line does.
							if(t.kind == 2)
							{
								BottleGameCanvas.gameLevelActive = false;
								BottleGameCanvas.statsActive = true;
								effects.clear();
								sinkingShots.clear();
								flyingShots.remove(test);
							}
						}
					}
					// A shot that a shield or the danger block took reaches no bottle behind it.
					if(!flyingShots.contains(test))
						continue;
					// On a miss comboCount is already 0, so the score gains nothing; on a third
					// straight hit it gains 3.
					BottleSprite t = findHitBottle(test);
					score+=comboCount;
					flyingShots.remove(test);
					if(t != null)
					{
						if(test.variant == 2)
						{
							// The grenade is kept for the next frame's neighbour blast instead of
							// going to fallenShots, and break leaves the remaining flying shots
							// untested until a later frame.
							pendingShot = test;
							pendingIndex = bottles.indexOf(t);
							//dhamaka effect at first
							effects.add( new Sprite(t.bounds.left, t.bounds.top, effectBitmaps[0].getWidth(), effectBitmaps[0].getHeight(), 12 ,6 , 0 , 0 ,false, screenWidth * 0.4f, screenHeight * 0.4f ,1) );
							break;//break out of while
						}

					}
					// Stones, balls and spike balls go to fallenShots whether they hit a bottle or
					// missed.
					fallenShots.add(test);
				}
			}
		}	
		// Every launcher icon except the grenade is rotated by gunAngle about a point at the
		// bottom centre.
		if(this.selectedAmmo!=2)
		{
			c.save();
			c.rotate( gunAngle  , BottleGameCanvas.screenWidth/2 ,  screenHeight - ammoIcons[selectedAmmo].getHeight());
			BitmapDrawer.drawInRect(BottleGameCanvas.screenWidth/2 - ammoIcons[selectedAmmo].getWidth(), BottleGameCanvas.screenHeight - ammoIcons[selectedAmmo].getHeight() * 2, BottleGameCanvas.screenWidth/2 + ammoIcons[selectedAmmo].getWidth() , BottleGameCanvas.screenHeight, c, ammoIcons[selectedAmmo], textPaint);

			c.restore();
		}
		else
		{	
	
			BitmapDrawer.drawInRect(BottleGameCanvas.screenWidth/2 - ammoIcons[selectedAmmo].getWidth(), BottleGameCanvas.screenHeight - ammoIcons[selectedAmmo].getHeight() * 2, BottleGameCanvas.screenWidth/2 + ammoIcons[selectedAmmo].getWidth() , BottleGameCanvas.screenHeight, c, ammoIcons[selectedAmmo], textPaint);
			
		}	


		//draw combo effect when all bottles are hit
		if(hitCount == bottleCount )	
		{
			// While the combo refresh plays, one frame of it is drawn above each bottle.
			if(refreshEffect.visible)
			{
				refreshEffect.animateFrame(System.currentTimeMillis());

				for(BottleSprite b : bottles){
					refreshEffect.destRect.set(b.bounds.left  - slotWidth, (offsetY+ screenHeight * 0.01f) - refreshEffect.height, b.bounds.left - slotWidth +refreshEffect.width,offsetY +  screenHeight * 0.01f);
					c.drawBitmap(effectBitmaps[refreshEffect.bitmapIndex], refreshEffect.srcRect, refreshEffect.destRect, null);
				}
			}

			// After frame 5 the round restarts: hits, bottles, combo and any pending grenade
			// reset, and all debris is hidden, not removed.
			if(refreshEffect.currentFrame > 5){
				hitCount = 0;	
				for(BottleSprite b : bottles)
				{
					b.resetBottle();
					b.resetSwing();
				}
				comboCount = 0;
				pendingShot = null;
				refreshEffect.restart();
				for(Sprite s1 : backDebris)
					s1.visible = false;
				for(Sprite s1 : frontDebris)
					s1.visible = false;
				for(Sprite s1 : debrisParticles)
					s1.visible = false;
			}
		}
		//SCORE	

		c.drawText(""+score, screenWidth * 0.69f - textPaint.measureText(String.valueOf(score))/2, screenHeight * 0.25f, textPaint);
		c.drawText(""+targetScore	, screenWidth * 0.29f - textPaint.measureText(String.valueOf(targetScore))/2, screenHeight * 0.25f, textPaint);
		c.drawText(""+round, screenWidth * 0.5f - textPaint.measureText(String.valueOf(round))/2, screenHeight * 0.23f, textPaint);

		if((dangerLineY) > dangerThreshold )
		{
			// Every sinkInterval frames the line rises by (screenHeight - dangerThreshold) / 2000,
			// truncated to int. At height 1000 that is 1000 - 0.15 = 999.85, stored as 999, so
			// about 300 steps reach the 700 limit.
			if(frameCount % sinkInterval == 0)
			{
				descentSteps++;
				dangerLineY = (int) (dangerLineY - (((screenHeight - dangerThreshold)/1000f)/2));
			}
		}
		
		
		//Draw danger line borders
		c.drawRect(topRect, blackPaint);
		c.drawLine(screenWidth * 0.97f, screenHeight , screenWidth * 0.97f, dangerLineY, redPaint);
		c.drawRect(bottomRect, strokePaint);

		if(round > 1)
		for(Obstacle o : obstacles)
		{
			// A warning sign is drawn at the outerEdge of each kind 2 obstacle while the danger
			// line is still at or below that edge.
			if(o.kind == 2)
				if(dangerLineY >= o.outerEdge)
			{
			dangerDest.set( screenWidth * 0.94f ,o.outerEdge, screenWidth ,o.outerEdge+  screenHeight * 0.027f);
			dangerEffect.animateFrame(System.currentTimeMillis());
			dangerEffect.drawFrame(c,  effectBitmaps[dangerEffect.bitmapIndex]);
			c.drawBitmap(dangerSignBitmap, dangerSource, dangerDest, null);
			}
		}
		//danger line reached the limit: game over
		
		if ((dangerLineY) <= screenHeight * 0.7f)
		{
			// This matches dangerThreshold, so the level ends on the same frame the line stops
			// rising.
			BottleGameCanvas.gameLevelActive = false;
			BottleGameCanvas.statsActive = true;
			effects.clear();
			sinkingShots.clear();
		}

		for(Sprite s : effects)
		{
			// Effects are never removed; an effect that has finished restarts only if restartOnEnd
			// is set, and otherwise stays hidden.
			s.animateFrame(SystemClock.uptimeMillis());
			if(s.visible)
			{
				s.destRect.set(s.getPosX() - s.width/2, s.getPosY() - s.height/2, s.getPosX() + s.width/2,s.getPosY() +  s.height/2);
				c.drawBitmap( effectBitmaps[s.bitmapIndex],s.srcRect , s.destRect,null);
			}
			else
				{
				if(s.restartOnEnd)
				s.restart();
			}
		}

		c.drawBitmap( BottleGameCanvas.magazineBitmap, magazineSource, magazineDest, null);
		//Draw stock

		float rowHeight = 0.06f;

		// Draws icons 0 to 3 in rows 0.06 high from 73% of the height, leaving out the shield
		// piece; the counts below line up with rows 1 to 3 (the stone row spans 0.79 to 0.85 and
		// its text sits at 0.84).
		for(int i = 0 ; i!= ammoIcons.length - 1 ; i++)	
		{
			ammoSource.set(0,0,ammoIcons[i].getWidth(),ammoIcons[i].getHeight());
			ammoDest.set(screenWidth * 0.007f , screenHeight * 0.73f + screenHeight * rowHeight * i, screenWidth * 0.007f + screenWidth * 0.10f , screenHeight*0.73f + screenHeight * rowHeight * (i+1) );
			c.drawBitmap( ammoIcons[i], ammoSource, ammoDest, textPaint);
		}
		c.drawText(" X " + ammoStoneCount, screenWidth * 0.1f, screenHeight * 0.84f, textPaint);
		c.drawText(" X " + ammoGrenadeCount, screenWidth * 0.1f, screenHeight * 0.9f, textPaint);
		c.drawText(" X " + ammoSpikeCount, screenWidth * 0.1f, screenHeight * 0.96f, textPaint);

	}


	public void onTouch(MotionEvent me )
	{
	// While a press is in progress, every event, including moves and the release, updates the last
	// touch point that ACTION_UP reads.
	if( pressX != 0 && pressY != 0)
		{
		touchX = me.getX();
		touchY = me.getY();
		}

	final int action = me.getAction();
	switch(action)
	{
	case MotionEvent.ACTION_DOWN:
		touchX = me.getX();
		touchY = me.getY();
		pressX = touchX;
		pressY = touchY;

		// Stays 0 unless the press lands on the launcher, so in practice the 450 ms check at
		// release fails for presses that start elsewhere.
		touchDownTime = 0;

			if( pressX > BottleGameCanvas.screenWidth/2 - ammoIcons[selectedAmmo].getWidth() && pressX < BottleGameCanvas.screenWidth/2 + ammoIcons[selectedAmmo].getWidth() && pressY >  BottleGameCanvas.screenHeight - ammoIcons[selectedAmmo].getHeight()*2  &&  pressY <  BottleGameCanvas.screenHeight )	
			{
				touchDownTime = SystemClock.uptimeMillis();//check how speedy the swipe was
				spinning = false;
			}

			else
			{
				// Magazine rows match the 0.06 rows drawn in draw; stone, grenade and spike ball
				// are chosen only with stock left, the ball always, and the stone alone uses
				// configureFast.
				if(touchX > 0 && touchX < screenWidth * 0.15f &&  touchY > screenHeight * 0.73f && touchY <screenHeight * 1f)
					for(int i = 0 ; i != ammoIcons.length ; i++)							
						if(touchY > screenHeight*0.73f + screenHeight*0.06f* i  && touchY < screenHeight*0.73f + screenHeight*0.06f*(i+1))
						{
							if(i==1 && ammoStoneCount != 0)
							{
								this.selectedAmmo = i;
								Projectile.configureFast();
							}
							else if(i == 2 && ammoGrenadeCount != 0)
								{
								this.selectedAmmo = i;
								Projectile.configureSlow();
								}
							else if(i == 0)
								{
								this.selectedAmmo = i;
								Projectile.configureSlow();
								}
							else if(i == 3 && ammoSpikeCount != 0)
								{
								this.selectedAmmo = i;
								Projectile.configureSlow();
								}
						}
			}

		break;

	case MotionEvent.ACTION_UP:
		releaseX = touchX;
		releaseY = touchY;
		aimPoints.clear();
		touchUpTime = SystemClock.uptimeMillis();

		pressDuration = touchUpTime - touchDownTime ;
		spinning = true;
		// Fires only on an upward swipe with some horizontal movement, released within 450 ms of a
		// press on the launcher.
		if( (releaseY < pressY) && ( pressX != releaseX ) && pressDuration < 450)
		{
			// Maps the angle into 0..180 measured from the right-hand horizontal: a swipe up and
			// to the right at 45 degrees gives -45 and becomes 45; up and to the left gives 45 and
			// becomes 135. An angle of exactly 0 leaves wind at 0 and gunAngle unchanged.
			float theta = (float) computeAimAngle();
			float wind = 0;
			if(theta < 0)
			{
				theta = Math.abs(theta);
				gunAngle = (int) theta;
				wind = driftFor(theta);
			}
			else	if(theta > 0)
			{
				theta = 180 - theta;
				gunAngle = (int) theta;
				wind = driftFor(theta);
			}

			SoundManager.playSound(3, 1f);
			// The last argument is a random whole-number height between 85% and 87% of the screen.
			Projectile sh = new Projectile(theta ,wind, this.selectedAmmo,ammoIcons[this.selectedAmmo].getWidth(),ammoIcons[this.selectedAmmo].getHeight(),randomBetween(screenHeight * 0.85f, screenHeight * 0.87f));
			flyingShots.add(sh);
			
			// Stock drops after the shot is created; using the last stone goes back to the ball
			// with configureSlow, and the grenade and spike ball go back to the ball without
			// reconfiguring.
			if( (this.selectedAmmo!= 0) )
			{
				if( this.selectedAmmo  == 1 && ammoStoneCount != 0 )
				{
					ammoStoneCount--;
					if(ammoStoneCount == 0)
						{
						this.selectedAmmo = 0;
						Projectile.configureSlow();
						}
				}
				
				else if( this.selectedAmmo  == 2 && ammoGrenadeCount != 0 )
				{
					ammoGrenadeCount--;
					if(ammoGrenadeCount == 0)
						this.selectedAmmo = 0;
				}
				
				else if( this.selectedAmmo  == 3 && ammoSpikeCount != 0 )
				{
					ammoSpikeCount--;
					if(ammoSpikeCount == 0)
						this.selectedAmmo = 0;
				}
			}
		} 



		// Zeroing the press coordinates marks that no press is in progress, for the check at the
		// top of onTouch.
		pressX = 0;
		pressY = 0;
		releaseX = 0;
		releaseY =0;


		break;
	}
	}




	/**
	 * Scores a bottle hit: marks the bottle exploding, moves the combo, hands out ammo, and
	 * scatters 40 glass pieces and one cork. With bottleCount 5 the combo runs 1, 2, ..., 6, then
	 * wraps to 0 on the next hit.
	 */
	public void applyHit(BottleSprite t, Projectile test) {
		hitCount++;
		t.setExploding(true);
		SoundManager.playSound(2, 1f);
		// The combo wraps to 0 once it exceeds bottleCount. Combos 1, 2 and 3 each add one stone,
		// grenade and spike ball, and a grenade shot never earns the grenade.
		if(comboCount > bottleCount)
			comboCount = 0;
		else
			comboCount++;
		if(comboCount == 1)
			ammoStoneCount++;
		else if(comboCount == 2 && test.variant != 2 )
			ammoGrenadeCount++;
		else if(comboCount == 3 )
			ammoSpikeCount++;
		
		t.showCombo(comboCount);
		test.reverseSpin();
		// The bottle returns to its start position before its x and y are used for the debris
		// ranges.
		t.setPosition( t.startX, t.startY);
		for(int i = 0 ; i != particleLimit ; i++)
		{
			// Pieces spread across the slot width and from just below the bottle's top down to the
			// shot's bottom; front pieces get a last argument between the plank's bottom and 75%
			// of the height, back pieces one just below offsetY.
			float xmin  =  randomBetween(t.getX(),  t.getX() + slotWidth);
			float ymin  =  randomBetween ( t.getY() + sagOffset*1/4,  (test.rect.bottom ));
			
			if( i % 2 == 0)
			{

				frontDebris.add(new Sprite(xmin , ymin ,t.frameIndex, true ,  randomBetween(offsetY + screenHeight * 0.23f ,screenHeight * 0.75f)));
			}
			else
			{
				backDebris.add(new Sprite(xmin , ymin , t.frameIndex ,true , randomBetween(offsetY +  screenHeight * 0.002f ,offsetY +  screenHeight * 0.005f)));

			}
		}

		{//create cork
			// The cork starts near the bottle's top and goes into backDebris, so it is drawn
			// behind the bottles.
			float xmin = t.getX();
			float ymin =  t.getY() + sagOffset*1/10;
			backDebris.add(new Sprite( xmin, ymin, t.frameIndex,   randomBetween(offsetY- screenHeight * 0.03f,offsetY - screenHeight * 0.02f)));
		}
	}

	/**
	 * Uses tan(a - b) = (m1 - m2) / (1 + m1 * m2) with the swipe measured from the bottom centre,
	 * not from the press point. Since m2 is 0, a release 100 px right of centre and 100 px above
	 * the bottom gives m1 = -1 and -45 degrees. It also appends two markers to aimPoints.
	 */
	public double computeAimAngle()
	{
		aimPoints.add( new Marker(BottleGameCanvas.screenWidth/2, BottleGameCanvas.screenHeight));
		aimPoints.add(new Marker(releaseX,releaseY));
		//angle between the swipe line and the base line
		float m1 = (releaseY - BottleGameCanvas.screenHeight) / (releaseX - BottleGameCanvas.screenWidth/2);
		float m2 = (anchorPoint.posY - aimPoint.posY) / (anchorPoint.posX - aimPoint.posX);
		float t1 = m1 - m2;
		float t2 =  (1 + m1 * m2);
		float min = (float) Math.atan(t1 / t2);
		return Math.toDegrees(min);
	}

	/**
	 * Drawn in list order, so later bottles overlap earlier ones.
	 */
	public void drawBottles(Canvas c) {
		for(BottleSprite b: bottles)
			b.drawBottle(c);
		
	}










}
