/*
 * Drives all ships each frame: AI ships in the hostile and protected lists run their commands,
 * heal, reload and die when out of health; the player ship aims, moves, fires and uses rage
 * attacks while the camera follows it. After the ships move, collisions push ships off islands,
 * keep them inside the map square and push ships that overlap apart. A dying AI ship drops gold
 * through PickableState, and low player health sets the intensity of CriticalHealthState. All ship
 * data lives in the shared MissionData.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.ShotPositions;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.AttackData;
import de.talneBex.pirateHell.model.command.Command;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.service.GraphService;
import de.talneBex.pirateHell.service.ShipActionService;

import java.util.List;

@Component
public class ShipState extends AbstractAppState{

    @Needed ModelFactory _modelFactory;
    @Needed public GraphService _graphService;
    @Needed public MissionData _missionData;
    @Needed public PirateApp _pirateApp;
    @Needed public ShipActionService _shipActionService;
    @Needed public ParticleFactory _partFact;
    @Needed public PickableState _pickableState;
    @Needed public CriticalHealthState _critHealthState;
    
    @Override
    public void initialize(AppStateManager stateManager, Application app) {
        super.initialize(stateManager, app);
    }
    
    @Override
    public void update(float tpf) {
        // Either list node may be absent in a mission, so each is checked before its ships are
        // updated.
        if(_missionData._ships != null){
            updateShipList(_missionData._ships.getChildren(), tpf);
        }
        if(_missionData._shipsToProtect != null){
            updateShipList(_missionData._shipsToProtect.getChildren(), tpf);
        }
        updatePlayerShip(tpf);
        
        //collision
        handleCollisions(tpf);
    }

    private void updateShipList(List<Spatial> ships, float tpf) {
        for(Spatial node : ships){
            AIShip ship = (AIShip) node;
            
            //skip dying ships
            if(ship._isDying){
                // Dying ships are left to the dying controller and get no more healing, reloading
                // or commands.
                continue;
            }
            
            if (ship._currentHealth <= 0) {
                //handle dying ship
                die(ship);
            }
            
            //heal
            if(ship._heal > 0){
                heal(ship, tpf); 
            }
            
            //handle reload
            reload(ship, tpf);
            
            updateCommand(ship, tpf);
        }
    }
    
    public void updateCommand(BasicShip ship, float tpf){
        //error handling
        if(ship.getCommands().size() == 0){
            // Runs every queued command each frame, in list order.
            return;
        }
        
        for(int i = 0; i < ship.getCommands().size(); i++){
            Command command = ship.getCommands().get(i);
            if(command == null){
                // A null entry stops processing of this and every later command for this frame.
                return;
            }
            if(command._firstCall){
                // prepare runs just once, right before the first execute.
                command.prepare();
                command._firstCall = false;
            }
            command.execute(tpf);
            if(command._finished){
                // Stepping i back after removal keeps the next command, which shifts into slot i,
                // from being skipped.
                ship.getCommands().remove(i--);
            }
        }
    }

    /**
     * Make ship ready to die.
     * 
     * @param ship
     */
    private void die(AIShip ship) {
        _shipActionService.addDyingController(ship);
        
        
        if(_pickableState != null){
            int amountGold = ship._containingGold;
            if(_missionData._playerShip != null){
                // The compound assignment truncates the scaled gold to an int, e.g. 7 gold with a
                // multiplier of 1.5 drops 10.
                amountGold *= _missionData._playerShip._lootMultiplier;
            }
            // The gold is spread around the wreck with steps of up to 5 units.
            _pickableState.putTreasure(ship.getLocalTranslation(), 5, amountGold);
        }
        ship._isDying = true;
        
    }

    private void reload(BasicShip ship, float tpf) {
        if(ship._currentReloadTime > 0){
            ship._currentReloadTime -= tpf;
        }
    }
    
    public void updatePlayerShip(float tpf){
        PlayerShip pl = _missionData._playerShip;
        boolean canFire = handleAiming(pl, _pirateApp.getCamera(), tpf);
        _shipActionService.handlePlayerMovement(pl, tpf);
        
        if(!_pirateApp._manualCamEnabled){
            // Without a manual camera, the camera sits 100 units above the ship and 85 units along
            // +Z from it, looking at the ship.
            _pirateApp.getCamera().setLocation(pl.getLocalTranslation().add(0, 100, 85));
            _pirateApp.getCamera().lookAt(pl.getLocalTranslation(), Vector3f.UNIT_Y);
        }
        
        //handle raging attacks
        if(pl._rageTimer > 0){
            switch(pl._selectedRageAttack){
            case STAR:
                // STAR and FOCUSED fire on every frame while the rage timer runs down.
                _shipActionService.fireCirclesOfShots(pl, pl._selectedRageAttack.getDamageMultiplier());
                pl._rageTimer -= tpf;
                break;
            case FOCUSED:
                _shipActionService.fireFocusedBroadside(pl, pl._selectedRageAttack.getDamageMultiplier());
                pl._rageTimer -= tpf;
                break;
            case HEAVY:
                AttackData d = new AttackData();
                _shipActionService.fireHeavyBroadside(d, pl, _missionData._ships, ShotPositions.BOSS_GHOST, -1);
                // The first broadside finishes the shared attack data, so the flag is reset for
                // the second broadside on the other side to fire.
                d._attackFinished = false;
                _shipActionService.fireHeavyBroadside(d, pl, _missionData._ships, ShotPositions.BOSS_GHOST, 1);
                // The heavy attack uses up all rage in a single frame.
                pl._rageTimer = 0f;
                break;
            }
            
            // Rage shows the fraction of the rage duration still left, e.g. 0.5 halfway through.
            pl._rage = pl._rageTimer / PlayerShip.RAGE_DURATION;
            
        } else {
                

            // Normal reloading only counts down while no rage attack is running.
            if(pl._currentReloadTime > 0){
                pl._currentReloadTime -= tpf;
            }
        }
        
        // An attack already started goes on over several frames until it is finished.
        if(pl._attackData != null && ! pl._attackData._attackFinished ){
            if(canFire){
                _shipActionService.fire(pl._attackData, pl, tpf);
            } else {
                pl._attackData._attackFinished = true;
            }
        }

        //heal
        heal(pl, tpf);
        
        //critical health
        if(pl._currentHealth < pl._maxHealth / 4){
            // Below a quarter of max health the effect is 0.3 minus the health fraction, e.g.
            // health at 10% gives 0.2 and at 25% gives 0.05.
            float health = pl._currentHealth / pl._maxHealth;
            _critHealthState.setIntensity(1f - health - 0.7f);
        } else {
            _critHealthState.setIntensity(0f);
        }
    }

    private void heal(BasicShip ship, float tpf) {
        if(ship._currentHealth < ship._maxHealth){
            ship._currentHealth += ship._heal * tpf;
            // Healing scales with tpf and is capped at max health.
            if(ship._currentHealth > ship._maxHealth){
                ship._currentHealth = ship._maxHealth;
            }
        }
    }

    private boolean handleAiming(PlayerShip ship, Camera cam, float tpf){
        float shipYaw = ship.getLocalRotation().toAngles(null)[1];
        float camYaw = cam.getRotation().toAngles(null)[1];

        float aimAngle;
        
        //show aiming stuff only while the player is aiming
        if(FastMath.abs(ship._aimX) > 0.2f || FastMath.abs(ship._aimY) > 0.2f){
            // Turns the stick direction into an angle, shifted by a quarter turn so that it
            // matches the yaw of the aiming line.
            aimAngle = FastMath.atan2(-ship._aimY, ship._aimX) - FastMath.HALF_PI;
            
            // Camera yaw minus ship yaw turns the screen-relative stick angle into an angle
            // relative to the ship.
            float resultAngle = camYaw - shipYaw + aimAngle;
            
            // Normalizing to 0 to 2π lets the range checks below work on one full turn.
            resultAngle = FastMath.normalize(resultAngle, 0, FastMath.TWO_PI);
            

            // Angles strictly inside the wedges around π/2 and 3π/2 snap to the nearer 45-degree
            // edge, e.g. 1.4 rad becomes π/4 and 1.7 rad becomes 3π/4.
            if(resultAngle > FastMath.QUARTER_PI && resultAngle < FastMath.HALF_PI){
                resultAngle = FastMath.QUARTER_PI;
            } else if(resultAngle > FastMath.HALF_PI && resultAngle < FastMath.QUARTER_PI * 3){
                resultAngle = FastMath.QUARTER_PI * 3;
            } else if(resultAngle > FastMath.PI + FastMath.QUARTER_PI && resultAngle < FastMath.PI + FastMath.HALF_PI){
                resultAngle = FastMath.PI + FastMath.QUARTER_PI;
            } else if(resultAngle > FastMath.PI + FastMath.HALF_PI && resultAngle < FastMath.PI + FastMath.QUARTER_PI * 3){
                resultAngle = FastMath.PI + FastMath.QUARTER_PI * 3;
            }
            
            ship._aimingLine.setLocalRotation(ship._aimingLine.getLocalRotation().fromAngles(0, resultAngle, 0));
            
            
            //show stuff
            if(ship._aimingLine.getParent() == null){
                ship.attachChild(ship._aimingLine);
            }
            if(ship._aimingArea.getParent() == null){
                ship.attachChild(ship._aimingArea);
            }

            //get side
            float aimingRotation = ship._aimingLine.getLocalRotation().toAngles(null)[1];
            // The side is -1 when the line's yaw is under π/2 in magnitude and 1 otherwise, which
            // picks the broadside to fire from.
            ship._side = FastMath.abs(aimingRotation) < FastMath.HALF_PI ? -1 : 1;

            //calculate firing direction
            ship._firingDirection = ship._aimingLine.getWorldRotation();
            
            
        } else {
            //hide stuff
            ship._aimingArea.removeFromParent();
            ship._aimingLine.removeFromParent();
        }
        
        // Returns true on every path through this method.
        return true;    
    }
    
    private void handleCollisions(float tpf) {
        handleCollision(_missionData._playerShip, tpf);
        if(_missionData._ships != null){
            for(Spatial ship : _missionData._ships.getChildren()){
                handleCollision(ship, tpf);
            }
        }
        if(_missionData._shipsToProtect != null){
            for(Spatial ship : _missionData._shipsToProtect.getChildren()){
                handleCollision(ship, tpf);
            }
        }
    }

    private void handleCollision(Spatial ship, float tpf) {
        //check island collision
        Vector3f t = _graphService.isPointInPolygon(ship.getLocalTranslation(), _missionData._polyNet);
        if(t != null){
            Vector3f shipPos = ship.getLocalTranslation();
            Vector3f result = t.subtract(shipPos).normalizeLocal().multLocal(0.01f);
            t.addLocal(result);
            ship.setLocalTranslation(t);
        } else {
            t = ship.getLocalTranslation();
            // Ships outside the 512 by 512 square centered on the origin are clamped back just
            // inside its edge on each axis.
            if(t.x < -256f){
                t.x = -255.99f;
            } else if(t.x > 256f){
                t.x = 255.99f;
            }
            if(t.z < -256f){
                t.z = -255.99f;
            } else if(t.z > 256f){
                t.z = 255.99f;
            }
            // getLocalTranslation returns the ship's own vector, which was changed above; setting
            // it again updates the ship's transform.
            ship.setLocalTranslation(t);
        }
        //check collision with the other ships
        if(_missionData._ships != null){
            // Each ship is checked against every ship in both lists, so the pushes add up over all
            // overlapping pairs.
            for(Spatial otherShip: _missionData._ships.getChildren()){
                handleCollision(ship, otherShip, tpf);
            }
        }
        if(_missionData._shipsToProtect != null){
            for(Spatial otherShip: _missionData._shipsToProtect.getChildren()){
                handleCollision(ship, otherShip, tpf);
            }
        }
    }

    private void handleCollision(Spatial ship, Spatial otherShip, float tpf) {
        float distance = otherShip.getLocalTranslation().distance(ship.getLocalTranslation());
        if(distance < 10f){
            // Ships closer than 10 units are pushed apart at 15 minus their distance units per
            // second, e.g. 11 units per second at distance 4.
            float correctionSpeed = 15 - distance;

            //move other ship
            Vector3f dirShip = otherShip.getLocalTranslation().subtract(ship.getLocalTranslation());
            dirShip.normalizeLocal().multLocal(tpf * correctionSpeed);
            // Only x and z change, so ships stay on the water plane.
            otherShip.move(dirShip.x, 0 , dirShip.z);

            //move my ship
            Vector3f dirSp = ship.getLocalTranslation().subtract(otherShip.getLocalTranslation());
            dirSp.normalizeLocal().multLocal(tpf * correctionSpeed);
            ship.move(dirSp.x, 0 , dirSp.z);
        }
    }
}
