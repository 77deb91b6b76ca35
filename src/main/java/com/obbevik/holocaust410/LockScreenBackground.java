/*
 * Animates a lock-screen view on a SurfaceView from a background thread: roughly every 40 ms it
 * clears the surface, stretches the current background bitmap over the view and then lets
 * MyDesktopAction draw on the same canvas through onDraw. The backgrounds cycle as frames
 * accumulate. The thread is created in onWindowVisibilityChanged, started in surfaceCreated, and
 * stopped and joined in surfaceDestroyed, so surfaceCreated needs a visibility change to have
 * created the thread first.
 */
package com.obbevik.holocaust410;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class LockScreenBackground extends SurfaceView implements SurfaceHolder.Callback{  

	private Bitmap m_bg[];
    private MyThread m_thread;
    private Paint m_paint;
    private Context m_context;
    private SurfaceHolder m_holder;
    /**
     * Frame counter and background index, used only by the drawing thread to choose which bitmap
     * to show.
     */
    private int m_frameCount = 0 ;
    private int m_index = 0;
    private int mSelectTotal = 0;
    private MyDesktopAction m_desktop;
    public LockScreenBackground(Context context, AttributeSet attrs) {  
		super(context, attrs);
		
        m_thread = null;
        m_context = context;
        m_paint = new Paint();
        m_paint.setColor(0xFFFFFFFF);
        m_paint.setAntiAlias(true);
        m_paint.setStrokeWidth(2);
        m_paint.setStrokeCap(Paint.Cap.ROUND);
        m_paint.setStyle(Paint.Style.FILL);

   	ArrayList<BitmapDrawable> bglist = AppConfig.getBackground(context);
	  mSelectTotal = bglist.size();
	  
	  // With no backgrounds configured, a one-slot array holding null is used so the modulo in
	  // run() never divides by zero; run() then draws no background under the desktop layer.
	  if(mSelectTotal <= 0)
	  {
				m_bg = new Bitmap[1];
				mSelectTotal = 1;
	  }
	  else
	  {
				m_bg = new Bitmap[mSelectTotal];
				int i;
				for(i = 0; i < mSelectTotal; ++i)
				{
			
					// Bitmaps are taken from the AppConfig background list in order, so index i
					// shows the i-th configured background.
					m_bg[i] = bglist.get(i).getBitmap();
				}
	   }
	   
          m_desktop = new MyDesktopAction(context);
        
          AppConfig.Logi("background view oncreate");
 	}  
           
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
    	super.onWindowVisibilityChanged(visibility);
    	// A visibility change builds a new thread only when none runs, so surfaceDestroyed stops
    	// the running one; only the thread present at surfaceCreated is started.
    	m_holder = getHolder();  
        m_holder.addCallback(this);  
        
        if (m_thread == null || !m_thread.isAlive()) {
            m_thread = new MyThread(m_holder);  
            AppConfig.Logi("on window visibility, new a thread");
        }
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
    	   AppConfig.Logi("on draw");
    	   
    	   super.onDraw(canvas);
    	  
    	  if(canvas != null)
    	  {
    		  m_desktop.draw(canvas, m_paint);
    	    		   	  
    	  }
    	  else
    	  {
    		  AppConfig.Loge("canvas is null");
    	  }
    }
    
	public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
			int arg3) {
		AppConfig.Logi("surface changed");
	}
 
	public void surfaceCreated(SurfaceHolder holder) {
		AppConfig.Logi("surface create");
	    m_thread.isRun = true;  
	    m_thread.start(); 
	}
    
	/**
	 * Clears isRun and waits for the loop to exit, so nothing draws on a destroyed surface; the
	 * flag is checked only between frames, so this can block for about one frame plus the 40 ms
	 * sleep.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppConfig.Logi("surface destory");
		
		m_thread.isRun = false;
		 try {  
				m_thread.join();  
					} catch (InterruptedException e) {  
					e.printStackTrace();  
					}  
		
	}
    
	class MyThread extends Thread   
	{       
	    private SurfaceHolder holder;  
	    public boolean isRun;  
	  
	    public MyThread(SurfaceHolder holder )  
	    {  
	        this.holder = holder;  
	        isRun = true;  
	    }  
	  
	    /**  
	     * 重写这个方法，完成画图功能  
	     */  
	    @Override  
	    public void run() {  
	        			while(isRun)
	        			{
			            Canvas canvas = null;  
			            try
			            {
			            	// The canvas is posted in finally, so every locked canvas is released
			            	// even if drawing throws.
			            	synchronized (holder) {
			            			canvas = holder.lockCanvas();
										if (canvas != null)
										{
											canvas.drawColor(0);
											int i;
									  		   // m_frameCount++ % 60 is 0 on the very first frame,
									  		   // so the index moves to 1 right after frame 0 and
									  		   // then once every 60 frames (about 2.4 s at 40 ms
									  		   // each); with three backgrounds i cycles 0, 1, 2, 0.
									  		   i = m_index % mSelectTotal;
											if (m_bg[i] != null)
											canvas.drawBitmap(m_bg[i], 
									    			   new Rect(0,0,m_bg[i].getWidth(),m_bg[i].getHeight()),
									    	   		   new Rect(0,0,LockScreenBackground.this.getWidth(),LockScreenBackground.this.getHeight()), m_paint);  
											// switch to the next background every 60 frames
											 if(m_frameCount++ % 60 == 0)
											 {
												 m_index++;
											 }
										}
					
										// Calling onDraw directly on this canvas draws the desktop
										// layer over the background on every frame.
										LockScreenBackground.this.onDraw(canvas);
										Thread.sleep(40);
							
			            	}
			            }
			            catch (Exception e) 
			            {
							AppConfig.Loge("background frame not drawn: " + e);
						}
			            finally
			            {
			            	if (canvas != null)
			            	{
								holder.unlockCanvasAndPost(canvas);
							}
			            }
	        		}
	        }  
	} 
  
}
