/*
 * Runs the draw loop on its own thread: while running is set it waits until framePeriod
 * milliseconds after the last frame began, locks the surface canvas, has BottleGameCanvas draw
 * into it while holding the holder's monitor, and posts it. running is volatile so
 * setRunning(false) from another thread stops the loop after the current frame.
 */
package elnoren.studio.bottleshooter;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

class RenderThread extends Thread {
    public int framePeriod;
    public long lastFrameTime;
    
    private SurfaceHolder holder;
    private BottleGameCanvas gameCanvas;
    private volatile boolean running = false;
    
    public RenderThread(SurfaceHolder holder, BottleGameCanvas gameCanvas) {         
        this.holder = holder;
        this.gameCanvas = gameCanvas;
    }

    public void setRunning(boolean run) {
        running = run;
    }
    
    @SuppressLint("WrongCall") @Override
    public void run() {
        Canvas c;
        while (running) {
            long now = System.currentTimeMillis();
            // A last frame 10 ms ago with framePeriod 33 gives 23 ms of sleep; zero or less means
            // the frame is late and it draws at once.
            long sleep = lastFrameTime + framePeriod - now;
            if (sleep > 0) {
                try {
                    sleep(sleep);
                } catch (InterruptedException e) {
                }
            }
            lastFrameTime = System.currentTimeMillis();
            
            c = null;
            try {
                c = holder.lockCanvas(null);
                synchronized (holder) {
                    gameCanvas.onDraw(c);
                }
            } catch (Throwable t) {
                // a failing frame is skipped, the loop keeps running
            } finally {
                if (c != null) { 
                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    } 
}
