/*
 * Joystick aiming sandbox: stick axes 2 and 3 are stored as aim speeds, and each frame
 * simpleUpdate combines them with the camera's yaw into a heading around the Y axis. The ship node
 * carries a textured aiming quad. It is turned to that heading only when the heading lies within
 * one of two 90-degree side windows measured from the box's current yaw. The class listens to raw
 * input itself, registering in simpleInitApp, and only the joystick axis callback does any work.
 */
package de.talneBex.pirateHell.core;

import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.scene.Geometry;
import com.jme3.system.AppSettings;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

public class AimingTest extends DebugPirateApplication implements RawInputListener
{
	/**
	 * Never assigned in this class; like _matGen, it must be set by the wiring call in the
	 * constructor before simpleInitApp uses it.
	 */
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public MaterialGenerator _matGen;

	public AimingTest()
	{
		_context.wireComponents();
	}
	
	BasicShip ship = new BasicShip();
	
	/**
	 * Both start at 1 rather than 0, so the dead-zone check in simpleUpdate passes before any
	 * stick event; with both at 1 the aim angle is atan2(-1, 1) = -PI/4.
	 */
	float _speedY = 1f;
	float _speedX = 1f;
	
	Material blue;
	Material red;
	Material green;
	Material yellow;
	
	Geometry box;

	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();
		
		box = _dumGen.createBox(2, 2, 10);
		
		Geometry quad = _dumGen.createQuad(40);
		quad.setLocalTranslation(20, 0, 0);
		// Half a turn about Z flips the quad over; it sits 20 units along the ship's X axis and
		// turns with the ship.
		quad.rotate( 0, 0, (float) Math.PI);
		quad.setMaterial(_matGen.createLightMaterial("texture/aimingField.png"));
		ship.attachChild(quad);
		
		box.setLocalTranslation(0, 0, 10);
		ship.attachChild(box);
		
		rootNode.attachChild(box);
		
		blue = _matGen.createColor(ColorRGBA.Blue);
		green = _matGen.createColor(ColorRGBA.Green);
		red = _matGen.createColor(ColorRGBA.Red);
		yellow = _matGen.createColor(ColorRGBA.Yellow);

		rootNode.attachChild(ship);
		getInputManager().addRawInputListener(this);
		rootNode.attachChild(_dumGen.createJmeGrid(20, 20, 20));
		rootNode.attachChild(_dumGen.createCoordCross(100));
		
		
		rootNode.addLight(_lightGenerator.createDirectLight());
	}
	
	@Override
	public void simpleUpdate(float tpf)
	{
		super.simpleUpdate(tpf);
		
		// Dead zone: if both axes are under 0.1 in magnitude, the last heading is kept rather than
		// following stick noise.
		if (FastMath.abs(_speedY) < 0.1f && FastMath.abs(_speedX) < 0.1f) return;
		else
		{
			/* aiming vector */
			final float cameraRotation = cam.getRotation().toAngles(null)[1];
			final float aimRotation = FastMath.atan2(-_speedY, _speedX);
			// Example: yaw 0, _speedX 1 and _speedY 0 give aim 0 and a result of -PI/2, which the
			// loop below turns into 3PI/2.
			float resultRotation = (cameraRotation + aimRotation) - FastMath.HALF_PI;
			float boxRotation = box.getLocalRotation().toAngles(null)[1];
			
			// normalize both angles to [0, 2*PI)
			while (resultRotation < 0) resultRotation += FastMath.TWO_PI;
			// toAngles yields no less than -PI, so one addition suffices here, while
			// resultRotation can fall to about -5PI/2 and may need two, hence the loop above.
			if (boxRotation < 0) boxRotation += FastMath.TWO_PI;
			
			// Four bounds at 45, 135, 225 and 315 degrees past the box's yaw; in the example above
			// with box yaw 0, 3PI/2 lies between 5PI/4 and 7PI/4, so the second window sets
			// rotate.
			final float boxRotUpleft = boxRotation + (FastMath.PI / 4);
			final float boxRotDownleft = boxRotation + (3 * FastMath.PI / 4);
			final float boxRotDownRight = boxRotation + (5 * FastMath.PI / 4);
			final float boxRotUpRight = boxRotation + (7 * FastMath.PI / 4);
			
			boolean rotate = false;
			
			if (resultRotation > boxRotUpleft && resultRotation < boxRotDownleft)
			{
				rotate = true;
			}
			else
			{
				if (resultRotation > boxRotDownRight && resultRotation < boxRotUpRight)
				{
					rotate = true;
				}
			}
			
			// fromAngles overwrites the ship's own rotation quaternion in place and returns it, so
			// the ship faces resultRotation about Y outright instead of turning by it.
			if (rotate)	ship.setLocalRotation(ship.getLocalRotation().fromAngles(0, resultRotation, 0));
		}
	}
	
	public static void main(String[] args)
	{
		AimingTest test = new AimingTest();
		// AppSettings(true) starts from the engine defaults; joysticks must be enabled here, or no
		// axis events reach onJoyAxisEvent.
		test.settings = new AppSettings(true);
		test.settings.setUseJoysticks(true);
		test.settings.setVSync(true);
		test.start();
	}

	@Override
	public void beginInput()
	{
	}

	@Override
	public void endInput()
	{
	}

	@Override
	public void onJoyAxisEvent(JoyAxisEvent evt)
	{
		final int axisIndex = evt.getAxisIndex();

		// Axis 2 feeds the vertical aim component and axis 3 the horizontal one; all other axes
		// are ignored.
		if (axisIndex == 2)
		{
			this._speedY = evt.getValue();
		}
		else if (axisIndex == 3)
		{
			this._speedX = evt.getValue();
		}
	}


	@Override
	public void onJoyButtonEvent(JoyButtonEvent evt)
	{
	}

	@Override
	public void onMouseMotionEvent(MouseMotionEvent evt)
	{
	}

	@Override
	public void onMouseButtonEvent(MouseButtonEvent evt)
	{
	}

	@Override
	public void onKeyEvent(KeyInputEvent evt)
	{
	}

	@Override
	public void onTouchEvent(TouchEvent evt)
	{
	}

}
