// Stand-in for WiEngine's ParticleSystem: a node keeping its emitter settings and whether it runs (no simulation or drawing).
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

public abstract class ParticleSystem extends Node {
	private final int maxParticleCount;
	private boolean active = true;
	private WYPoint centerOfGravity = WYPoint.makeZero();
	private float duration, emissionRate, life, lifeVar;
	/**
	 * These settings are only stored and never read here, so they change nothing, unlike WiEngine,
	 * where they drive particle motion and color.
	 */
	private float[] gravity, directionAngle, speed, radialAccel, tangentialAccel, positionVar,
			startSize, startColor, endColor, endSpin;
	private Texture2D texture;
	private boolean blendAdditive;

	protected ParticleSystem(int totalParticles) {
		maxParticleCount = totalParticles;
	}

	public WYPoint getCenterOfGravity() {
		return centerOfGravity;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Only clears the flag, unlike WiEngine, where this also stops the system from emitting new
	 * particles.
	 */
	public void stopSystem() {
		active = false;
	}

	/**
	 * Only sets the flag, unlike WiEngine, where this also restarts emission from the beginning.
	 */
	public void resetSystem() {
		active = true;
	}

	public int getMaxParticleCount() {
		return maxParticleCount;
	}

	public float getLife() {
		return life;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setEmissionRate(float rate) {
		emissionRate = rate;
	}

	public void setLifeVariance(float life, float variance) {
		this.life = life;
		lifeVar = variance;
	}

	public void setParticleGravity(float x, float y) {
		gravity = new float[] { x, y };
	}

	public void setDirectionAngleVariance(float angle, float variance) {
		directionAngle = new float[] { angle, variance };
	}

	public void setSpeedVariance(float speed, float variance) {
		this.speed = new float[] { speed, variance };
	}

	public void setRadialAccelerationVariance(float accel, float variance) {
		radialAccel = new float[] { accel, variance };
	}

	public void setTangentialAccelerationVariance(float accel, float variance) {
		tangentialAccel = new float[] { accel, variance };
	}

	public void setParticlePositionVariance(float x, float y, float xVar, float yVar) {
		positionVar = new float[] { x, y, xVar, yVar };
	}

	public void setStartSizeVariance(float size, float variance) {
		startSize = new float[] { size, variance };
	}

	public void setStartColorVariance(float r, float g, float b, float a, float rVar, float gVar, float bVar, float aVar) {
		startColor = new float[] { r, g, b, a, rVar, gVar, bVar, aVar };
	}

	public void setEndColorVariance(float r, float g, float b, float a, float rVar, float gVar, float bVar, float aVar) {
		endColor = new float[] { r, g, b, a, rVar, gVar, bVar, aVar };
	}

	public void setEndSpinVariance(float spin, float variance) {
		endSpin = new float[] { spin, variance };
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
	}

	public void setBlendAdditive(boolean additive) {
		blendAdditive = additive;
	}

	@Override
	public String toString() {
		return super.toString() + (active ? " running" : " stopped") + ", " + maxParticleCount
				+ " particles, duration " + duration + ", rate " + emissionRate + ", life " + life
				+ "+-" + lifeVar + ", texture " + texture + (blendAdditive ? " additive" : "");
	}
}
