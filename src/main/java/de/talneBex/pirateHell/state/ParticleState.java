/*
 * Drives the particle effects of whichever app mode is active each frame. update picks the
 * particle node of the harbour, the mission or the duck hunt, and updateParticleNode treats every
 * child as a ParticleComplex. For each one it updates trails, moves it along with its owner,
 * counts its lifetime down, then fades it out and removes it, so effects such as the mission's
 * player foam are kept alive here.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.effect.ParticleEmitter;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.DuckHuntData;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.ParticleComplexWaterTrail;
import de.talneBex.pirateHell.model.ParticleTrail;

@Component 
public class ParticleState extends AbstractAppState {

	 @Needed 
	 public PirateApp         _pirateApp;
	 @Needed 
	 public MissionData       _missionData;
	 @Needed 
	 public DuckHuntData      _duckHuntData;
	 @Needed
	 public HarbourData       _harbourData; 

	 @Override
	 public void update(float tpf){
		
    	// Any other app state value updates no particles.
    	switch (_pirateApp._current_state) {
	    	case PirateApp.STATE_HARBOUR:{ // harbour
	    		updateParticleNode(_harbourData._particles,tpf);
	    		break;
	    	}
	    	case PirateApp.STATE_MISSION:{ // mission
	    		updateParticleNode(_missionData._particles,tpf);
	    		break;
	    	}
			
			case PirateApp.STATE_DUCKHUNT: { // duck hunt
				updateParticleNode(_duckHuntData._particles, tpf);
				break;
	        }
		}
    }
    
	public void updateParticleNode(Node node,float tpf){
      	 for (Spatial sp: node.getChildren()) {
      		// Any child that is not a ParticleComplex throws ClassCastException here.
      		ParticleComplex c = (ParticleComplex)sp;
      		
      		if(c instanceof ParticleComplexWaterTrail){
      			updateWaterTrails((ParticleComplexWaterTrail)c);
      		}else if(c instanceof ParticleTrail){
      			updateFireTrail((ParticleTrail)c);
      		}
      		if(c._owner != null){
      			// Translate to owner position
      			c.setLocalTranslation(c._owner.getLocalTranslation());
      			// The offset is rotated by the owner's rotation, so an offset behind the ship
      			// stays behind it as the ship turns.
      			if(c._posRelativeToOwner != null){
      				c.getLocalTranslation().addLocal(c._owner.getLocalRotation().mult(c._posRelativeToOwner));
      			}
      		}
      		
      		//check for removing 
      		c._lifeTime -= tpf;
      		if(c._lifeTime < 0){
      			if(c._fadeOutTimer > 0){
      				//do fade Out
      				if(!c._inFadeOutMode)
      					startFadeOut(c);
      				c._fadeOutTimer -= tpf;
      			}else{
      				c.removeFromParent();
      			}
      		}
      		
         	 
        }
	}
	
	public void startFadeOut(ParticleComplex c) {
		c._inFadeOutMode = true;
		c.setAllParticlesTo0();
	}
	
	
	/** update owners Trail*/
	private void updateFireTrail(ParticleTrail trail){
		// A trail whose owner has left the scene stops all its emitters but stays attached; every
		// child must be a ParticleEmitter.
		if(trail._owner.getParent() == null){
			for(Spatial s : trail.getChildren()){
				((ParticleEmitter)s).setParticlesPerSec(0);
			}
			return;
		}
		
	}
	/** update owners Trail*/
	private void updateWaterTrails(ParticleComplexWaterTrail trail){
		Spatial ship = trail._owner;
		Vector3f ownerPos = ship.getLocalTranslation();
		//TODO set count depending on change of position:slowly/stop->narrow/fast->wide
		if(ownerPos.distance(trail._previousPosition) > 0){
			if(trail._count<9)
				trail.setParticlesPerSec(trail._count++);				
		}else{
			if(trail._count > 0){
				//--- deactivate Emitters
				trail.setParticlesPerSec(0);
				trail._count = 0;
			}
		}

		//refresh living particles
		trail._lifeTime = 4;

		//set Position + Rotation
		trail._previousPosition = trail.getWorldTranslation();
		trail.setLocalRotation(ship.getLocalRotation());
	}
}
