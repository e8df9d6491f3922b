/*
 * Carries out the scene actions that mission tasks call for. These include spawning enemy, boss,
 * escort, racing, siege and mine ships, and drawing the treasure-hunt cross and footstep trail.
 * They also cover placing treasure and booster spots, and switching messages, player input and GUI
 * overlays. Most methods read or change the shared MissionData scene nodes (_ships, _misc,
 * _particles, _shipsToProtect) and its player ship. Ships are built by ModelFactory, given
 * commands from CommandFactory or ShipActionService, positioned, and then attached to a mission
 * node so they enter the scene. The treasure-hunt helpers find and replace earlier objects by the
 * fixed child names "mapCross" and "treasurePath".
 */
package de.talneBex.pirateHell.service;

import com.jme3.font.BitmapText;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Transform;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.HealthInfoControl;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.controller.MissionStateController;
import de.talneBex.pirateHell.controller.PointingArrowController;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.ShipConfig;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.command.Command;
import de.talneBex.pirateHell.model.command.CommandFollowPath;
import de.talneBex.pirateHell.model.path.PathStep;
import de.talneBex.pirateHell.model.profile.BuildingConfig;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.model.scene.HitableNode;
import de.talneBex.pirateHell.model.task.TaskAbstractShipSpawn;
import de.talneBex.pirateHell.state.PickableState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@Component
public class TaskActionService {

    @Needed
    public ModelFactory _modFact;

    @Needed
    public CommandFactory _comFact;

    @Needed
    public ShipTypes _shipTypes;

    @Needed
    public MissionData _missionData;

    @Needed
    public GraphService _graphService;

    @Needed
    public PickableState _pickableState;

    @Needed
    public ParticleFactory _partFact;

    @Needed
    public PirateApp _pirateApp;

    @Needed
    public MissionStateController _missionStateController;

    @Needed
    public PauseService _pauseService;

    @Needed
    public MissionInputController _missionInputController;

    @Needed
    public ShipActionService _shipActionService;

    @Needed
    public ProfileService _profileService;

    /**
     * Builds numberToSpawn ships through spawnShip and returns them in creation order. Zero or a
     * negative count gives an empty list. When victims is non-null, each ship gets its own random
     * victim, drawn with replacement, so several ships may chase the same node. The list must then
     * be non-empty.
     */
    public List<BasicShip> spawnShips(TaskAbstractShipSpawn task, List<Node> victims, int numberToSpawn) {
        ArrayList<BasicShip> newShips = new ArrayList<>();

        while (numberToSpawn > 0) {

            if (victims != null) {
                // Both bounds are inclusive, so with three victims the index is 0, 1 or 2.
                int victimIndex = FastMath.nextRandomInt(0, victims.size() - 1);
                newShips.add(spawnShip(task, victims.get(victimIndex)));
            } else {
                // A null victims list gives every ship the target-less attack command.
                newShips.add(spawnShip(task, null));
            }
            numberToSpawn--;
        }
        return newShips;
    }

    /**
     * The boss is attached to _ships before the switch, so every key enters the scene. Only the
     * listed keys get a position, commands and effects. For most bosses the first command is set
     * and a minion-spawning command aimed at the player ship is then added. A key not handled here
     * keeps the factory's placement and gets no command from this method.
     */
    public AIShip spawnBoss(ShipKey bossKey) {

        AIShip ship = _modFact.createAIShip(_shipTypes.get(bossKey));
        ship.setName("BOSS");
        _missionData._ships.attachChild(ship);

        switch (bossKey) {
            case BOSS_KNIGHT:
            case BOSS_KNIGHT_LEFTOVER:
                ship.setLocalTranslation(-27, 0, -37.64f);
                ship.setCommand(_shipActionService.chooseCommand(ship, _missionData._playerShip, null));
                ship.addCommand(_comFact.createCommandSpawnMinions(ship, _missionData._playerShip, ShipKey.BRIGG, 2));
                break;

            case BOSS_ALCHEMIST:
                ship.setCommand(_shipActionService.chooseCommand(ship, _missionData._playerShip, null));
                ship.addCommand(_comFact.createCommandSpawnMinions(ship, _missionData._playerShip, ShipKey.FREGATE, 2));
                break;

            case BOSS_GHOST:
                ship.setCommand(_comFact.createCommandRessurection(ship));
                ship.addCommand(_comFact.createCommandSpawnMinions(ship, _missionData._playerShip, ShipKey.UNDEAD_MINION,
                        4));

                // The smoke is attached to the particles node, not to the ship, so it stays where
                // it was placed even when the boss moves.
                _missionData._particles.attachChild(_partFact.createCreepySmoke(20, 30, 10));
                break;
            case BOSS_PRIEST:
                ship.setLocalTranslation(-17, 0, -107.64f);
                // The priest is turned a quarter turn (-PI/2) about the y axis after being placed.
                ship.rotate(0, -FastMath.PI / 2, 0);
                ship.setCommand(_comFact.createCommandHellWhip(ship, _missionData._playerShip));
                ship.addCommand(_comFact.createCommandSpawnMinions(ship, _missionData._playerShip, ShipKey.FREGATE, 3));
                break;
            case BOSS_BLACK:
                ship.setLocalTranslation(-17, 0, -37.64f);
                ship.setCommand(_shipActionService.chooseCommand(ship, _missionData._playerShip, null));
                ship.addCommand(_comFact.createCommandSpawnMinions(ship, _missionData._playerShip, ShipKey.BURNING_MINION,
                        3));
                break;
            case BOSS_HELL:
                ParticleComplex pc = _partFact.createCreepySmoke(30, 30, 10);
                _missionData._particles.attachChild(pc);

                // If a dying position was stored earlier in the mission, the boss and its smoke
                // appear there. Otherwise the factory's placement is kept and the smoke stays at
                // its own default.
                if (_missionData._generalValues.containsKey(MissionData.GENERAL_VALUE_KEYS.BOSS_DYINGPOSITION)) {
                    Transform dyingTransform = (Transform) _missionData.
                            _generalValues.get(MissionData.GENERAL_VALUE_KEYS.BOSS_DYINGPOSITION);
                    ship.setLocalTransform(dyingTransform);
                    // Resetting to an identity Quaternion drops the stored rotation, so only the
                    // translation and scale of the dying transform remain.
                    ship.setLocalRotation(new Quaternion());
                    pc.setLocalTranslation(dyingTransform.getTranslation().clone());
                }

                ship.setCommand(_comFact.createCommandRessurection(ship));
                ship.addCommand(_comFact.createCommandSpawnMinions(ship, _missionData._playerShip,
                        ShipKey.BURNING_MINION, 4));
                break;
        }
        return ship;
    }

    /**
     * Picks a weighted random type and gives the ship an attack command on the victim, or a
     * target-less one when victim is null. It then places the ship at a random offset from the
     * player and attaches it to _ships.
     */
    private AIShip spawnShip(TaskAbstractShipSpawn task, Node victim) {

        ShipConfig type = getShipTypeToSpawn(task);
        AIShip ship = _modFact.createAIShip(type);

        Command cAttack = null;
        if (victim != null) {
            cAttack = _comFact.createAttackCommand(ship, victim);
        } else {
            cAttack = _comFact.createAttackCommand(ship);
        }
        ship.setCommand(cAttack);

        Vector3f playerLoc = _missionData._playerShip.getLocalTranslation();

        // nextRandomFloat is in [0, 1), so x and y are in [-1, 1). For example, a draw of 0.75
        // gives 0.5, which becomes a 75-unit offset below.
        float x = FastMath.nextRandomFloat() * 2 - 1;
        float y = FastMath.nextRandomFloat() * 2 - 1;

        // add returns a new vector, so the player's translation is not changed. The offset covers
        // a square of about 300 units per side, so a corner spawn can lie up to about 212 units
        // from the player.
        Vector3f shiplocation = playerLoc.add(x * 150f, 0, y * 150f);

        ship.setLocalTranslation(shiplocation);

        _missionData._ships.attachChild(ship);
        return ship;
    }

    /**
     * _upperBound holds cumulative thresholds that match _typeNames by index, and the first bound
     * at or above the draw wins. For example, with bounds [0.3, 1.0], a draw of 0.45 fails 0.3 and
     * passes 1.0, giving the second type name. If no bound is reached, the value is printed and
     * the process ends through System.exit(0), so the null return is never reached.
     */
    private ShipConfig getShipTypeToSpawn(TaskAbstractShipSpawn task) {
        float value = FastMath.nextRandomFloat();

        for (int i = 0; i < task._upperBound.size(); i++) {
            float upperBound = task._upperBound.get(i);
            if (value <= upperBound) {
                return _shipTypes.get(task._typeNames.get(i));
            }
        }

        System.err.println("an error occured when loading a type to spawn. Value: " + value);
        System.exit(0);
        return null;
    }

    /**
     * Health must be strictly below zero; a player at exactly 0 health still counts as alive.
     */
    public boolean isPlayerKilled() {
        if (_missionData._playerShip._currentHealth < 0) {
            return true;
        } else {
            return false;
        }
    }

    public int getPlayersCurrentGold() {
        return _missionData._playerShip._currentLoot;
    }

    public boolean isPlayerNearSpot(Vector3f position) {
        // Uses the full 3D distance with a strict bound, so a player exactly 15 units away is not
        // counted as near.
        if (_missionData._playerShip.getLocalTranslation().distance(position) < 15) {
            return true;
        }
        return false;
    }

    /**
     * Deletes the current mapcross and creates a new one at given position.
     * 
     * @param position
     * @return created {@link Spatial}
     */
    public Spatial removeAndCreateNewSpot(Vector3f position) {
        // detachChildNamed removes one child with this name, so there is a single cross only while
        // crosses are made through this method.
        _missionData._misc.detachChildNamed("mapCross");

        Spatial cross = _modFact.createMapCross();
        cross.setName("mapCross");
        cross.setLocalTranslation(position);
        _missionData._misc.attachChild(cross);

        // Each call also attaches a new pointing arrow for the new cross to the GUI node.
        createAndShowArrow(cross);
        return cross;
    }

    public void setSpotsLocation(Vector3f position) {
        // A cross must already exist from removeAndCreateNewSpot, because getChild returns null
        // when no child has that name.
        _missionData._misc.getChild("mapCross").setLocalTranslation(position);
    }

    /**
     * Replaces any earlier trail with footsteps along the route calcPath finds through _graphNet
     * and around _polyNet. The first segment runs from start, reduced to (x, z), to the returned
     * step. The loop then walks the _ancestor links, drawing each step to its ancestor until a
     * step has none. In the 2D vectors, y stands for world z.
     */
    public void createTreasurePath(Vector3f start, Vector3f end) {
        _missionData._misc.detachChildNamed("treasurePath");

        Node treasurePath = new Node("treasurePath");
        PathStep pathStep = _graphService.calcPath(start, end, (ArrayList) _missionData._graphNet,
                _missionData._polyNet);
        createTreasureSteps(new Vector2f(start.x, start.z), pathStep.getVector(), treasurePath);

        while (pathStep._ancestor != null) {
            createTreasureSteps(pathStep.getVector(), pathStep._ancestor.getVector(), treasurePath);
            pathStep = pathStep._ancestor;
        }
        _missionData._misc.attachChild(treasurePath);
    }

    /**
     * Places a step every 20 units, beginning one gap past start and stopping before distance is
     * reached. The start point never gets a step. For example, a 50-unit segment gets steps at 20
     * and 40, and a 15-unit segment gets none. Adjacent segments share endpoints without placing
     * duplicate steps there.
     */
    private void createTreasureSteps(Vector2f start, Vector2f end, Node target) {
        float gapBetween = 20;
        float distance = end.distance(start);
        // direction is the unit vector scaled to one gap. For a zero-length segment, distance is
        // 0, so the loop below never runs.
        Vector2f direction = end.subtract(start).normalize().mult(gapBetween);

        Vector2f currentLocation = start.clone();
        currentLocation.addLocal(direction);

        // angleBetween gives the signed angle from direction to the x axis. A step heading along
        // +x therefore gets PI/2, and one heading along +y (world z) gets 0.
        float angle = direction.angleBetween(new Vector2f(gapBetween, 0)) + FastMath.PI / 2;

        while (currentLocation.distance(start) < distance) {

            Spatial step = _modFact.createMapStep();
            // Keeps the model's own height and maps the 2D y coordinate onto world z.
            step.setLocalTranslation(currentLocation.x, step.getLocalTranslation().y, currentLocation.y);
            step.rotate(0, 0, angle);
            target.attachChild(step);
            currentLocation.addLocal(direction);
        }
    }

    public void removeTreasureHuntObjects() {
        _missionData._misc.detachChildNamed("treasurePath");
        _missionData._misc.detachChildNamed("mapCross");
    }

    public void spawnTreasure(Vector3f treasureLocation) {
        // Uses a default amount of 20.
        spawnTreasure(20, treasureLocation);
    }

    public void spawnTreasure(int amount, Vector3f treasureLocation) {
        _pickableState.putTreasure(treasureLocation, amount);
    }

    public void movePlayerShip(Vector3f target, float tpf) {
        _missionData._playerShip.moveToPoint(target, tpf);
    }

    /**
     * The escorted ship goes under _shipsToProtect, not _ships, at a copy of location. Its
     * follow-path command receives every path spot except the first. With an empty or one-spot
     * list, no patrol spot is added.
     */
    public AIShip spawnCharge(Vector3f location, List<Vector3f> pathSpots) {
        AIShip charge = _modFact.createAIShip(_shipTypes.get(ShipKey.SMALL_SHIP));
        charge.setLocalTranslation(location.clone());

        CommandFollowPath followPath = _comFact.createFollowPathCommand(charge);
        _missionData._shipsToProtect.attachChild(charge);
        boolean ignoreFirstOne = true;
        for (Vector3f pathSpot : pathSpots) {
            if (ignoreFirstOne) {
                ignoreFirstOne = false;
            } else {
                followPath.addPatrolSpot(pathSpot);
            }
        }
        charge.addCommand(followPath);

        return charge;
    }

    public AIShip spawnRacingOpponent(Vector3f location) {
        AIShip opponent = _modFact.createAIShip(_shipTypes.get(ShipKey.RACING_SHIP));
        opponent.setLocalTranslation(location);
        _missionData._ships.attachChild(opponent);
        return opponent;
    }

    /**
     * Queues three laps of the course on a single follow-path command. Each lap appends spots 1 to
     * n-1 as clones, skipping index 0. For example, spots [A, B, C] give B, C, B, C, B, C. Spots
     * are added after addCommand, so they go to the very command object the ship now holds.
     */
    public void addRacingCommandToShip(AIShip ship, List<Vector3f> pathSpots) {
        CommandFollowPath followPath = _comFact.createFollowPathCommand(ship);
        ship.addCommand(followPath);

        for (int i = 0; i < 3; i++) {
            boolean ignoreFirstOne = true;
            for (Vector3f pathSpot : pathSpots) {
                if (ignoreFirstOne) {
                    ignoreFirstOne = false;
                } else {
                    followPath.addPatrolSpot(pathSpot.clone());
                }
            }
        }
    }

    public AIShip spawnSiegeShip(ShipKey key, List<HitableNode> target, Vector3f spawnPosition) {
        AIShip ship = _modFact.createAIShip(_shipTypes.get(key));
        // One target is chosen at random with inclusive bounds, so target must be non-empty.
        HitableNode targetNode = target.get(FastMath.nextRandomInt(0, target.size() - 1));
        Command command = _comFact.createCommandMortarShot(ship, targetNode, 3f, 1);
        ship.setCommand(command);

        // A non-null result from the polygon check replaces the requested position; otherwise
        // spawnPosition is used as given.
        Vector3f newposition = _graphService.isPointInPolygon(spawnPosition, _missionData._polyNet);
        if (newposition != null) {
            ship.setLocalTranslation(newposition);
        } else {
            ship.setLocalTranslation(spawnPosition);
        }
        _missionData._ships.attachChild(ship);
        return ship;
    }

    public void showMessage(String backgroundImagePath, String message) {
        _missionStateController.showMessage(backgroundImagePath, message);
        // The message is shown first and the game is then paused through the pause service.
        _pauseService.pause(false);
    }

    public boolean isGamePaused() {
        return _pirateApp._paused;
    }

    public void hideMessage() {
        _missionStateController.hideMessage();
    }

    public void createAndShowArrow(Spatial target) {
        
        Spatial arrow = _modFact.createArrow();
        // The controller is given the arrow, its target, the player ship and the camera. The arrow
        // lives on the GUI node rather than in the 3D scene.
        PointingArrowController controller = new PointingArrowController(arrow, target, _missionData._playerShip,
                _pirateApp.getCamera());

        arrow.addControl(controller);
        _pirateApp.getGuiNode().attachChild(arrow);
    }

    public void disablePlayerInput() {
        // Removing the raw listener stops the mission input controller from getting input events
        // until enablePlayerInput adds it back.
        _pirateApp.getInputManager().removeRawInputListener(_missionInputController);
    }

    public void enablePlayerInput() {
        _pirateApp.getInputManager().addRawInputListener(_missionInputController);
    }

    public void writeSiegeInfos(float timeLeft, int buildingsLeft) {

        // The cast drops the fraction, so 12.9 seconds shows as "time left: 12". Buildings follow
        // on a second line.
        String text = "time left: " + (int) timeLeft + "\n";
        text += "buildings left: " + buildingsLeft;
        _missionStateController.setInfoText(text);
    }

    /**
     * Detaches every child of town whose name matches no BuildingConfig name among the current
     * profile's buildings. Each child is compared against every config, and the scan stops at the
     * first match.
     */
    public void removeUnusedBuildings(Node town) {
        Collection<BuildingConfig> conf = _profileService._harbourData._currentProfile._buildings.keySet();

        for (Spatial building : town.getChildren()) {
            boolean unusedBuilding = true;
            for (BuildingConfig config : conf) {
                if (building.getName().equals(config._name)) {
                    unusedBuilding = false;
                    break;
                }
            }

            if (unusedBuilding) {
                town.detachChild(building);
            }
        }
    }

    public HashMap<AIShip, Float> createMines(Collection<Vector3f> positions) {

        HashMap<AIShip, Float> mines = new HashMap<AIShip, Float>();

        for (Vector3f minePos : positions) {
            // Each new mine is mapped to a starting value of 5.
            mines.put(createMine(minePos), 5f);
        }
        return mines;
    }

    public AIShip createMine(Vector3f position) {

        AIShip seaMine = _modFact.createAIShip(_shipTypes.get(ShipKey.SEAMINE));
        // The mine is placed at a copy of position, and its command is given the player ship.
        seaMine.setLocalTranslation(position.clone());

        Command c = _comFact.createCommandWaitAndExplode(seaMine, _missionData._playerShip);
        seaMine.setCommand(c);
        _missionData._ships.attachChild(seaMine);
        return seaMine;
    }

    /**
     * Creates booster spots at the given transforms.
     */
    public void createBoosterSpots(Collection<Transform> positions) {

        for (Transform spotTransform : positions) {
            Spatial boosterSpot = _modFact.createBoosterSpot();
            // Each spot gets its own clone of the transform and is attached under _misc.
            boosterSpot.setLocalTransform(spotTransform.clone());
            _missionData._misc.attachChild(boosterSpot);
        }
    }

    public void showCounterLayer(String counter) {
        _missionStateController.showCounter(counter);
    }
    
    public void createHealthInfo(AIShip ship){
        BitmapText text = _modFact.createInfoText();
        // The control is given the text, the ship and the camera, and the text is attached to the
        // GUI node as a 2D overlay.
        text.addControl(new HealthInfoControl(text, ship, _pirateApp.getCamera()));
        _pirateApp.getGuiNode().attachChild(text);
    }
}
