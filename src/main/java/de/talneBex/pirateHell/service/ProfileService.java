/*
 * Manages the player's harbour profile: buying buildings and applying their effects, pricing ship
 * attribute upgrades, cycling the selected ship and turning a profile into a playable ship. All
 * shared state lives in the injected HarbourData (current profile, town node, selected building
 * and level, ship model node, particle node). buyBuilding reads the current selection, records the
 * level, applies its effect, deducts gold and then refreshes town visibility, which plays a build
 * puff through showBuilding for each part that becomes visible. Changing the selected ship
 * rebuilds the displayed model through checkShipVisibility.
 */
package de.talneBex.pirateHell.service;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.BobbingControl;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.data.ShipUpgradeValues;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.model.profile.BuildingConfig;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.model.profile.ShipProfile;
import de.talneBex.pirateHell.model.scene.PlayerShip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

@Component
public class ProfileService {
	
	private static Logger log = Logger.getLogger(ProfileService.class.getName());
	
	/**
	 * Result codes returned by buyBuilding; 0 means the purchase went through.
	 */
	public static final int BUILD_NOTENOUGHGOLD = 1;
	public static final int BUILD_ALLREADYOWNED = 2;
	public static final int BUILD_SUCCED = 0;
	
	@Needed
	public HarbourData _harbourData;
	@Needed
	public ParticleFactory _partFact;
	@Needed
	public ModelFactory _modelFactory;
	@Needed
	public ShipTypes _shipTypes;

	/**
	 * Diese Methode durchsucht alle Bauwerke in dem _town Node und blendet die
	 * entsprechenden aus.
	 * Jedes Bauwerk ist mit einem Node repräsentiert, die Kinder des Einzelnen
	 * sind die Bauzustände. In jeden Node gibt es ein Kind, dass als Grundbau gedacht
	 * ist.
	 */
	public void checkBuildingVisibility(Node town){
		// The town node needs a child Node named after every BuildingConfig. For an owned
		// building, a level below 2 hides child 1 and a higher level shows child 1 if it exists;
		// the base child 0 is shown either way. For example, the towers preset to level 10 in
		// createNewProfile show both their base and their upgrade.
		HashMap<BuildingConfig, Integer>buildings = _harbourData._currentProfile._buildings;
		for (BuildingConfig config : BuildingConfig.values()) {
			Node buildingNode = (Node) town.getChild(config._name);
			if (buildings.containsKey(config)){
				int level = buildings.get(config);
				if(level<2){
					Spatial upgrade = buildingNode.getChild(1);
					upgrade.setCullHint(Spatial.CullHint.Always);
				}else if(buildingNode.getChildren().size()>1){
					Spatial upgrade = buildingNode.getChild(1);
					showBuilding(upgrade);
				}
				Spatial base = buildingNode.getChild(0);
				showBuilding(base);
			}else{
				//Versteckt das Gebäude
				for(Spatial child:buildingNode.getChildren()){
					child.setCullHint(Spatial.CullHint.Always);
				}
			}
			
		}
	}
	
	/**
	 * Runs the check on the town node held in HarbourData.
	 */
	public void checkBuildingVisibility(){
		checkBuildingVisibility(_harbourData._town);
	}
	
	

	public void checkShipVisibility() {
		ShipProfile prof = _harbourData._currentProfile._currentShip;
		// Detaching first keeps exactly one ship model under the node; the fresh model gets its
		// own BobbingControl.
		_harbourData._currentShipModel.detachAllChildren();
		Spatial newSelectedShip = _modelFactory//
				.createBasicShip(prof._type);
		newSelectedShip//
				.addControl(new BobbingControl());
		_harbourData._currentShipModel//
				.attachChild(newSelectedShip);
	}

	public void showBuilding(Spatial building){
		// Only a change to visible triggers the puff, so repeated visibility checks do not replay
		// the effect on buildings already shown.
		if(building.getCullHint() != Spatial.CullHint.Dynamic){
			building.setCullHint(Spatial.CullHint.Dynamic);
			ParticleComplex complex = _partFact.createBuildPoff();
			complex.setLocalTranslation(building.getWorldTranslation());
			_harbourData._particles.attachChild(complex);
			complex.emitAllParticles();
		}
	}

	public int buyBuilding() {
		HashMap<BuildingConfig, Integer>buildings = _harbourData._currentProfile._buildings;
		BuildingConfig config = _harbourData._currentSelectedBuilding;
		int level = _harbourData._currentSelectedBuildingLevel;
		// Only the exact stored level counts as owned, so buying a different level of an owned
		// building overwrites the stored level. Costs are indexed by level - 1, so level 1 is
		// priced by getCost(0).
		if (checkIfBuildingExists(buildings, config, level)) {
			log.warning("The building already exists");
			return BUILD_ALLREADYOWNED;
		}
		if (_harbourData._currentProfile._amountGold < config.getCost(level - 1)) {
			log.warning("insufficent gold");
			return BUILD_NOTENOUGHGOLD;
		}
		// The effect is applied before the gold is deducted; the visibility refresh comes last so
		// the newly bought part appears with its puff.
		buildings.put(config,level);
		executeUpgradeEffects(config, level);
		_harbourData._currentProfile._amountGold -= config.getCost(level-1);
		checkBuildingVisibility();
		return BUILD_SUCCED;
	}

	private void executeUpgradeEffects(BuildingConfig config, int level) {
		switch (config) {
		case HARBOUR:
			upgradeHarbour(level);
			break;
		case TAVERN:
			upgradeTavern(level);
			break;
		case BROTHEL:
			upgradeBrothel(level);
			break;
		case BARRACKS:
			upgradeBaracks(level);
			break;
		case ARMORY:
			upgradeArmory(level);
			break;
		default:
			break;
		}
	}

	private void upgradeHarbour(int level) {
		// Each purchase adds a new ship profile: the medium ship at level 1, the big ship at level
		// 2, and nothing at other levels.
		if (level == 1) {
			ShipProfile battle = new ShipProfile();
			battle._type = _shipTypes.get(ShipKey.PLAYERSHIP_MEDIUM);
			_harbourData._currentProfile._shipProfiles.add(battle);
		} else if (level == 2) {
			ShipProfile largeShip = new ShipProfile();
			largeShip._type = _shipTypes.get(ShipKey.PLAYERSHIP_BIG);
			_harbourData._currentProfile._shipProfiles.add(largeShip);
		}
	}

	private void upgradeBrothel(int level) {
		if (level == 1) {
			_harbourData._currentProfile._additionalGold = 100;
		} else if (level == 2) {
			_harbourData._currentProfile._additionalGold = 200;
		}
	}

	private void upgradeTavern(int level) {
		// The multiplier is 1 + level, so tavern level 2 gives a loot multiplier of 3.
		_harbourData._currentProfile._lootMultiplier = 1+level;
	}

	private void upgradeArmory(int level) {
		if(level==1){
			_harbourData._currentProfile._hasRageHeavyUpgrade = true;
		}else if(level == 2){
			_harbourData._currentProfile._hasRageFocusUpgrade = true;
		}
	}

	private void upgradeBaracks(int level) {
		if(level==1){
			_harbourData._currentProfile._hasReloadUpgrade = true;
		}else if (level ==2){
			_harbourData._currentProfile._hasRegenerationUpgrade = true;
		}
	}

	private boolean checkIfBuildingExists(HashMap<BuildingConfig, Integer>buildings,BuildingConfig config, int level) {
		if (!buildings.containsKey(config) || buildings.get(config)!= level) {
			return false;
		}
		return true;
	}

	/**
	 * Diese Methode upgradet bzw downgradet ein gegebenes Key des Schiffes.
	 * 
	 * @param attrKey
	 *            Der Key, der angepasst wird.
	 * @param level
	 *            Die neue Stufe des Keys.
	 * @param lowering
	 *            true, wenn die Stufe gesenkt wird.
	 * @return true bei erfolg, false sonst.
	 */
	public boolean upgradeShip(ShipUpgradeValues attrKey, int level, boolean lowering) {
		ShipProfile ship = _harbourData._currentProfile._currentShip;
		// Level 0 clears the attribute to 0 and refunds COST_VALUES[0].
		if (level == 0) {
			ship.put(attrKey, 0f);
			_harbourData._currentProfile._amountGold += ShipUpgradeValues.COST_VALUES[level];
			return true;
		}
		float cost ;
		// Lowering refunds the price of the level being left, raising charges the price of the
		// target level. Raising to 2 costs COST_VALUES[1], while lowering from 3 to 2 refunds
		// COST_VALUES[2]. Gold is an int, so any fraction of the cost is cut off by the cast.
		if (lowering) {
			cost = ShipUpgradeValues.COST_VALUES[level];
			_harbourData._currentProfile._amountGold = (int) (_harbourData._currentProfile._amountGold + cost);
		} else{
			cost = ShipUpgradeValues.COST_VALUES[level - 1];
			if(cost>_harbourData._currentProfile._amountGold){
				return false;
			}
			_harbourData._currentProfile._amountGold = (int) (_harbourData._currentProfile._amountGold - cost);
		}
		ship.put(attrKey, 
				attrKey._levelBonus[level-1]);
		return true;
	}

	public void changeselectedShipProfile(int direction) {
		List<ShipProfile>shipProfiles = _harbourData._currentProfile._shipProfiles;
		// With fewer than two ships there is nothing to cycle to.
		if (shipProfiles.size() <2){
			return;
		}
		int listIndex = shipProfiles.indexOf(_harbourData._currentProfile._currentShip);
		int size = shipProfiles.size();
		// The index wraps at both ends: with 3 ships, index 0 and direction -1 gives -1 + 3 = 2,
		// and index 2 and direction +1 gives 3 % 3 = 0.
		int newIndex = listIndex +direction;
		if(newIndex <0){
			newIndex +=size;
		}else{
			newIndex %=size;
		}
		_harbourData._currentProfile._currentShip = shipProfiles.get(newIndex);
		checkShipVisibility();
	}
	
	public int getLevelOfUpgrade(ShipUpgradeValues upgradeKey) {
		// Maps the stored value back to a level by exact float comparison with the bonus table,
		// taking the first match; a value found nowhere, such as the 0 set by a reset, yields
		// level 0.
		float upgradeValue = _harbourData._currentProfile._currentShip.get(upgradeKey);
		for (int i = 0; i < upgradeKey._levelBonus.length; i++) {
			if (upgradeValue == upgradeKey._levelBonus[i]) {
				return i + 1;
			}
		}
		return 0;
	}

	
	public PlayerShip createPlayerShipFromProfile(PlayerProfile profile){
		return createPlayerShipFromProfile(profile, true);
	}
	
	public PlayerShip createPlayerShipFromProfile(PlayerProfile profile,boolean useArrows) {
		PlayerShip _ship = _modelFactory.createPlayerShip(//
				profile._currentShip._type,useArrows);
		float value = profile._currentShip.get(ShipUpgradeValues.HEALTH);
		// The health bonus raises the current health, and max health is set to the same result.
		_ship._maxHealth = _ship._currentHealth += value;

		value = profile._currentShip.get(ShipUpgradeValues.RELOAD);
		// The reload bonus shortens the reload time, while the remaining bonuses are added to the
		// ship's base values.
		_ship._reloadTime -= value;

		value =  profile._currentShip.get(ShipUpgradeValues.HEAL);
		_ship._heal += value;

		value =  profile._currentShip.get(ShipUpgradeValues.DAMAGEPERCANNON);
		_ship._strength += value;

		value =  profile._currentShip.get(ShipUpgradeValues.SAILS);
		_ship._speedMoveCurrent += value;

		_ship._lootMultiplier = profile._lootMultiplier;
		_ship._selectedRageAttack = profile._currentShip._rageAttack;
		return _ship;
	}

	public PlayerProfile createDefaultProfile() {
		PlayerProfile profile = createNewProfile();
		// A default profile is a new profile with 50000 gold and mission index 18.
		profile._amountGold = 50_000 ;
		profile._currentMissionIndex = 18 ;
		return profile;
	}

	public PlayerProfile createNewProfile() {
		PlayerProfile profile = new PlayerProfile();
		// The small ship is both the selected ship and the only entry in the ship list, which lets
		// changeselectedShipProfile find it by indexOf.
		profile._currentShip = new ShipProfile();
		profile._currentShip._type = _shipTypes.get(ShipKey.PLAYERSHIP_SMALL);
		profile._shipProfiles.add(profile._currentShip);
		HashMap<BuildingConfig, Integer>buildings =new HashMap<>();
		// Both towers start owned at level 10, so checkBuildingVisibility shows their upgrade
		// child as well as their base.
		buildings.put(BuildingConfig.TOWER1, 10);
		buildings.put(BuildingConfig.TOWER2, 10);
		profile._buildings = buildings;
		return profile;
	}

	public ArrayList<PlayerProfile> createProfileList() {
		return new ArrayList<>();
	}
}
