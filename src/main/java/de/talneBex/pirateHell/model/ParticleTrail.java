/*
 * Particle complex subtype that adds nothing to ParticleComplex.
 */
package de.talneBex.pirateHell.model;

public class ParticleTrail extends ParticleComplex {

}
