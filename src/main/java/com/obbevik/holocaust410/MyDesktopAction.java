/*
 * Animates falling snowflakes on a canvas. The constructor stores the screen size, loads three
 * flake bitmaps and builds Bubble objects that share them. Each draw call moves every bubble one
 * step: it drifts sideways, drops, and wraps back to the top with a new random x. Bubbles that are
 * well inside the screen are posted as Runnables to a Handler created on the constructing thread.
 */
package com.obbevik.holocaust410;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;

public class MyDesktopAction {

	private int m_action[];
	 private Bubble[] m_bubble;
	 private Handler m_handler ;
	 
	 private Random m_random;
	 private int m_width;
	 private int m_height;
	 private Bitmap[] m_snows;//0小，1中，2大
		
	 public MyDesktopAction(Context context)
	 {
		 WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

		 Display display = wm.getDefaultDisplay();
		 m_width = display.getWidth();
		 m_height = display.getHeight();
		 
		 AppConfig.mScreenHeight = display.getHeight();
		 AppConfig.mScreenWidth = display.getWidth();
		 
			m_random = new Random();
			m_snows = new Bitmap[AppConfig.DESKTOP_FALLING_SIZE];
			// There are five slots per falling size. The code below fills indices 0 to 14, and
			// draw visits every slot, so each slot must hold a Bubble.
			m_bubble= new Bubble[5 * AppConfig.DESKTOP_FALLING_SIZE];
			

		 if(context != null) {
			 	//雪花1 -小
			 	m_snows[0] = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.snow_s)).getBitmap();
			 	//雪花2 -中
			 	m_snows[1] =  ((BitmapDrawable) context.getResources().getDrawable(R.drawable.snow_m)).getBitmap();
			    //雪花3 -大
			 	m_snows[2] = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.snow_b)).getBitmap();
			 	
			 	m_bubble[0] = new Bubble(m_snows[0],0,15,"s");
				m_bubble[1] = new Bubble(m_snows[1],4,28,"m");
				m_bubble[2] = new Bubble(m_snows[2],7,15,"b");
			 	
				for(int i = 0 ; i < 10 ; i ++ )
				{
					m_bubble[i + 3] = new Bubble(m_snows[0],m_random.nextInt(7),15,"s");
				}
				for(int i = 0 ; i < 2 ; i ++ )
				{
					m_bubble[i + 13] = new Bubble(m_snows[1],m_random.nextInt(4)+2,28,"m");
				}
				
		 }
		 
		 
		 	
			m_action = new int[AppConfig.DESKTOP_ACTION_SIZE];
			// Assumes the frame drawables from gif1_f01 onward have consecutive resource ids, so
			// frame i is that first id plus i.
			for(int i = 0; i< AppConfig.DESKTOP_ACTION_SIZE; i++)
			{
				m_action[i] = R.drawable.gif1_f01 + i;
			}
			
			m_handler = new Handler();
		 
	 }
	 public final void draw(Canvas _canvas, Paint _paint) {
			AppConfig.Logi("draw bubble");
			
		
			
			for(int i = 0 ; i < 5 * AppConfig.DESKTOP_FALLING_SIZE ; i++ )
			{
				drawBubble(i,_canvas, _paint);
			}
			
			
		 }
	 
	 
	 private void drawBubble(int i , Canvas _canvas, Paint _paint) 
	 {
		 
		 int x = m_bubble[i].getX();
			int y = m_bubble[i].getY();
			
			
			
			
			AppConfig.Logi("bubble x, y =  " + x + ", y" +  y);
			
			// nextInt(50) yields 0 to 49 and only 49 passes, so a flake drifts right 2 px one time
			// in fifty and left 2 px otherwise.
			boolean swayRight = m_random.nextInt(50) >= 49;
			
			if(swayRight)//摇晃右移
			{
				if(y == 0)//雪花刚生成
				{
					x = m_random.nextInt(m_width);
				}
				else
				{
					x = x + 2;
				}
			}
			else
			{
				if(y == 0)//雪花刚生成
				{
					x = m_random.nextInt(m_width);
				}
				else
				{
					x = x - 2;
				}
			}
			
			
			m_bubble[i].setX(x);
			// Past the bottom, the flake restarts at y = 0, and the next call then picks a fresh
			// random x. For example, speed 4 at y 100 moves to 107.
			if(y < m_height)
			{
				y = y + 3 + m_bubble[i].getSpeed();
			}
			else{
				y = 0;
			}
			m_bubble[i].setY(y);
			

			m_bubble[i].setCanvasPaint(_canvas, _paint);
			
			// Only a flake farther than its own m_size from every edge is posted to run on the
			// handler 1 ms later. A flake inside that margin is moved but not posted this frame.
			if(x > m_bubble[i].m_size && x < m_width- m_bubble[i].m_size &&
					y > m_bubble[i].m_size && y < m_height - m_bubble[i].m_size)
			{
				m_handler.postDelayed(m_bubble[i], 1L);
			}

		
	 }

	 
}
