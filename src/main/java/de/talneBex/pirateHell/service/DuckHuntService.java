/*
 * Drives the cannon of the duck-hunt mode: updateCannon turns the cannon toward the point under
 * the aiming cursor, and fireShot spawns a red shot just ahead of the barrel, moving along the
 * cannon's current facing. Both read and write the cannon and shots nodes held in the shared
 * DuckHuntData, so a shot fired after updateCannon leaves in the newly aimed direction.
 */
package de.talneBex.pirateHell.service;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Quaternion;
import com.jme3.math.Ray;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.DuckHuntData;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.model.scene.Shot;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.toolBox.generators.MaterialGenerator;

@Component
public class DuckHuntService {

	@Needed
	public DuckHuntData _duckHuntData;

	@Needed
	public ModelFactory _modelFactory;

	@Needed
	public MaterialGenerator _matGen;

	@Needed
	public AudioState _audioService;

	@Needed
	public PirateApp _pirateApp;

	public void fireShot() {
		Vector3f shotPos = _duckHuntData._cannon.getLocalTranslation();
		Quaternion q = _duckHuntData._cannon.getLocalRotation();
		// Offsets the spawn point 20 units along the cannon's local -Z axis, rotated by its
		// orientation, so the shot appears in front of the barrel rather than at its pivot.
		shotPos = shotPos.add(q.mult(new Vector3f(0.0F, 0.0F, -20.0F)));

		Shot shot = _modelFactory.createShot(_duckHuntData._cannon);
		shot.setMaterial(_matGen.createColor(ColorRGBA.Red));
		shot.scale(4.0F);
		shot.setLocalTranslation(shotPos);
		// Reuses the same rotated 20-unit offset scaled by 5, giving a velocity of length 100
		// along the facing direction.
		shot._velocity = q.mult(new Vector3f(0.0F, 0.0F, -20.0F)).mult(5.0F);

		// play shot sound effect
		_audioService.setSoundsActive(true);
		_audioService.playCannonShotSound();

		// Attached last, so the shot enters the scene already positioned, scaled, coloured and
		// given its velocity.
		_duckHuntData._shots.attachChild(shot);
	}

	public void updateCannon(final float tpf) {
		// scale aiming coordinates to 2000px cursor-plane and set cannon accordingly
		Vector3f aimPos = _duckHuntData._aimingCursor.getLocalTranslation();
		Vector2f cursor2D = new Vector2f(aimPos.x, aimPos.y);
		// Unprojecting the cursor at depths 0 and 0.8 yields two points on the same view ray, from
		// which the ray direction is taken.
		Vector3f nearPoint = _pirateApp.getViewPort().getCamera().getWorldCoordinates(cursor2D, 0F);
		Vector3f farPoint = _pirateApp.getViewPort().getCamera().getWorldCoordinates(cursor2D, 0.8F);
		Vector3f direction = farPoint.subtract(nearPoint).normalizeLocal();
		Ray r = new Ray(nearPoint, direction);
		Vector3f storage = new Vector3f();
		r.intersectWherePlanarQuad(new Vector3f(-1000F, 1000F, 0F), new Vector3f(1000F, 1000F, 0F), new Vector3f(-1000F, -1000F, 0F), storage);
		// intersectWherePlanarQuad stores the edge fractions of the hit along the quad's two edges
		// in storage.y and storage.z, which are mapped back onto the 2000-unit plane; for example
		// y=0.5, z=0.5 gives (0,0,0). If the ray misses, storage stays zero and the target becomes
		// the corner (-1000,1000,0).
		Vector3f result = new Vector3f(-1000F + storage.y * 2000F, 1000F + storage.z * -2000F, 0F);
		Quaternion q = new Quaternion();
		// lookAt points the local +Z axis from the target toward the cannon, so the -Z direction
		// used for shots points at the target.
		q.lookAt(_duckHuntData._cannon.getLocalTranslation().subtract(result), Vector3f.UNIT_Y);
		_duckHuntData._cannon.setLocalRotation(q);
	}
}
