package de.talneBex.pirateHell.controller;

import com.jme3.export.JmeExporter;
import com.jme3.export.JmeImporter;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import java.io.IOException;

import org.lwjgl.opengl.Display;

/**
 * Keeps an on-screen arrow pointing from the player towards a target spatial.
 */
public class PointingArrowController implements Control
{
	/** Offset of the arrow from the target position, rotated with the arrow */
	private static final Vector3f POS_TO_ARROW = new Vector3f(40, 40, 0);

	private Spatial _arrow;

	private Spatial _pointTo;

	private Spatial _player;

	private Camera _cam;

	/**
	 * Reused every frame as the output of getScreenCoordinates, instead of allocating new vectors.
	 */
	private Vector3f _screenCoordPointTo = new Vector3f();

	private Vector3f _screenCoordPlayer = new Vector3f();

	/**
	 * @param arrow
	 * @param pointTo
	 * @param player
	 * @param cam
	 */
	public PointingArrowController(final Spatial arrow, final Spatial pointTo, final Spatial player, final Camera cam)
	{
		// All four arguments must be non-null, because update dereferences each of them.
		_arrow = arrow;
		_pointTo = pointTo;
		_player = player;
		_cam = cam;
	}

	@Override
	public void update(final float tpf)
	{
		// A target without a parent has left the scene graph, so the arrow is detached as well.
		if (_pointTo.getParent() == null)
		{
			_arrow.removeFromParent();
		}

		// check if the pointTo entity is currently visible on the screen
		if (_player.getWorldTranslation().distance(_pointTo.getWorldTranslation()) > 100)
		{
			// for larger distances point to the circle radius of the player
			Vector3f correctedTargetPosition = _pointTo.getWorldTranslation().subtract(_player.getWorldTranslation()).normalize().mult(100);
			// Targets farther than 100 units are pulled onto a 100-unit circle around the player.
			// For example, player (0,0,0) and target (300,0,400) give (60,0,80).
			correctedTargetPosition = _player.getWorldTranslation().add(correctedTargetPosition);
			_cam.getScreenCoordinates(correctedTargetPosition, _screenCoordPointTo);
		}
		else
		{
			// point to the entity itself, if it is visible
			_cam.getScreenCoordinates(_pointTo.getWorldTranslation(), _screenCoordPointTo);
		}

		// screen coord of the player
		_cam.getScreenCoordinates(_player.getWorldTranslation(), _screenCoordPlayer);

		// direction from pointTo to player
		final Vector3f dirV = _screenCoordPlayer.subtract(_screenCoordPointTo).normalize();

		// compute angle to rotate around the z-axis --> on screen default rotation vector
		final float angle = Vector2f.UNIT_XY.angleBetween(new Vector2f(dirV.x, dirV.y));
		Quaternion q = new Quaternion();
		// rotation quaternion from angle
		q = q.fromAngles(0, 0, angle);

		// transform vector to pos_to_arrow
		final Vector3f t = q.mult(POS_TO_ARROW);

		// offset the arrow from the target position
		_screenCoordPointTo.addLocal(t);

		// Read from the display mode on every update, so the clamp uses the current resolution.
		final float screenWidth = Display.getDisplayMode().getWidth();
		final float screenHeight = Display.getDisplayMode().getHeight();

		// align arrow screenborders
		if (_screenCoordPointTo.x < 0)
			_screenCoordPointTo.x = 0;
		else if (_screenCoordPointTo.x > screenWidth)
			_screenCoordPointTo.x = screenWidth;

		// Each axis is clamped to [0, size] so the arrow stays on the visible screen.
		if (_screenCoordPointTo.y < 0)
			_screenCoordPointTo.y = 0;
		else if (_screenCoordPointTo.y > screenHeight)
			_screenCoordPointTo.y = screenHeight;

		_arrow.setLocalRotation(q);
		// Screen coordinates are used as the local translation, so the arrow is placed in screen
		// pixels.
		_arrow.setLocalTranslation(_screenCoordPointTo);

		q.mult(dirV);
	}

	@Override
	public void render(final RenderManager rm, final ViewPort vp)
	{
		// not used
	}

	@Override
	public void write(final JmeExporter ex) throws IOException
	{
		// not used
	}

	@Override
	public void read(final JmeImporter im) throws IOException
	{
		// not used
	}

	@Override
	public Control cloneForSpatial(final Spatial spatial)
	{
		// not used
		return null;
	}

	@Override
	public void setSpatial(final Spatial spatial)
	{
		// The controlled spatial replaces the arrow passed to the constructor.
		_arrow = spatial;
	}

}
