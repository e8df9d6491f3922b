/*
 * Plays a ship's death as a state machine in which each controlUpdate runs one stage, and that
 * stage sets the next one itself. The stages run in fixed order: destruction effects, a roll while
 * the effects fall, one water explosion, sinking, then removal from the parent. The roll and the
 * sink span many frames; the two explosion stages take one frame each.
 */
package de.talneBex.pirateHell.model.dying;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.service.ShipActionService;

import java.util.HashMap;

public class DyingStandardControl extends DyingControl {
	
	private static final int STATE_CLUSTEREXPLOSION = 0;
	private static final int STATE_FALLOVER	  		= 1;
	private static final int STATE_WATER_EXPLOSION	= 2;
	private static final int STATE_SINK		 		= 3;
	private static final int STATE_FINISH	  		= 4;
	
	private int currentState = STATE_CLUSTEREXPLOSION;
	private float fallSpeed = 0;
	private int _fallDirection = 1;
	/**
	 * Maps each effect spatial to its velocity; the vectors are changed in place while they fall.
	 */
	private HashMap<Spatial,Vector3f> particleEffects = null;

	/*
	 * *** Contructors ***
	 */
	public DyingStandardControl(ShipActionService actionService) {
		super(actionService);
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		return null;
	}

	@Override
	protected void controlUpdate(float tpf) {
		if(currentState == STATE_CLUSTEREXPLOSION){
			
			doBigBoom(tpf);
			
		} else if (currentState == STATE_FALLOVER){
			
			fallOver(tpf);
		
		} else if (currentState == STATE_WATER_EXPLOSION){
			
			waterExplosion();
			
		} else if (currentState == STATE_SINK){
			
			sink(tpf);
			
		} else if (currentState == STATE_FINISH){
			
			spatial.removeFromParent();
			
		}
		
	}
	
	private void doBigBoom(float tpf){
		
		// move the ship forward to where it was shoot
		((BasicShip)spatial).moveForward(tpf);
		
		// create the big boom
		particleEffects = _shipActionService.createBossDestructionEffects(	spatial, 
				spatial.getLocalTranslation());
		
		// next state
		currentState = STATE_FALLOVER;
		
		// set fall direction
		_fallDirection = FastMath.nextRandomInt(0, 1);
		// nextRandomInt(0, 1) includes both ends, so 0 becomes -1 and the roll can go either way.
		if(_fallDirection == 0){
			_fallDirection = -1;
		}
		
	}
	
	private void fallOver(float tpf){

		// Index 0 of toAngles is the x angle; the roll ends once it passes PI/2 in either
		// direction.
		if ((this.spatial.getLocalRotation().toAngles(null)[0] > FastMath.HALF_PI || this.spatial
				.getLocalRotation().toAngles(null)[0] < -1
				* FastMath.HALF_PI)) {
			
			currentState = STATE_WATER_EXPLOSION;
			
		} else {
			
			// let every particle fall down
			for (Spatial particle : particleEffects.keySet()) {
				
				// Changing this vector in place makes gravity build up: each second adds -10 to y.
				Vector3f velocity = particleEffects.get(particle);
				
				// do the falling
				velocity.y -= 10 * tpf;
				
				// move particle
				particle.move(	velocity.x * tpf, 
								velocity.y * tpf, 
								velocity.z * tpf);
				
			}

			// move just a bit forward during fall over
			fallSpeed += tpf / 45;

			((BasicShip) this.spatial).moveForward(tpf / 2);

			// fallSpeed grows by tpf/45 every frame, so the roll speeds up; after one second the
			// ship turns about 0.022 radians per frame.
			this.spatial.rotate(fallSpeed * _fallDirection, 0, 0);

		}

	}
	
	private void waterExplosion() {
		float scale = 0.8f;
		float distance = 10;
		// The cast requires the spatial to be an AIShip. Battleships get scale 1.5; bosses get
		// scale 2 with the explosion 20 units out; all others get 0.8 at 10 units.
		ShipKey key = ((AIShip) spatial)._keyName;
		switch (key) {
			case BATTLE_SHIP:
			case BATTLE_SHIP2:
				scale = 1.5f;
				break;
			case BOSS_KNIGHT:
			case BOSS_KNIGHT_LEFTOVER:
			case BOSS_ALCHEMIST:
			case BOSS_GHOST:
			case BOSS_PRIEST:
			case BOSS_BLACK:
			case BOSS_HELL:
				scale = 2;
				distance = 20;
				break;
			default:
				scale = .8f;
			break;
		}

		Vector3f explosionOffset = spatial.getLocalRotation().mult(new Vector3f(0.0f,
				distance, 0.0f));
		Vector3f explosionPos = spatial.getLocalTranslation().add(explosionOffset);

		_shipActionService.createWaterExplosion(explosionPos, scale);

		currentState = STATE_SINK;

	}

	private void sink(float tpf) {

		this.spatial.move(0, -tpf * 3, 0);

		// ship is gone. leave the level
		if (this.spatial.getLocalTranslation().y < -10) {

			// Sinking at 3 units per second, a ship starting at y = 0 reaches this point after
			// just over 3.3 seconds.
			currentState = STATE_FINISH;

		}

	}

}
