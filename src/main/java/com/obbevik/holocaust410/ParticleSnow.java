/*
 * Builds an endless snowfall particle effect of 90 snowfall-textured particles. They spawn along a
 * horizontal line that spans the window width, move at -90 degrees and fade out.
 */
package com.obbevik.holocaust410;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleSnow extends QuadParticleSystem {
	public static ParticleSystem make() {
		return new ParticleSnow();
	}
	protected ParticleSnow() {
		this(90);
	}
	protected ParticleSnow(int totalParticles) {
		super(totalParticles);
		
		setDuration(-1);

		setParticleGravity(0, -10);

		setDirectionAngleVariance(-90, 5);

		setSpeedVariance(130, 30);

		setRadialAccelerationVariance(0, 1);

		setTangentialAccelerationVariance(0, 1);

		float x = Director.getInstance().getWindowSize().width / 2;
		// A variance of half the width on x and 0 on y spreads spawn points across the full width
		// at a single height.
		this.setParticlePositionVariance(0.0f, 0.0f, x, 0.0f);

		setLifeVariance(6, 1);

		// size, in pixels
		setStartSizeVariance(12, 4);

		// emission rate
		setEmissionRate(getMaxParticleCount() / getLife());

		// color of particles
		setStartColorVariance(.90f, .90f, .90f, 1.f, 0.0f, 0.0f,
				0.10f, 0.f);
		setEndColorVariance(1.0f, 1.0f, 1f, 0.0f, 0f, 0f, 0.f,
				0.f);
		
		setTexture(Texture2D.makePNG(R.drawable.snowfall));
		
		setBlendAdditive(false);
	}
}
