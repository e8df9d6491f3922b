package de.talneBex.pirateHell.model.particleInfluencer;

import com.jme3.effect.Particle;
import com.jme3.effect.influencers.DefaultParticleInfluencer;
import com.jme3.math.FastMath;

/**
 * keeps the particles moving along the initial velocity (the shot's or the ship's direction), slowed by a random
 * part of the variation and spread sideways in the XZ plane
 */
public class ShotParticleInfluencer extends DefaultParticleInfluencer {

	@Override
	protected void applyVelocityVariation(Particle p) {
		p.velocity.set(initialVelocity);
		// The speed keeps a factor between 1 - velocityVariation and 1.
		p.velocity.multLocal(1 - FastMath.nextRandomFloat() * velocityVariation);

		// x and z each end up in [-1, 1) and y stays 0: with speed 10 and variation 0.2, the
		// offset is up to 2 on each of x and z.
		temp.set(FastMath.nextRandomFloat(), 0, FastMath.nextRandomFloat());
		temp.multLocal(2.0f);
		temp.subtractLocal(1, 0, 1);
		temp.multLocal(initialVelocity.length() * velocityVariation);

		p.velocity.addLocal(temp);
	}
}
