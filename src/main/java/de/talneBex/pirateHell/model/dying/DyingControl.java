/*
 * Base for controls that animate a ship's death: it keeps the action service for subclasses and
 * renders nothing, so subclasses supply update and cloning.
 */
package de.talneBex.pirateHell.model.dying;

import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

import de.talneBex.pirateHell.service.ShipActionService;

public abstract class DyingControl extends AbstractControl {
	
	/*
	 * *** Member ***
	 */
	protected ShipActionService _shipActionService;
	
	/*
	 * *** Contructors ***
	 */
	public DyingControl(ShipActionService actionService) {
		_shipActionService = actionService;
	}
	
	@Override
	protected void controlRender(RenderManager rm, ViewPort vp) {
		/*
		 * noop
		 */
	}
}
