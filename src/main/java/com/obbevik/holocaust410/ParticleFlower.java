/*
 * Configures WiYun quad particle bursts that use the fire texture with additive blending. One
 * variant is a short, slower burst. The other has faster, spinning particles whose size grows with
 * an intensity value, and it can be made to run without end. make builds the second variant with
 * 20 particles.
 */
package com.obbevik.holocaust410;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleFlower extends QuadParticleSystem {
		protected ParticleFlower(int totalParticles) {
			super(totalParticles);
			// duration
			setDuration(1);

			// particle angle
			setDirectionAngleVariance(90, 360);

			// speed of particles
			setSpeedVariance(80, 10);

			setRadialAccelerationVariance(-60, 0);
			setTangentialAccelerationVariance(15, 0);

			// life
			setLifeVariance(4, 1);

			// size, in pixels
			setStartSizeVariance(30, 10);

			// emission rate
			setEmissionRate(getMaxParticleCount() / getLife());

			// color of particles
			setStartColorVariance(.5f, .5f, .5f, 1.0f, 0.5f, 0.5f, 0.5f, 0.5f);
			setEndColorVariance(0f, 0, 0f, 1f, 0f, 0f, 0f, 0f);

			// texture
			setTexture(Texture2D.makePNG(R.drawable.fire));

			// additive
			setBlendAdditive(true);
		}
		
		
		
		
protected ParticleFlower(int totalParticles, boolean infinite, int intensity) {
			super(totalParticles);
			// duration
			if (infinite) {
				setDuration(-1);
			}

			setDirectionAngleVariance(90, 360);

			// speed of particles
			setSpeedVariance(200, 20);

			setRadialAccelerationVariance(-120, 0);
			setTangentialAccelerationVariance(30, 0);

			// life
			setLifeVariance(3, 1);

			// size, in pixels
			setStartSizeVariance(25 + (intensity * 5), 10);

			// emission rate
			setEmissionRate(getMaxParticleCount());

			// color of particles
			setStartColorVariance(.5f, .5f, .5f, 1.0f, 0.5f, 0.5f, 0.5f, 0.5f);
			setEndColorVariance(0f, 0, 0f, 1f, 0f, 0f, 0f, 0f);

			setEndSpinVariance(0, 2000);

			// texture
			setTexture(Texture2D.makePNG(R.drawable.fire));

			// additive
			setBlendAdditive(true);
		}

		
		
		protected ParticleFlower(boolean infinite, int intensity) {
			this (20, infinite, intensity);
		}
		public static ParticleSystem make(boolean infinite, int intensity) {
			return new ParticleFlower(infinite, intensity);
		}
	}
