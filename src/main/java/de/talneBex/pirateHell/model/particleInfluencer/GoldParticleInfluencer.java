/*
 * Keeps the default velocity spread, then pulls each particle down by a random amount between 0
 * and 20 on Y, so particles scatter and drop faster.
 */
package de.talneBex.pirateHell.model.particleInfluencer;

import com.jme3.effect.Particle;
import com.jme3.effect.influencers.DefaultParticleInfluencer;
import com.jme3.math.FastMath;

public class GoldParticleInfluencer  extends DefaultParticleInfluencer{

	@Override
	protected void applyVelocityVariation(Particle p) {
		super.applyVelocityVariation(p);
		p.velocity.setY(p.velocity.y - FastMath.rand.nextFloat() * 20);
	}

}
