/*
 * Animates a flag mesh each frame. It turns the flag about Y so its world yaw ends up at a quarter
 * pi, then moves the vertex columns along X with a sine wave. Columns further from the mast lag in
 * phase and swing wider. It expects its spatial to be a Geometry whose mesh is a MeshFlag.
 */
package de.talneBex.pirateHell.model.scene;

import com.jme3.math.FastMath;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.jme3.scene.control.Control;

public class FlagControl extends AbstractControl {

	float next = 0;
	
	public FlagControl() {
		// A random start phase keeps flags created at the same time from waving in step.
		next = FastMath.nextRandomFloat()*FastMath.PI*2;
	}
	
	@Override
	public Control cloneForSpatial(final Spatial spatial) {
		// Makes a new control with its own random phase; the phase is not copied.
		FlagControl control = new FlagControl();
		control.setSpatial(spatial);
		return control;
	}

	@Override
	protected void controlUpdate(final float tpf) {
		float angle = getSpatial().getWorldRotation().toAngles(null)[1];
		// Rotates by the negated world yaw plus a quarter pi, so the flag's world yaw ends at a
		// quarter pi whatever the ship's heading.
		getSpatial().rotate(0, -angle+FastMath.QUARTER_PI, 0);
		
		MeshFlag meshFlag = (MeshFlag) ((Geometry)getSpatial()).getMesh();
		
		next += tpf*6;
		float counter = next;
		
		float offset = 0;
		// i steps through the even vertex indexes 0 to 18, one bottom/top pair per column; column
		// 0 has offset 0 and is skipped, so the mast edge stays still.
		for( int i=0; i<19; i+=2 ) {
			if( offset!=0 ) {
				// Each later column is 0.8 radians behind the one before, so the wave travels
				// toward the free end.
				counter -=0.8f;
				// Column amplitude is 2 plus offset/2: column 1 (i=2) swings by 3 and column 9
				// (i=18) by 11.
				float result = calc(counter, offset/2);
				
				meshFlag.setVertexX(i, result);
				meshFlag.setVertexX(i+1, result);
			}	
			offset+=2;
		}
		// Marks the position buffer changed so the edited X values are uploaded.
		meshFlag.setUpdateNeeded();
	}

	private float calc( final float counter, final float offset ) {
		float ampl = 2+offset;
		// Wraps the phase at three full turns and speeds it up by 1.2; a negative counter gives a
		// negative remainder, which sin still handles.
		float x = ((counter+FastMath.QUARTER_PI)%(FastMath.TWO_PI*3) )*1.2f;
		float result = FastMath.sin(x)*ampl;
		return result;
	}

	@Override
	protected void controlRender( final RenderManager rm, final ViewPort vp) {
	}

}
