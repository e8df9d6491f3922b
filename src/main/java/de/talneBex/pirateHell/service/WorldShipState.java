/*
 * Each frame, this app state first advances the player ship through ShipActionService and then,
 * unless PirateApp has manual camera enabled, places the camera relative to the ship. Running the
 * steps in this order makes the camera follow the position reached after this frame's movement.
 */
package de.talneBex.pirateHell.service;

import com.jme3.app.state.AbstractAppState;
import com.jme3.math.Vector3f;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.WorldMapData;
import de.talneBex.pirateHell.model.scene.PlayerShip;

@Component
public class WorldShipState extends AbstractAppState
{
   @Needed
   public WorldMapData _worldMapData;
   @Needed
   public ShipActionService _shipActionService;
   @Needed
   public PirateApp _pirateApp;

   @Override
   public void update(float tpf)
   {
      updatePlayerShip(tpf);
      updateCamera();
   }

   private void updateCamera()
   {
      PlayerShip player = _worldMapData._playerShip;

      if (!_pirateApp._manualCamEnabled)
      {
         // The camera sits 160 units above the ship and 60 units along +z, looking at the ship
         // with Y as up; a ship at (10,0,5) puts the camera at (10,160,65).
         _pirateApp.getCamera().setLocation(player.getLocalTranslation().add(0, 160, 60));
         _pirateApp.getCamera().lookAt(player.getLocalTranslation(), Vector3f.UNIT_Y);
      }

   }

   private void updatePlayerShip(float tpf)
   {
      PlayerShip player = _worldMapData._playerShip;

      _shipActionService.handlePlayerMovement(player, tpf);
   }

}
