/*
 * Replaces the default velocity spread for particles so the random part lies only in the
 * horizontal XZ plane and is scaled to the emitter's initial speed.
 */
package de.talneBex.pirateHell.model.particleInfluencer;

import com.jme3.effect.Particle;
import com.jme3.effect.influencers.DefaultParticleInfluencer;
import com.jme3.math.FastMath;

public class FoamMiscParticleInfluencer extends DefaultParticleInfluencer{

	@Override
	protected void applyVelocityVariation(Particle p) {
		p.velocity.set(initialVelocity);

		temp.set(FastMath.nextRandomFloat(), 0, FastMath.nextRandomFloat());
		temp.multLocal(2.0f);
		temp.subtractLocal(1, 0, 1);
		temp.multLocal(initialVelocity.length());

		// Blends from the initial velocity toward the random vector by velocityVariation, so 0
		// keeps the initial velocity and 1 gives a purely horizontal one.
		p.velocity.interpolateLocal(temp, velocityVariation);
	}
}
