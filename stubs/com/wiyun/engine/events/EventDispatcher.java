// Stand-in for WiEngine's EventDispatcher: hands touches to the running scene's touch-enabled layers, topmost first.
package com.wiyun.engine.events;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher implements GestureDetector.OnGestureListener {
	private static final EventDispatcher sInstance = new EventDispatcher();

	public static EventDispatcher getInstance() {
		return sInstance;
	}

	private static List<Layer> layers() {
		List<Layer> list = new ArrayList<Layer>();
		Scene scene = Director.getInstance().getRunningScene();
		if (scene != null) {
			for (Node n : scene.getChildren()) {
				if (n instanceof Layer && ((Layer) n).isTouchEnabled()) {
					list.add(0, (Layer) n);
				}
			}
		}
		return list;
	}

	public void touchesBegan(MotionEvent e) {
		for (Layer l : layers()) {
			if (l.wyTouchesBegan(e))
				return;
		}
	}

	public void touchesMoved(MotionEvent e) {
		for (Layer l : layers()) {
			if (l.wyTouchesMoved(e))
				return;
		}
	}

	public void touchesEnded(MotionEvent e) {
		for (Layer l : layers()) {
			if (l.wyTouchesEnded(e))
				return;
		}
	}

	public void touchesCancelled(MotionEvent e) {
		for (Layer l : layers()) {
			if (l.wyTouchesCancelled(e))
				return;
		}
	}

	public void touchesPointerBegan(MotionEvent e) {
		for (Layer l : layers()) {
			if (l.wyTouchesPointerBegan(e))
				return;
		}
	}

	public void touchesPointerEnded(MotionEvent e) {
		for (Layer l : layers()) {
			if (l.wyTouchesPointerEnded(e))
				return;
		}
	}

	// Gestures go to no layer: none of the app's layers takes them.
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		return false;
	}
}
