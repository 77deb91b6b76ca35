// Stand-in for WiEngine's QuadParticleSystem: a ParticleSystem drawn as quads (no drawing here).
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
	protected QuadParticleSystem(int totalParticles) {
		super(totalParticles);
	}
}
