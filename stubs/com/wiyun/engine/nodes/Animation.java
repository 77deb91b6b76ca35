// Stand-in for WiEngine's Animation: only its callback interface is used.
package com.wiyun.engine.nodes;

public class Animation {
	public interface IAnimationCallback {
		void onAnimationEnded(int animId);

		void onAnimationFrameChanged(int animId, int frameIndex);
	}
}
