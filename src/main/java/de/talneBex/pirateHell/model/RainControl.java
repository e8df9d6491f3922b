/*
 * Control that, on every update, moves its spatial to a fixed offset from the player spatial given
 * at construction.
 */
package de.talneBex.pirateHell.model;

import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.jme3.scene.control.Control;

public class RainControl extends AbstractControl {

	Spatial _player;
	
	public RainControl(Spatial player)
	{
		_player = player;
	}
	
	@Override
	public Control cloneForSpatial(Spatial spatial) {
		return null;
	}

	@Override
	protected void controlUpdate(float tpf) {
		// subtract returns a new vector, so the player is left unchanged; a player at (0,0,0) puts
		// this spatial at (-60,40,-100).
		getSpatial().setLocalTranslation(_player.getLocalTranslation().subtract(60f, -40f, 100f));
	}

	@Override
	protected void controlRender(RenderManager renderManager, ViewPort vp) {
		
	}

}
