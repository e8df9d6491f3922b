/*
 * Handles the loose loot floating in the mission each frame: a pickable ages out if it has a
 * lifetime, is collected when the player ship comes close, and otherwise spins in place.
 * Collecting gold adds its amount to the player's loot, plays a coin particle burst at its spot
 * and a coin sound. The putTreasure overloads spawn loot by splitting an amount into diamonds,
 * opened treasures and coins, each placed a random step from the last. Everything works on the
 * shared MissionData nodes: pickables are children of _pickables, and particles go under
 * _particles.
 */
package de.talneBex.pirateHell.state;

import com.jme3.app.state.AbstractAppState;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.pickable.Gold;
import de.talneBex.pirateHell.model.pickable.Pickable;
import de.talneBex.pirateHell.model.scene.PlayerShip;
import de.talneBex.pirateHell.service.GraphService;

import java.util.List;

@Component
public class PickableState extends AbstractAppState{

    @Needed public MissionData _missionData;
    @Needed public ParticleFactory _particleFactory;
    @Needed public ModelFactory _modelFactory;
    @Needed public GraphService _graphService;
    @Needed public PirateApp _pirateApp;
    @Needed public AudioState _audioService;
    
    /**
     * A pickable is collected once the player ship's position is closer than this many units to
     * it.
     */
    private final float PICKABLE_DISTANCE = 10f;
    /**
     * Spin rate in radians per second around the Y axis, scaled by tpf so the spin speed doesn't
     * depend on frame rate.
     */
    private final float ROTATION_SPEED = 2f;
    
    @Override
    public void update(float tpf) {
        List<Spatial> pickables = _missionData._pickables.getChildren();
        PlayerShip player = _missionData._playerShip;
        for(Spatial pic : pickables){
            handlePickable((Pickable)pic , player, tpf);
        }
    }

    private void handlePickable(Pickable pic, PlayerShip player, float tpf) {
        handleLifeTime(pic, tpf);
        // handleLifeTime may just have detached an expired pickable, so it must not be picked up
        // or rotated this frame.
        if(pic.getParent() == null){
            return;
        }
        Vector3f playerPos = player.getLocalTranslation();
        Vector3f pickablePosition = pic.getLocalTranslation();
        if(playerPos.distance(pickablePosition) < PICKABLE_DISTANCE){
            // Only gold changes the loot; any other pickable in range is still removed from the
            // scene.
            if(pic instanceof Gold){
                pickGold((Gold) pic, player);
            }
            
            pic.removeFromParent();
            return;
        }
        pic.rotate(0f, ROTATION_SPEED * tpf, 0f);
    }
    
    private void pickGold(Gold pic, PlayerShip player){
        player._currentLoot += pic._amount;
        
        ParticleComplex coinRain;
        // Small pickups (amount below 5) get a 5-particle burst and larger ones a 20-particle
        // burst.
        if(pic._amount < 5){
            coinRain = _particleFactory.createCoinRain(5);
        } else {
            coinRain = _particleFactory.createCoinRain(20);
        }
        
        coinRain.setLocalTranslation(pic.getLocalTranslation());
        _missionData._particles.attachChild(coinRain);
        coinRain.emitAllParticles();
        
        _audioService.playCoinSound();
    }
    
    public void pickAllGold(){
        List<Spatial> pickables = _missionData._pickables.getChildren();
        PlayerShip player = _missionData._playerShip;
        for(Spatial pic : pickables){
            if(pic instanceof Gold){
                pickGold((Gold) pic, player);
                pic.removeFromParent();
            }
        }
        
    }

    private void handleLifeTime(Pickable pic, float tpf) {
        if(pic._canDissable){
            // The remaining lifetime counts down by tpf each frame; removal happens on the first
            // frame it is zero or below.
            if(pic._lifeTimeLeft <= 0){
                pic.removeFromParent();
            } else {
                pic._lifeTimeLeft -= tpf;
            }
        }
    }

    public void putTreasure() {
        // Java's remainder keeps the sign of the random int, so x and z can be negative or
        // positive but stay below 100 in magnitude.
        int x = FastMath.nextRandomInt() % 100;
        int z = FastMath.nextRandomInt() % 100;
        putTreasure(new Vector3f(x, 0, z), 5);
    }
    
    public void putTreasure(Vector3f location, int amount) {
        putTreasure(location, FastMath.nextRandomFloat() * 10, amount);
    }

    public void putTreasure(Vector3f location, float randomDistance, int amount) {
        // Cloning keeps the caller's vector, such as Vector3f.ZERO or a ship's translation, from
        // being shifted by the random walk below.
        location = location.clone();
        Spatial treasure = null;
        // Greedy split: the largest piece the remaining amount still covers is spawned first, then
        // smaller ones, until nothing is left.
        while(amount > 0){
            if(amount >= Gold.AMOUNT_DIAMOND){
                treasure = _modelFactory.createDiamond();
                amount -= Gold.AMOUNT_DIAMOND;
            } else if(amount >= Gold.AMOUNT_TREASURE){
                treasure = _modelFactory.createTreasureOpened();
                amount -= Gold.AMOUNT_TREASURE;
            } else {
                treasure = _modelFactory.createCoin();
                amount --;
            }
            // The offset adds onto the previous piece's spot, so the pieces form a chain of random
            // steps of up to randomDistance on each axis.
            location.x += (randomFloat() * randomDistance);
            location.z += (randomFloat() * randomDistance);
            if(_graphService != null){
                // When the graph service returns a point for this location, the piece is moved to
                // it; without the service the position is kept as is.
                Vector3f snapped = _graphService.isPointInPolygon(location, _missionData._polyNet);
                if(snapped != null){
                    location = snapped;
                }
            }
            
            treasure.setLocalTranslation(location);
            _missionData._pickables.attachChild(treasure);
        }
    }
    
    //return something between -1 and 1
    private float randomFloat() {
        return (FastMath.nextRandomFloat() - 0.5f) * 2;
    }
}
