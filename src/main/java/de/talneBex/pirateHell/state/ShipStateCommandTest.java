/*
 * Starts a debug application that places one debug AI ship on a grid with a patrol command over
 * three points and drives that command each frame by calling ShipState.updateCommand directly.
 * Components are added and wired in the constructor, so the @Needed fields are set before
 * simpleInitApp.
 */
package de.talneBex.pirateHell.state;

import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.service.GraphService;
import com.jme3.math.Vector3f;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.model.command.CommandPatrol;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class ShipStateCommandTest extends  DebugPirateApplication{
    
    @Needed public ModelFactory _modFact;
    @Needed public ShipState _ShipState;
    @Needed public DummyGeomGenerator _dumGen;
    @Needed public ShipActionService _shipActionService;
    
    AIShip _aiShip;
    
    public ShipStateCommandTest() {
        _context._components.add(new ModelFactory());
        _context._components.add(new ShipState());
        _context._components.add(new ShipActionService());
        _context._components.add(new GraphService());
        _context._components.add(new MissionData());
        // Wiring fills _modFact, _ShipState, _shipActionService and the other @Needed fields from
        // the registered components.
        _context.wireComponents();
    }
    
    @Override
    public void simpleInitApp() {
        super.simpleInitApp();
        
        _aiShip = _modFact.createDebugAIShip();
        rootNode.attachChild(_aiShip);
        
        // The patrol visits the spots in the order they are added: (40,0,40), then (20,0,20), then
        // (-20,0,20).
        CommandPatrol patrol = new CommandPatrol(_aiShip, _shipActionService);
        patrol.addPatrolSpot(new Vector3f(40f, 0, 40f));
        patrol.addPatrolSpot(new Vector3f(20f, 0, 20f));
        patrol.addPatrolSpot(new Vector3f(-20f, 0, 20f));
        _aiShip.addCommand(patrol);
        
        rootNode.attachChild(_dumGen.createJmeGrid(20, 20, 100));
    }
    
    @Override
    public void simpleUpdate(float tpf) {
        super.simpleUpdate(tpf);
        // Only this ship's commands are stepped, so none of the healing, reloading, aiming or
        // collision handling in ShipState.update applies here.
        _ShipState.updateCommand(_aiShip, tpf);
    }
    
    public static void main(String[] args){
        new ShipStateCommandTest().start();
        
    }
}
