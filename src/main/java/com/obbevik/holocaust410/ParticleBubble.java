/*
 * Builds an endless rain-like particle effect with the WiEngine quad particle system, using 70
 * particles by default and the smallrain texture. Particles spawn across the whole window and fade
 * to transparent.
 */
package com.obbevik.holocaust410;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYSize;

public class ParticleBubble extends QuadParticleSystem {
	public static ParticleSystem make() {
		return new ParticleBubble();
	}
	protected ParticleBubble() {
		this(70);
	}
	protected ParticleBubble(int totalParticles) {
		super(totalParticles);
		
		// A duration of -1 keeps the emitter running until it is removed.
		setDuration(-1);

		setParticleGravity(0, 8);

		setDirectionAngleVariance(-90, 5);

		setSpeedVariance(70, 50);

		setRadialAccelerationVariance(0, 1);

		setTangentialAccelerationVariance(0, 1);
		
		
		WYSize s = Director.getInstance().getWindowSize();

		// A half-width and full-height variance around the origin spreads spawn points over the
		// window.
		setParticlePositionVariance(0.0f, 0.0f, s.width / 2, s.height);
		setLifeVariance(3, 1);

		// size, in pixels
		setStartSizeVariance(40, 20);

		// emission rate
		setEmissionRate(getMaxParticleCount() / getLife());

		// color of particles
		setStartColorVariance(0.9f, 0.90f, 0.90f, 1.f, 0.0f, 0.0f,
				0.10f, 0.f);
		setEndColorVariance(1.0f, 1.0f, 1f, 0.0f, 0f, 0f, 0.f,
				0.f);
		
		setTexture(Texture2D.makePNG(R.drawable.smallrain));
		
		setBlendAdditive(false);
	}
}
