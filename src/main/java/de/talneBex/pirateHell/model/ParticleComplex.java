/*
 * Node grouping particle emitters, with owner, offset, lifetime and fade-out fields for per-effect
 * state.
 */
package de.talneBex.pirateHell.model;

import com.jme3.effect.ParticleEmitter;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

public class ParticleComplex extends Node {

	public Spatial _owner = null;
	public Vector3f _posRelativeToOwner = null;
	public float _lifeTime = 4.0F;
	public boolean _inFadeOutMode = false;
	public float _fadeOutTimer = 0.0F;

	public void attachParticle(ParticleEmitter e) {
		attachChild(e);
	}

	/**
	 * Every child is cast to ParticleEmitter, so only emitters may be attached; only those with a
	 * rate of 0 fire their whole burst.
	 */
	public void emitAllParticles() {

		for (Spatial s : this.getChildren()) {
			ParticleEmitter e = (ParticleEmitter) s;
			if (e.getParticlesPerSec() == 0){
				e.emitAllParticles();
			}
		}
	}

	/**
	 * Sets every child's rate to 0, which stops continuous emission.
	 */
	public void setAllParticlesTo0() {

		for (Spatial s : this.getChildren()) {
			((ParticleEmitter) s).setParticlesPerSec(0);
		}
	}
}
