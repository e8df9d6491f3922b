/*
 * Builds the game's particle effects on jME3's ParticleEmitter. Most builders load a Particle.j3md
 * material with a texture from the asset manager, set one emitter's pool size, rate, lifetimes,
 * colours, sizes, gravity and influencer, and then either return the emitter or wrap it in a
 * ParticleComplex, ParticleTrail or ParticleComplexWaterTrail. Those wrappers carry a lifetime, a
 * fade timer or an owner. Composite effects such as explosions, splashes and shots call the
 * single-emitter builders and then override sizes or velocities on what they get back. The only
 * shared state is the two injected collaborators, and the camera-facing water effects read the
 * camera direction once, when they are created.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.effect.Particle;
import com.jme3.effect.ParticleEmitter;
import com.jme3.effect.ParticleMesh;
import com.jme3.effect.influencers.DefaultParticleInfluencer;
import com.jme3.effect.influencers.ParticleInfluencer;
import com.jme3.effect.shapes.EmitterBoxShape;
import com.jme3.effect.shapes.EmitterShape;
import com.jme3.effect.shapes.EmitterSphereShape;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.ParticleComplexWaterTrail;
import de.talneBex.pirateHell.model.ParticleTrail;
import de.talneBex.pirateHell.model.RainControl;
import de.talneBex.pirateHell.model.particleInfluencer.FoamMiscParticleInfluencer;
import de.talneBex.pirateHell.model.particleInfluencer.GoldParticleInfluencer;
import de.talneBex.pirateHell.model.particleInfluencer.ShotParticleInfluencer;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.toolBox.app.CustomApplication;
import de.talneBex.toolBox.generators.MaterialGenerator;

/**
 * Holds no state of its own beyond the injected fields. Each call builds new emitters, which the
 * caller then positions and adds to the scene.
 */
@Component
public class ParticleFactory {

    /**
     * Filled in from outside through the Needed annotation. Nearly every builder reads the asset
     * manager or the camera from it, so it must be set before the first call.
     */
    @Needed
    public CustomApplication _app;

    /**
     * Read only by createExplosionDebris, and through it by the three explosion builders that add
     * debris.
     */
    @Needed
    public MaterialGenerator _matGen;

    /**
     * Builds the biggest water splash from the same three pieces createMortarImpact uses, with the
     * emitters made faster and larger and a five-second lifetime on the complex.
     */
    public ParticleComplex createHugeWaterExplosion(){
        Camera cam = _app.getCamera();

        // Reverses the camera's view direction and flattens it onto the horizontal plane, so the
        // centre foam quad turns back toward the viewer around the vertical axis. For example, a
        // camera looking along (0.6, -0.8, 0) gives (-0.6, 0, 0).
        Vector3f invert  = new Vector3f(-cam.getDirection().x,0,-cam.getDirection().z);

        ParticleEmitter centerFoam = waterExplosionCenterFoam(invert);

        // Raises the foam column's upward speed from the helper's 3 to 15. With the helper's zero
        // gravity, zero variation and one-second life, it climbs about 15 units before it fades.
        centerFoam.getParticleInfluencer().setInitialVelocity(new Vector3f(0,15,0));
        centerFoam.setStartSize(4);
        centerFoam.setEndSize(20);


        ParticleEmitter miscFoam = waterExplosionMisc();

        // Replaces the helper's initial velocity of (3, 0, 0) with (10, 0, 0), which the helper's
        // foam influencer then gets for the six scattered foam particles.
        miscFoam.getParticleInfluencer().setInitialVelocity(new Vector3f(10,0,0));
        miscFoam.setStartSize(3);
        miscFoam.setEndSize(8);

        ParticleEmitter ring = createWaterExplosionRing();
        // The ring grows from 3 to 20 here, against 1 to 15.5 in the helper and in
        // createMortarImpact.
        ring.setStartSize(3);
        ring.setEndSize(20);

        ParticleComplex c = new ParticleComplex();
        c._lifeTime = 5;
        c.attachParticle(centerFoam);
        c.attachParticle(miscFoam);
        c.attachChild(ring);

        return c;
    }

    /**
     * Builds the wake behind a ship: one flat foam emitter inside a ParticleComplexWaterTrail
     * whose owner is the given ship. The owner's translation is read at once, so a null owner
     * throws a NullPointerException.
     */
    public ParticleComplexWaterTrail createFoam(BasicShip owner){
        Material foamMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        foamMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/foam.png"));
        foamMat.setBoolean("PointSprite", false);
        // Plain alpha blending lets the grey-white foam cover the water, where additive blending
        // would only brighten it.
        foamMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);

        // The pool of 27 equals the rate times the life set below: 9 per second living 3 seconds
        // keeps at most 27 alive, so steady emission never runs out of slots.
        ParticleEmitter foam = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 27);
        foam.setParticleInfluencer(new ShotParticleInfluencer());
        foam.setSelectRandomImage(true);
        foam.setRandomAngle(true);
        foam.setQueueBucket(RenderQueue.Bucket.Translucent);

        float red = 0.7f;
        float green = 0.7f;
        float blue = 0.7f;

        foam.setStartColor(new ColorRGBA(red, green, blue, 1f));
        foam.setEndColor(new ColorRGBA(red,green,blue, 0f));
        foam.setStartSize(0f);
        foam.setEndSize(18f);
        // A face normal of UNIT_Y lays each quad flat on the horizontal plane, so the foam lies on
        // the water instead of turning toward the camera.
        foam.setFaceNormal(Vector3f.UNIT_Y);
        foam.setParticlesPerSec(9f);
        foam.setLowLife(3f);
        foam.setHighLife(3f);
        foam.setGravity(0f, 0f, 0f);
        foam.getParticleInfluencer().setVelocityVariation(0.4f);
        foam.setFacingVelocity(false);
        foam.setImagesX(2);
        foam.setImagesY(2);
        foam.setMaterial(foamMat);
        // Offsets the emitter 8 units along the trail node's local x axis, so the foam starts
        // beside the node's origin rather than on it.
        foam.setLocalTranslation(8,0,0) ;

        ParticleComplexWaterTrail trailComplex = new ParticleComplexWaterTrail();
        trailComplex._owner = owner;
        trailComplex._previousPosition = owner.getLocalTranslation();
        //add the foam emitter to the trail node
        trailComplex.attachChild(foam);

        return trailComplex;
    }

    /**
     * Creates a fire particle emitter for shots and so on.
     */
    public ParticleEmitter createFlame(){
        // Builds a burst-only fire emitter for shots. With zero particles per second it spawns
        // nothing on its own, and particles appear only when an emission is triggered on it.
        Material flameMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        flameMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        flameMat.setBoolean("PointSprite", false);
        // AlphaAdditive adds the orange onto whatever lies behind, so overlapping flames brighten.
        // The smoke builders use plain Alpha, so their dark grey covers the background instead.
        flameMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.AlphaAdditive);
        flameMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter flame = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 30);
        flame.setParticleInfluencer(new ShotParticleInfluencer());
        flame.setSelectRandomImage(true);
        flame.setQueueBucket(RenderQueue.Bucket.Translucent);
        // Each particle fades from bright orange at full opacity to dim brown at zero alpha over
        // its life of 0.4 to 1 second, shrinking from size 1 to 0.5.
        flame.setStartColor(new ColorRGBA(1f, 0.4f, 0.05f, 1f));
        flame.setEndColor(new ColorRGBA(0.4f, 0.22f, 0.12f, 0f));
        flame.setStartSize(1f);
        flame.setEndSize(0.5f);
        flame.setLocalScale(5);
        flame.setParticlesPerSec(0);
        flame.setLowLife(0.4f);
        flame.setHighLife(1f);
        flame.setGravity(0f, 0f, 0f);
        flame.getParticleInfluencer().setVelocityVariation(0.4f);
        flame.setFacingVelocity(false);
        flame.setImagesX(2);
        flame.setImagesY(2);
        flame.setMaterial(flameMat);
        return flame;
    }

    /**
     * Creates a smoking particle emitter for shots and so on.
     */
    public ParticleEmitter createSmoke(){
        // Companion to createFlame with the same texture and the same burst-only setup of zero
        // particles per second. It uses plain alpha blending, grey colours and a longer life of 1
        // to 3 seconds, and it keeps the emitter's default influencer instead of the shot
        // influencer.
        Material smokeMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        smokeMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        smokeMat.setBoolean("PointSprite", false);
        smokeMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        smokeMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter smoke = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 25);
        smoke.setSelectRandomImage(true);
        smoke.setQueueBucket(RenderQueue.Bucket.Translucent);
        smoke.setStartColor(new ColorRGBA(0.1f, 0.1f, 0.1f, 1f));
        smoke.setEndColor(new ColorRGBA(0.5f, 0.5f, 0.5f, 0f));
        smoke.setStartSize(0.5f);
        smoke.setEndSize(1.5f);
        smoke.setLocalScale(0.1f);
        smoke.setLocalScale(5);
        smoke.setParticlesPerSec(0);
        smoke.setLowLife(1f);
        smoke.setHighLife(3f);
        smoke.setGravity(0f, 0f, 0f);
        smoke.getParticleInfluencer().setVelocityVariation(0.3f);
        smoke.setFacingVelocity(false);
        smoke.setImagesX(2);
        smoke.setImagesY(2);
        smoke.setMaterial(smokeMat);
        return smoke;
    }

    /**
     * Creates the fire particle emitter for explosions.
     */
    public ParticleEmitter createExplosionFire(){
        // Burst fire for the explosion builders: 15 particles grow from 1.5 to 6 while they fade
        // over 0.4 to 2 seconds. No initial velocity is set here, so the default influencer's own
        // value applies, spread by a variation of 0.5.
        Material fire = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        fire.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        fire.setBoolean("PointSprite", false);
        fire.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.AlphaAdditive);
        fire.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter flame = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 15);
        flame.setParticleInfluencer(new DefaultParticleInfluencer());
        flame.setSelectRandomImage(true);
        flame.setQueueBucket(RenderQueue.Bucket.Translucent);
        flame.setStartColor(new ColorRGBA(1f, 0.4f, 0.05f, 1f));
        flame.setEndColor(new ColorRGBA(0.4f, 0.22f, 0.12f, 0f));
        flame.setStartSize(1.5f);
        flame.setEndSize(6f);
        flame.setParticlesPerSec(0);
        flame.setLowLife(0.4f);
        flame.setHighLife(2f);
        flame.setGravity(0f, 0f, 0f);
        flame.getParticleInfluencer().setVelocityVariation(0.5f);
        flame.setFacingVelocity(false);
        flame.setImagesX(2);
        flame.setImagesY(2);
        flame.setMaterial(fire);

        return flame;
    }

    /**
     * Creates the smoke particle emitter for explosions.
     */
    public ParticleEmitter createExplosionSmoke(){
        // Burst smoke of 20 particles that go from dark to light grey, grow from 2 to 6 and live 1
        // to 4 seconds. It is also the base that createLargeSmokyExplosion and createCreepySmoke
        // retune.
        Material smoke = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        smoke.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        smoke.setBoolean("PointSprite", false);
        smoke.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        smoke.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter smokeEmitter = new ParticleEmitter("smoke", ParticleMesh.Type.Triangle, 20);
        smokeEmitter.setParticleInfluencer(new DefaultParticleInfluencer());
        smokeEmitter.setSelectRandomImage(true);
        smokeEmitter.setQueueBucket(RenderQueue.Bucket.Translucent);
        smokeEmitter.setStartColor(new ColorRGBA(0.1f, 0.1f, 0.1f, 1f));
        smokeEmitter.setEndColor(new ColorRGBA(0.5f, 0.5f, 0.5f, 0f));
        smokeEmitter.setStartSize(2f);
        smokeEmitter.setEndSize(6f);
        smokeEmitter.setRandomAngle(true);
        smokeEmitter.setParticlesPerSec(0);
        smokeEmitter.setLowLife(1f);
        smokeEmitter.setHighLife(4f);
        smokeEmitter.setGravity(0f, 0f, 0f);
        smokeEmitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0, 2, 0));
        // A variation of 1 lets each particle leave in any direction at about the upward speed of
        // 2, so the smoke spreads as a loose ball instead of a column.
        smokeEmitter.getParticleInfluencer().setVelocityVariation(1f);
        smokeEmitter.setImagesX(2);
        smokeEmitter.setImagesY(2);
        smokeEmitter.setMaterial(smoke);

        return smokeEmitter;
    }

    /**
     * Takes its material from _matGen.createLightMaterial rather than building a Particle.j3md
     * material here. Its eight pieces spin at rotate speed 7 and each lives exactly 2 seconds.
     */
    public ParticleEmitter createExplosionDebris(){
        Material debrisMat = _matGen.createLightMaterial("particle/misc.png");
        ParticleEmitter debris = new ParticleEmitter("debris", ParticleMesh.Type.Triangle, 8);
        debris.setParticleInfluencer(new DefaultParticleInfluencer());
        debris.setSelectRandomImage(true);
        debris.setQueueBucket(RenderQueue.Bucket.Translucent);
        debris.setStartSize(.2f);
        debris.setEndSize(1.0f);
        debris.setParticlesPerSec(0);
        debris.setLowLife(2f);
        debris.setHighLife(2f);
        // In jME a positive y gravity pulls particles down. Here the debris falls at 10 units per
        // second squared, while variation 1 scatters its starting speed of about 7, the length of
        // (5, 1, 5), in any direction.
        debris.setGravity(0f, 10f, 0f);
        debris.setRotateSpeed(7f);
        debris.getParticleInfluencer().setInitialVelocity(new Vector3f(5, 1, 5));
        debris.getParticleInfluencer().setVelocityVariation(1f);
        debris.setFacingVelocity(false);
        debris.setImagesX(2);
        debris.setImagesY(2);
        debris.setMaterial(debrisMat);
        // This later call is the one that stays, so the debris renders in the opaque bucket rather
        // than the translucent one set above.
        debris.setQueueBucket(RenderQueue.Bucket.Opaque);
        return debris;
    }

    /**
     * Shorthand for a 30-particle fire that grows from 1.5 to 6. The overload below gives each
     * particle a half-second life.
     */
    public ParticleComplex createFire(Spatial target){
        return createFire(target,30,1.5f,6f);
    }

    /**
     * Wraps a continuous fire emitter in a ParticleTrail whose owner is the target and whose
     * lifetime is 2. The particle life is fixed at 0.5 second, so the rate comes out at
     * particleCount / 0.5, for example 60 per second for the default 30.
     */
    public ParticleComplex createFire(Spatial target, int particleCount, float startSize, float endSize){
        ParticleEmitter flame = createFire(particleCount, startSize, endSize,0.5f);
        ParticleTrail complex = new ParticleTrail();
        complex._lifeTime = 2f;
        complex._owner = target;
        complex.attachChild(flame);
        return complex;
    }

    public ParticleEmitter createFire(int particleCount, float startSize, float endSize, float lifetimeInSec){
        Material fire = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        fire.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        fire.setBoolean("PointSprite", false);
        fire.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.AlphaAdditive);
        fire.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter flame = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, particleCount);
        flame.setParticleInfluencer(new DefaultParticleInfluencer());
        flame.setSelectRandomImage(true);
        flame.setQueueBucket(RenderQueue.Bucket.Translucent);
        flame.setStartColor(new ColorRGBA(1f, 0.4f, 0.05f, 1f));
        flame.setEndColor(new ColorRGBA(0.4f, 0.22f, 0.12f, 0f));
        flame.setStartSize(startSize);
        flame.setEndSize(endSize);
        flame.setLowLife(lifetimeInSec);
        flame.setHighLife(lifetimeInSec);
        // Only the upward initial velocity of 3 is set. Gravity and variation keep the emitter's
        // and the influencer's defaults.
        flame.getParticleInfluencer().setInitialVelocity(new Vector3f(0,3f,0));
        flame.setFacingVelocity(false);
        flame.setImagesX(2);
        flame.setImagesY(2);
        flame.setMaterial(fire);
        // The rate is set last and derived from the pool size and the life, so that at steady
        // state about particleCount particles are alive: 30 / 0.5 gives 60 per second. The
        // division is in float, so a lifetime of 0 gives an infinite rate rather than an
        // exception.
        flame.setParticlesPerSec(particleCount/lifetimeInSec);
        return flame;
    }

    public ParticleEmitter createGreenLanternFire(){
        // Calls createFire with a 3-second life, so the rate is fixed at 30 / 3 = 10 per second.
        // The low life is then cut to 0.5 but the rate stays the same, so usually fewer than 30
        // particles are alive.
        ParticleEmitter flame = createFire(30,.5f,4f,3);
        flame.setStartColor(new ColorRGBA(0.5f, 1f, 0f, 1f));
        flame.setEndColor(new ColorRGBA(0.2f, 0.5f, 0f, 0f));
        flame.setLowLife(0.5f);
        flame.setHighLife(3f);
        return flame;
    }

    public ParticleEmitter createHugeGreenFire(){
        // 30 / 5 gives 6 particles per second. Each lives 5 seconds and grows from 1 to 15,
        // recoloured green like the green lantern fire.
        ParticleEmitter flame = createFire(30,1f,15f,5f);
        flame.setStartColor(new ColorRGBA(0.5f, 1f, 0f, 1f));
        flame.setEndColor(new ColorRGBA(0.2f, 0.5f, 0f, 0f));
        return flame;
    }

    public ParticleEmitter createLanternFire(){
        // 30 / 2 gives 15 particles per second. The rate stays at 15 after the low life is lowered
        // to 0.5.
        ParticleEmitter flame = createFire(30,.5f,2f,2f);
        flame.setLowLife(.5f);
        flame.setHighLife(2f);
        return flame;
    }

    /**
     * Continuous grey smoke: 10 per second over a fixed 4-second life keeps up to 40 alive, which
     * is exactly the pool size. The smoke rises at 4 and grows from 1.5 to 4.
     */
    public ParticleEmitter createSmock(){
        Material fire = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        fire.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        fire.setBoolean("PointSprite", false);
        fire.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        fire.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter flame = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 40);
        flame.setParticleInfluencer(new DefaultParticleInfluencer());
        flame.setSelectRandomImage(true);
        flame.setQueueBucket(RenderQueue.Bucket.Translucent);

        flame.setStartColor(new ColorRGBA(0.1f, 0.1f, 0.1f, 1f));
        flame.setEndColor(new ColorRGBA(0.5f, 0.5f, 0.5f, 0f));

        flame.setStartSize(1.5f);
        flame.setEndSize(4f);
        flame.setLowLife(4f);
        flame.setHighLife(4f);
        flame.getParticleInfluencer().setInitialVelocity(new Vector3f(0,4f,0));
        flame.setFacingVelocity(false);
        flame.setImagesX(2);
        flame.setImagesY(2);
        flame.setMaterial(fire);
        flame.setParticlesPerSec(10);

        return flame;
    }

    /**
     * Continuous smoke tied to the target through a ParticleTrail with lifetime 2. At 30 per
     * second with a half-second life, only about 15 of the 20 slots are needed.
     */
    public ParticleComplex createSmoke(Spatial target){
        Material fire = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        fire.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        fire.setBoolean("PointSprite", false);
        fire.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        fire.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter flame = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 20);
        flame.setParticleInfluencer(new DefaultParticleInfluencer());
        flame.setSelectRandomImage(true);
        flame.setQueueBucket(RenderQueue.Bucket.Translucent);
        flame.setStartColor(ColorRGBA.DarkGray);
        flame.setEndColor(ColorRGBA.LightGray);
        flame.setStartSize(1.5f);
        flame.setEndSize(6f);
        flame.setLowLife(.5f);
        flame.setHighLife(.5f);
        flame.getParticleInfluencer().setInitialVelocity(new Vector3f(0,3f,0));
        flame.setFacingVelocity(false);
        flame.setImagesX(2);
        flame.setImagesY(2);
        flame.setMaterial(fire);
        flame.setParticlesPerSec(30);
        ParticleTrail complex = new ParticleTrail();
        complex._lifeTime = 2f;
        complex._owner = target;
        complex.attachChild(flame);
        return complex;
    }

    /**
     * Creates the whole ParticleComplex for the shots. Please note:
     * 1.) Set start location
     * 2.) Set particle velocity
     */
    public ParticleComplex createShotEffect(Vector3f velocity) {

        // The flame uses the shot influencer and the smoke uses the default one, but both get the
        // same velocity after they are attached. Both keep zero particles per second from their
        // builders, so nothing appears until an emission is triggered, and the caller still places
        // the complex as the Javadoc asks.
        ParticleEmitter flame = createFlame();
        ParticleEmitter smoke = createSmoke();

        //create the shot node
        ParticleComplex c = new ParticleComplex();
        c.attachChild(flame);
        c.attachChild(smoke);

        flame.getParticleInfluencer().setInitialVelocity(velocity);
        smoke.getParticleInfluencer().setInitialVelocity(velocity);

        return c;
    }

    /**
     * Creates the whole ParticleComplex for the explosions. Currently static.
     */
    public ParticleComplex createExplosion(){

        // Three burst emitters at their builders' default sizes, held in a complex with a
        // five-second lifetime.
        ParticleComplex explosion = new ParticleComplex();
        explosion._lifeTime = 5f;

        //create the explosion particle emitters
        ParticleEmitter fire = createExplosionFire();
        ParticleEmitter smoke = createExplosionSmoke();
        ParticleEmitter debris = createExplosionDebris();

        //add the emitters to the explosion node
        explosion.attachChild(debris);
        explosion.attachChild(fire);
        explosion.attachChild(smoke);

        return explosion;
    }

    /**
     * The same three emitters as createExplosion with larger end sizes: fire grows to 15 instead
     * of 6, smoke to 12 instead of 6, and debris to 2 instead of 1. The start sizes set here match
     * the builders' own.
     */
    public ParticleComplex createHugeExplosion(){
        ParticleComplex explosion = new ParticleComplex();
        explosion._lifeTime = 5f;

        //create the explosion particle emitters
        ParticleEmitter fire = createExplosionFire();
        fire.setStartSize(1.5f);
        fire.setEndSize(15f);
        ParticleEmitter smoke = createExplosionSmoke();
        smoke.setStartSize(2f);
        smoke.setEndSize(12f);

        ParticleEmitter debris = createExplosionDebris();
        debris.setStartSize(0.2f);
        debris.setEndSize(2.0f);

        //add the emitters to the explosion node
        explosion.attachChild(debris);
        explosion.attachChild(fire);
        explosion.attachChild(smoke);


        return explosion;
    }


    /**
     * Uses smoke and debris only, with no fire. scale(4) multiplies the smoke emitter's local
     * scale by 4, and lowering the high life from 4 to 2 makes this smoke live 1 to 2 seconds.
     */
    public ParticleComplex createLargeSmokyExplosion(){
        ParticleComplex explosion = new ParticleComplex();
        explosion._lifeTime = 5f;

        //create the explosion particle emitters
        ParticleEmitter smoke = createExplosionSmoke();
        smoke.scale(4);
        smoke.setHighLife(2);

        ParticleEmitter debris = createExplosionDebris();

        //add the emitters to the explosion node
        explosion.attachChild(debris);
        explosion.attachChild(smoke);

        return explosion;
    }


    /**
     * Creates a creepy smoke complex.
     */
    public ParticleComplex createCreepySmoke(int size, int partAmount, int partPerSec){
        // Retunes the explosion smoke into a continuous green cloud and resizes the pool to
        // partAmount. With the defaults, 5 per second over a 3 to 4 second life keeps on average
        // at most 20 alive, which fits the 20 slots. The complex has a five-second lifetime and a
        // 3-second fade timer.
        ParticleComplex creepySmoke = new ParticleComplex();
        creepySmoke._lifeTime = 5f;

        //create the smoke particle emitter
        ParticleEmitter smoke = createExplosionSmoke();
        //set the special settings
        smoke.setParticlesPerSec(partPerSec);
        smoke.setNumParticles(partAmount);
        smoke.setLowLife(3);
        smoke.setHighLife(4);
        // Starting at size 0 makes each puff swell from nothing up to the given size.
        smoke.setStartSize(0);
        smoke.setEndSize(size);
        smoke.setStartColor(new ColorRGBA(0.419f,0.796f,0.164f,1));
        smoke.setEndColor(new ColorRGBA(0.1f, 0.219f, 0.039f, 0f));
        //add it to complex
        creepySmoke.attachChild(smoke);

        creepySmoke._fadeOutTimer = 3f;

        return creepySmoke;
    }

    /**
     * Creates a 10,20,5 creepy smoking complex
     */
    public ParticleComplex createCreepySmoke(){
        return createCreepySmoke(10,20,5);
    }

    /**
     * A single foam particle that rises at 3 with no variation and fades from opaque white over
     * one second. The given direction becomes its face normal, which is why callers pass the
     * reversed, flattened camera direction. It is burst-only because its rate is zero.
     */
    private ParticleEmitter waterExplosionCenterFoam(Vector3f facingDirection){
        Material flameMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        flameMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/foam01.png"));
        flameMat.setBoolean("PointSprite", false);
        flameMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.AlphaAdditive);
        flameMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter emitter = new ParticleEmitter("smoke", ParticleMesh.Type.Triangle, 1);
        emitter.setParticleInfluencer(new DefaultParticleInfluencer());
        emitter.setQueueBucket(RenderQueue.Bucket.Translucent);
        emitter.setStartColor(ColorRGBA.White);
        emitter.setEndColor(new ColorRGBA(1, 1, 1, 0f));

        emitter.setStartSize(1.5f);
        emitter.setEndSize(6f);

        emitter.setFaceNormal(facingDirection);

        emitter.setParticlesPerSec(0);
        emitter.setLowLife(1f);
        emitter.setHighLife(1f);
        emitter.setGravity(0f, 0f, 0f);
        emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0, 3, 0));
        emitter.getParticleInfluencer().setVelocityVariation(0f);
        emitter.setImagesX(1);
        emitter.setImagesY(1);
        emitter.setMaterial(flameMat);

        return emitter;
    }


    /**
     * Six scattered foam particles driven by FoamMiscParticleInfluencer. They lie flat under a
     * UNIT_Y face normal, start at random angles, emit as a burst only and live one second.
     */
    private ParticleEmitter waterExplosionMisc(){
        Material flameMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        flameMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/foam02.png"));
        flameMat.setBoolean("PointSprite", false);
        flameMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        flameMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter emitter = new ParticleEmitter("smoke", ParticleMesh.Type.Triangle, 6);
        emitter.setParticleInfluencer(new FoamMiscParticleInfluencer());
        emitter.setQueueBucket(RenderQueue.Bucket.Translucent);
        emitter.setStartColor(ColorRGBA.White);
        emitter.setEndColor(new ColorRGBA(1, 1, 1, 0f));

        emitter.setStartSize(.5f);
        emitter.setEndSize(1.5f);
        emitter.setRandomAngle(true);

        emitter.setParticlesPerSec(0);
        emitter.setLowLife(1f);
        emitter.setHighLife(1f);
        emitter.setGravity(0f, 0f, 0f);


        emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(3, 0, 0));
        emitter.getParticleInfluencer().setVelocityVariation(1f);

        emitter.setFaceNormal(Vector3f.UNIT_Y);
        emitter.setImagesX(1);
        emitter.setImagesY(1);
        emitter.setMaterial(flameMat);

        return emitter;
    }

    /**
     * One flat ring particle that stays in place, with zero initial velocity and zero variation.
     * It grows from 1 to 15.5, and the random angle varies its starting orientation.
     */
    private ParticleEmitter createWaterExplosionRing(){
        Material flameMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        flameMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/impactRing.png"));
        flameMat.setBoolean("PointSprite", false);
        flameMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        flameMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter emitter = new ParticleEmitter("smoke", ParticleMesh.Type.Triangle, 1);
        emitter.setParticleInfluencer(new FoamMiscParticleInfluencer());
        emitter.setQueueBucket(RenderQueue.Bucket.Translucent);
        emitter.setStartColor(ColorRGBA.White);
        emitter.setEndColor(new ColorRGBA(1, 1, 1, 0f));

        emitter.setStartSize(1f);
        emitter.setEndSize(15.5f);
        emitter.setRandomAngle(true);

        emitter.setParticlesPerSec(0);
        emitter.setLowLife(2f);
        emitter.setHighLife(1f);
        emitter.setGravity(0f, 0f, 0f);


        emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0, 0, 0));
        emitter.getParticleInfluencer().setVelocityVariation(0f);

        emitter.setFaceNormal(Vector3f.UNIT_Y);
        emitter.setImagesX(1);
        emitter.setImagesY(1);
        emitter.setMaterial(flameMat);

        return emitter;
    }

    /**
     * Water splash explosion
     */
    public ParticleComplex createWaterExplosion() {
        // The basic splash: centre foam and scattered foam at the helper defaults, in a complex
        // with a five-second lifetime. The camera direction is read only here, so the foam keeps
        // facing where the camera looked when the splash was created.
        Camera cam = _app.getCamera();

        Vector3f invert  = new Vector3f(-cam.getDirection().x,0,-cam.getDirection().z);

        ParticleEmitter centerFoam = waterExplosionCenterFoam(invert);
        ParticleEmitter miscFoam = waterExplosionMisc();

        ParticleComplex c = new ParticleComplex();
        c._lifeTime = 5;
        c.attachParticle(centerFoam);
        c.attachParticle(miscFoam);
        return c;
    }


    /**
     * Watersplash expl + impact ring
     */
    public ParticleComplex createMortarImpact() {
        // Like createWaterExplosion, but the centre foam grows to 20, the scattered foam grows to
        // 4, the impact ring is added, and the lifetime is a shorter three seconds.
        Camera cam = _app.getCamera();

        Vector3f invert  = new Vector3f(-cam.getDirection().x,0,-cam.getDirection().z);

        ParticleEmitter centerFoam = waterExplosionCenterFoam(invert);
        centerFoam.setEndSize(20);

        ParticleEmitter miscFoam = waterExplosionMisc();
        miscFoam.setEndSize(4);

        ParticleComplex c = new ParticleComplex();
        c._lifeTime = 3;
        c.attachParticle(centerFoam);
        c.attachParticle(miscFoam);
        c.attachChild(createWaterExplosionRing());
        return c;
    }


    /**
     * One burst of numberOfCoins coins, drawn from random 2x2 tiles of the coin texture. A coin
     * leaving straight up at 80 against gravity 200 peaks after 80 / 200 = 0.4 s at 80² / (2·200)
     * = 16 units. It is back at its start height after 0.8 s, just inside its one-second life.
     */
    public ParticleComplex createCoinRain(int numberOfCoins){
        Material coinMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        coinMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/coins.png"));
        coinMat.setBoolean("PointSprite", false);
        coinMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        coinMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter emitter = new ParticleEmitter("coins", ParticleMesh.Type.Triangle, numberOfCoins);
        emitter.setQueueBucket(RenderQueue.Bucket.Translucent);
        emitter.setImagesX(2);
        emitter.setImagesY(2);
        emitter.setMaterial(coinMat);
        emitter.setSelectRandomImage(true);
        emitter.setStartColor(ColorRGBA.White);
        emitter.setEndColor(ColorRGBA.White);
        emitter.setStartSize(0.8f);
        emitter.setEndSize(0.8f);
        emitter.setParticlesPerSec(0);
        emitter.setLowLife(1f);
        emitter.setHighLife(1f);
        emitter.setGravity(0f, 200f, 0f);
        emitter.setRandomAngle(true);
        emitter.setParticleInfluencer(new GoldParticleInfluencer());
        emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0, 80, 0));
        emitter.getParticleInfluencer().setVelocityVariation(0.08f);

        ParticleComplex coins = new ParticleComplex();
        coins.attachParticle(emitter);

        return coins;
    }

    /**
     * A continuous rain curtain in lightColor: 4000 drops per second living 0.5 s keeps 2000
     * alive, which is the pool size. Each drop falls at 80 and so covers 40 units, and a
     * RainControl built with the player is added to the complex.
     */
    public ParticleComplex createRain(Spatial player, ColorRGBA lightColor){
        Material coinMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        coinMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/rain.png"));
        coinMat.setBoolean("PointSprite", false);
        coinMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        coinMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter emitter = new ParticleEmitter("coins", ParticleMesh.Type.Triangle, 2000);
        emitter.setQueueBucket(RenderQueue.Bucket.Translucent);
        emitter.setImagesX(2);
        emitter.setImagesY(2);
        emitter.setMaterial(coinMat);
        emitter.setSelectRandomImage(true);
        emitter.setStartColor(lightColor);
        emitter.setEndColor(lightColor);

        // EmitterBoxShape takes the minimum and maximum corners, so drops spawn in a flat sheet at
        // y 0 that spans -50 to 150 in x and 0 to 200 in z.
        EmitterBoxShape shape = new EmitterBoxShape(new Vector3f(-50,0,0),new Vector3f(150,0,200));
        emitter.setShape(shape);
        emitter.setStartSize(1.2f);
        emitter.setEndSize(1.2f);
        emitter.setParticlesPerSec(4000);
        emitter.setLowLife(0.5f);
        emitter.setHighLife(0.5f);
        // A face normal of (0, 0, 1) stands the drop quads upright along z, so they do not turn
        // toward the camera.
        emitter.setFaceNormal(new Vector3f(0,0,1));
        emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0, -80, 0));
        emitter.getParticleInfluencer().setVelocityVariation(0f);

        ParticleComplex coins = new ParticleComplex();
        coins.attachParticle(emitter);

        RainControl control = new RainControl(player);
        coins.addControl(control);

        return coins;
    }


    /**
     * A burst of 15 brown-to-grey puffs spawned across a flat 20 by 20 square. Variation 1 spreads
     * an initial speed of 7 in any direction, and each puff grows from 5 to 15 over 1 to 2 seconds
     * under the emitter's default influencer.
     */
    public ParticleComplex createBuildPoff(){
        Material smokeMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        smokeMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        smokeMat.setBoolean("PointSprite", false);
        smokeMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        smokeMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter poff = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 15);
        poff.setSelectRandomImage(true);
        poff.setQueueBucket(RenderQueue.Bucket.Translucent);
        poff.setStartColor(new ColorRGBA(0.54f, 0.42f, 0.27f, 1f));
        poff.setEndColor(new ColorRGBA(0.3f, 0.3f, 0.3f, 0.0f));
        poff.setQueueBucket(RenderQueue.Bucket.Translucent);
        poff.setStartSize(5.0f);
        poff.setEndSize(15.0f);
        poff.setParticlesPerSec(0);
        poff.setLowLife(1.0f);
        poff.setHighLife(2.0f);
        EmitterBoxShape shape = new EmitterBoxShape(new Vector3f(-10,0,-10),new Vector3f(10,0,10));
        poff.setShape(shape);
        poff.setGravity(0.0f, 0.0f, 0.0f);
        poff.getParticleInfluencer().setVelocityVariation(1.0f);
        poff.getParticleInfluencer().setInitialVelocity(new Vector3f(7, 0, 0));
        poff.setFacingVelocity(false);
        poff.setImagesX(2);
        poff.setImagesY(2);
        poff.setMaterial(smokeMat);

        ParticleComplex complex = new ParticleComplex();
        complex.attachChild(poff);

        return complex;
    }


    /**
     * Please set the target location.
     * @param duration in SEC
     */
    public ParticleComplex createEnergyLoad(float duration){
        // A continuous stream of 20 particles per second, each living one second, which fills the
        // 20 slots. They spawn within a sphere of radius 50 around the emitter's origin and are
        // drawn inward. The complex lives for duration seconds with a 2-second fade timer.
        Material energyMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        energyMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/energyRay.png"));
        energyMat.setBoolean("PointSprite", false);
        energyMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.AlphaAdditive);
        energyMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter emitter = new ParticleEmitter("energyLoad", ParticleMesh.Type.Triangle, 20);
        emitter.setStartColor(new ColorRGBA(1f, 0.4f, 0.05f, 1f));
        emitter.setEndColor(new ColorRGBA(0.4f, 0.22f, 0.12f, 0f));
        emitter.setQueueBucket(RenderQueue.Bucket.Translucent);
        emitter.setStartSize(5f);
        emitter.setEndSize(3f);
        emitter.setParticlesPerSec(20);
        emitter.setLowLife(1f);
        emitter.setHighLife(1f);
        emitter.setImagesX(1);
        emitter.setImagesY(1);
        emitter.setSelectRandomImage(true);
        // Facing velocity turns each quad along its direction of travel, so the ray texture lines
        // up with the inward motion.
        emitter.setFacingVelocity(true);

        EmitterShape shape = new EmitterSphereShape(Vector3f.ZERO.clone(),50);
        emitter.setShape(shape);

        //create the particleInfluencer so that the particle goes in the direction of the target
        ParticleInfluencer part =  new DefaultParticleInfluencer(){
            // Runs the default influencer first, then overwrites the velocity with the negated
            // spawn point, which points back at the sphere's centre at a speed equal to the
            // distance. For example, a spawn at (30, 0, 40) gets (-30, 0, -40), or 50 units per
            // second, and covers about those 50 units in its one-second life. This makes the
            // initial velocity and variation set below have no effect on the result.
            @Override
            public void influenceParticle(Particle p, EmitterShape shape) {
                super.influenceParticle(p, shape);
                Vector3f pos = p.position.negate();
                p.velocity.x = pos.x;
                p.velocity.y = pos.y;
                p.velocity.z = pos.z;
            }
        };

        emitter.setParticleInfluencer(part);
        emitter.getParticleInfluencer().setVelocityVariation(0);
        emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0,0,0));
        emitter.setMaterial(energyMat);

        ParticleComplex c = new ParticleComplex();
        c._lifeTime = duration;
        c._fadeOutTimer = 2;
        c.attachParticle(emitter);

        return c;
    }

    /**
     * A burst of 40 grey puffs shot upward at 10 with variation 0.3. Gravity 1 slows them by only
     * 1 per second, so they are still rising through their 1 to 3 second life, and the complex
     * lifetime is 2.
     */
    public ParticleComplex createClusterFoos(){
        Material smokeMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        smokeMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        smokeMat.setBoolean("PointSprite", false);
        smokeMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        smokeMat.getAdditionalRenderState().setColorWrite(true);

        ParticleEmitter smoke = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 40);
        smoke.setSelectRandomImage(true);
        smoke.setQueueBucket(RenderQueue.Bucket.Translucent);
        smoke.setStartColor(new ColorRGBA(0.5f, 0.5f, 0.5f, 1f));
        smoke.setEndColor(new ColorRGBA(0.5f, 0.5f, 0.5f, 0f));


        smoke.setStartSize(1);
        smoke.setEndSize(1);
        smoke.setParticlesPerSec(0);
        smoke.setLowLife(1f);
        smoke.setHighLife(3f);
        smoke.setGravity(0f, 1f, 0f);
        smoke.getParticleInfluencer().setInitialVelocity(new Vector3f(0,10,0));
        smoke.getParticleInfluencer().setVelocityVariation(0.3f);
        smoke.setFacingVelocity(false);
        smoke.setImagesX(2);
        smoke.setImagesY(2);
        smoke.setMaterial(smokeMat);
        ParticleComplex pc = new ParticleComplex();
        pc._lifeTime = 2;
        pc.attachParticle(smoke);
        return pc;
    }


    /**
     * White spray spawned in a box 16·debrisSize wide and deep and 1 high, with each particle
     * swelling from 0 to 5·debrisSize. For example, debrisSize 2 gives a 32 by 32 box and an end
     * size of 10.
     */
    public ParticleComplex createWaterDebris(float debrisSize){
        Material foamMat = new Material(_app.getAssetManager(), "Common/MatDefs/Misc/Particle.j3md");
        foamMat.setTexture("Texture", _app.getAssetManager().loadTexture("particle/fire01.png"));
        foamMat.setBoolean("PointSprite", false);
        foamMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);

        ParticleEmitter waterDebris = new ParticleEmitter("Flame", ParticleMesh.Type.Triangle, 18);
        waterDebris.setSelectRandomImage(true);
        waterDebris.setQueueBucket(RenderQueue.Bucket.Translucent);
        waterDebris.setStartColor(ColorRGBA.White);
        waterDebris.setEndColor(new ColorRGBA(1, 1f, 1, 0f));

        waterDebris.setStartSize(0);
        waterDebris.setEndSize(5f * debrisSize);
        waterDebris.setParticlesPerSec(0);
        waterDebris.setLowLife(1f);
        waterDebris.setHighLife(1f);
        // Gravity of 0.5 against an upward speed of 2 leaves the spray still rising at 1.5 at the
        // end of its one-second life.
        waterDebris.setGravity(0f, 0.5f, 0f);
        waterDebris.getParticleInfluencer().setInitialVelocity(new Vector3f(0,2,0));
        waterDebris.getParticleInfluencer().setVelocityVariation(0.3f);


        EmitterBoxShape boxShape = new EmitterBoxShape(new Vector3f(-8*debrisSize,0,-8*debrisSize),new Vector3f(8*debrisSize,1,8*debrisSize));
        waterDebris.setShape(boxShape);

        waterDebris.setFacingVelocity(false);
        waterDebris.setImagesX(2);
        waterDebris.setImagesY(2);
        waterDebris.setMaterial(foamMat);

        ParticleComplex pc = new ParticleComplex();
        pc.attachParticle(waterDebris);

        Camera cam = _app.getCamera();

        Vector3f camFacing = new Vector3f(-cam.getDirection().x,0,-cam.getDirection().z);
        ParticleEmitter centerFoam = waterExplosionCenterFoam(camFacing);

        // The centre foam reuses the camera-facing helper and is grown to 30, well beyond the
        // spray, in the same complex.
        centerFoam.setEndSize(30);

        pc.attachParticle(centerFoam);

        return pc;
    }
}
