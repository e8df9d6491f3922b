/*
 * Particle complex whose rate setter changes only its first child, which must exist and be an
 * emitter.
 */
package de.talneBex.pirateHell.model;

import com.jme3.effect.ParticleEmitter;
import com.jme3.math.Vector3f;

public class ParticleComplexWaterTrail extends ParticleComplex {

	public int _count;
	public Vector3f _previousPosition = Vector3f.ZERO.clone();

	public void setParticlesPerSec(float value) {
		((ParticleEmitter) this.getChild(0)).setParticlesPerSec(value);
	}

}
