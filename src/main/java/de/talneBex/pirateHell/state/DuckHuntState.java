/*
 * Runs a timed shooting minigame whose shared state lives in DuckHuntData. setupDuckHunt builds
 * three wave lanes, a frame, a cannon, and the ship, shot and particle nodes, which update needs.
 * While _timeLeft stays non-negative, update moves the cursor and cannon, advances and culls
 * ships, spawns ships on an interval and bobs the waves. Once time runs out, update calls finish
 * instead.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.data.DuckHuntData;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.model.scene.DuckShip;
import de.talneBex.pirateHell.model.scene.Wave;
import de.talneBex.pirateHell.service.DuckHuntService;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;

@Component
public class DuckHuntState extends AbstractAppState
{
   @Needed
   public DuckHuntData _duckHuntData;
   @Needed
   public DummyGeomGenerator _dumGen;
   @Needed
   public MaterialGenerator _matGen;
   @Needed
   public ModelFactory _modFact;
   @Needed
   public DuckHuntService _duckHuntService;

   @Override
   public void update(float tpf)
   {
      super.update(tpf);

      // Time keeps dropping after it runs out, so finish is called on every later frame.
      _duckHuntData._timeLeft -= tpf;

      if (_duckHuntData._timeLeft >= 0)
      {
         updateCursor(tpf);
         updateShips(tpf);
         spawnShips(tpf);

         updateWaveMovement(tpf);
      } else
      {
         finish();
      }
   }

   private void finish()
   {
   }

   private void updateWaveMovement(float tpf)
   {
      for (Wave wave : _duckHuntData._waveLanes)
      {
         wave._currentHorizontalPiValue += tpf;
         // The horizontal phase wraps back to 0 after passing 2π.
         if (wave._currentHorizontalPiValue > FastMath.TWO_PI)
         {
            wave._currentHorizontalPiValue = 0;
         }

         // The previous vertical offset sin(_currentPiValue*5) is undone before the phase advances
         // and the new offset is applied, so the wave bobs around its base height instead of
         // drifting. The horizontal step is a per-frame sway scaled by tpf and _direction.
         wave.move(0, -FastMath.sin(wave._currentPiValue * 5), 0);
         wave._currentPiValue += tpf;
         float x = FastMath.sin(wave._currentHorizontalPiValue) * 4 * tpf * wave._direction;
         wave.move(x, FastMath.sin(wave._currentPiValue * 5), 0);
      }
   }

   public void setupDuckHunt(Node rootNode)
   {
      Wave lowerWave = _modFact.createWaveLine();
      // Different starting phases keep the lanes from bobbing in step, and the middle lane sways
      // the opposite way.
      lowerWave._currentPiValue = 0.5f;
      Wave middleWave = _modFact.createWaveLine();
      middleWave.move(0, 10, -10);
      middleWave._direction = -1;
      Wave upperWave = _modFact.createWaveLine();
      upperWave._currentPiValue = -1.5f;
      upperWave.move(0, 20, -20);

      rootNode.attachChild(lowerWave);
      rootNode.attachChild(middleWave);
      rootNode.attachChild(upperWave);

      rootNode.attachChild(_modFact.createDuckHuntFrame());

      _duckHuntData._waveLanes.add(lowerWave);
      _duckHuntData._waveLanes.add(middleWave);
      _duckHuntData._waveLanes.add(upperWave);

      _duckHuntData._ships = new Node("ships");
      _duckHuntData._shots = new Node("shots");
      _duckHuntData._particles = new Node("particles");
      _duckHuntData._cannon = new Node("cannon");

      rootNode.attachChild(_duckHuntData._ships);
      rootNode.attachChild(_duckHuntData._shots);
      rootNode.attachChild(_duckHuntData._particles);

      _duckHuntData._cannon = _modFact.createCannon();

      _duckHuntData._cannon.setLocalTranslation(0, 0, 100);

      rootNode.attachChild(_duckHuntData._cannon);
   }

   private void updateCursor(float tpf)
   {
      float x = 0;
      float y = 0;
      // A dead zone ignores speeds with magnitude 0.1 or less. y is negated below, so positive
      // input moves the cursor down.
      if (FastMath.abs(_duckHuntData._cursorSpeedX) > 0.1f)
      {
         x = _duckHuntData._cursorSpeedX * _duckHuntData._cursorSpeed * tpf;
      }
      if (FastMath.abs(_duckHuntData._cursorSpeedY) > 0.1f)
      {
         y = _duckHuntData._cursorSpeedY * _duckHuntData._cursorSpeed * tpf;
      }
      _duckHuntData._aimingCursor.move(x, -y, 0);

      Vector3f localTrans = _duckHuntData._aimingCursor.getLocalTranslation();
      // The cursor is clamped only from below, at 0 on x and y.
      if (localTrans.x < 0)
         localTrans.x = 0;
      if (localTrans.y < 0)
         localTrans.y = 0;

      _duckHuntData._aimingCursor.setLocalTranslation(localTrans);

      _duckHuntService.updateCannon(tpf);
   }

   private void updateShips(float tpf)
   {
      for (int index = 0; index < _duckHuntData._ships.getChildren().size(); index++)
      {
         DuckShip s = (DuckShip) _duckHuntData._ships.getChild(index);

         if (s._dying)
         {
            s.rotate(-5f * tpf, 0, 0);
            // Dying ships pitch at -5 rad/s until their x angle reaches -π/2, about 0.31 s, and
            // are then detached.
            if (s.getLocalRotation().toAngles(null)[0] <= -FastMath.HALF_PI)
            {
               s.removeFromParent();
               // Detaching shifts the later children down, so index is decremented to avoid
               // skipping one.
               index--;
            }
         } else
         {
            // A ship past x = ±50 is detached but is still moved this frame.
            if (s.getLocalTranslation().getX() < -50 || s.getLocalTranslation().getX() > 50)
            {
               s.removeFromParent();
               index--;
            }
            // Same undo-advance-reapply bob as the waves, with amplitude 2 and phase _height
            // advancing 5 rad/s, plus a horizontal speed of 15 units/s.
            s.move(0, -FastMath.sin(s._height) * 2, 0);
            s._height += 5 * tpf;
            s.move(15 * tpf * s._moveDirection, FastMath.sin(s._height) * 2, 0);
         }
      }
   }

   private void spawnShips(float tpf)
   {
      _duckHuntData._spawnCounter -= tpf;
      if (_duckHuntData._spawnCounter < 0)
      {
         // The counter resets to the full interval; any overshoot below zero is not carried over.
         _duckHuntData._spawnCounter = DuckHuntData.SPAWN_INTERVAL;
         int laneIndex = FastMath.nextRandomInt(1, 3);

         DuckShip duckShip = _modFact.createDuckHuntShip();
         // Lane 1 lands at y 5, z -4 and starts at x -50 moving right. Lane 2 lands at y 15, z -15
         // and starts at x 50 moving left. Lane 3 lands at y 25, z -26 and starts at x -50 moving
         // right.
         duckShip.move(0, -5 + 10 * laneIndex, -3 + (laneIndex - 1) * -10);
         if (laneIndex == 2)
         {
            duckShip._moveDirection = -1;
            duckShip.move(50, 0, 0);
         }
         else
         {
            duckShip.move(-50, 0, 0);
         }

         duckShip.move(0, 0, -laneIndex * 1);

         _duckHuntData._ships.attachChild(duckShip);
      }
   }
}
