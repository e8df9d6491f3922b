/*
 * Runs the harbour's ship screen: it shows the current ship's base stats with upgrade bonuses,
 * lets the player raise or lower upgrades, switch ships and pick a rage attack. bind fills the
 * element and panel-controller fields that onStartScreen and every reload method read, so it must
 * run first. Each upgrade method asks ProfileService to apply the change and, on success, redraws
 * the stats and gold through reloadStats. Ship switching redraws both the stats and the upgrade
 * panels. onStartScreen also builds a gamepad focus map that links each button to its neighbours
 * and hands it to the gamepad wrapper.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.data.ShipUpgradeValues;
import de.talneBex.pirateHell.model.RageAttack;
import de.talneBex.pirateHell.model.profile.ShipProfile;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.toolBox.uiGamepadWrapper.ElementMap;
import de.talneBex.toolBox.uiGamepadWrapper.FocusMapItem;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.screen.Screen;

/**
 * _harbourData, screen, nifty and updateGoldPanel are used here but not declared here, so they
 * come from HarbourStateController.
 */
public class ScreenShipController extends HarbourStateController {

    /**
     * Neither field is assigned in this class, so both must be set from outside before
     * onStartScreen or any upgrade method runs, or those calls throw NullPointerException.
     */
    public ProfileService _profileService;
    public UIGamepadWrapController _uiGamepadWrapper;

    /**
     * All of these stay null until bind runs.
     */
    Element _shipStatsText, _shipClassNameText, _goldText, _selectedRageText, _buttonHeavy, _buttonStar, _buttonFocused;
    /**
     * There is one panel controller per upgrade kind, and reloadUpgradePanels pushes a level and a
     * next-step cost into each.
     */
    UpgradePanelController _sailsController, _cannonController, _crewController, _armorController, _healController;

    @Override
    public void bind(Nifty nifty, Screen screen) {
        super.bind(nifty, screen);

        _shipStatsText = screen.findElementByName("shipStatsText");

        // Nifty's findElementByName returns null for an unknown name, so a misspelt id here fails
        // with NullPointerException when getControl is called.
        _sailsController = screen.findElementByName("sailsControl").getControl(UpgradePanelController.class);
        _cannonController = screen.findElementByName("cannonControl").getControl(UpgradePanelController.class);
        _crewController = screen.findElementByName("crewControl").getControl(UpgradePanelController.class);
        _armorController = screen.findElementByName("armorControl").getControl(UpgradePanelController.class);
        _healController = screen.findElementByName("healControl").getControl(UpgradePanelController.class);

        _selectedRageText = screen.findElementByName("selectedRageText");
        _goldText = screen.findElementByName("goldAmountText");
        _buttonHeavy = screen.findElementByName("heavyShotButton");
        _buttonStar = screen.findElementByName("starShotButton");
        _buttonFocused = screen.findElementByName("focusedShotButton");

        // Only the gold amount is drawn at bind time; reloadStats redraws it after every
        // successful upgrade.
        updateGoldPanel(_goldText);
    }

    @Override
    public void onStartScreen() {
        super.onStartScreen();

        // Visibility is settled first, then stats, panel bars and the rage marker are drawn from
        // the current profile.
        checkUpgradePanelsVisibility();
        reloadStats();
        reloadUpgradePanels();
        // The enum goes through toString so the same String path as the rage buttons is reused;
        // valueOf in setRageAttack needs that string to match the constant name.
        setRageAttack(_harbourData._currentProfile._currentShip._rageAttack.toString());


        // tell the gamepadwrapper, how to navigate for the current screen:
        ElementMap map = new ElementMap();

        // Each createElementItem registers an element as a focusable button in the map; the
        // direction fields set below decide where a gamepad move goes from it.
        FocusMapItem buttonToTown = map.createElementItem(screen.findElementByName("buttonToTown"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonToMission = map.createElementItem(screen.findElementByName("buttonToMission"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonToHarbour = map.createElementItem(screen.findElementByName("buttonToHarbour"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonToMenu = map.createElementItem(screen.findElementByName("buttonToMenu"), FocusMapItem.TYPE_BUTTON);

        // The "#minus" and "#plus" suffixes address the two child buttons inside each upgrade
        // panel control.
        FocusMapItem sailsUpgradeMinus = map.createElementItem(screen.findElementByName("sailsControl#minus"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem sailsUpgradePlus = map.createElementItem(screen.findElementByName("sailsControl#plus"), FocusMapItem.TYPE_BUTTON);

        FocusMapItem cannonUpgradeMinus = map.createElementItem(screen.findElementByName("cannonControl#minus"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem cannonUpgradePlus = map.createElementItem(screen.findElementByName("cannonControl#plus"), FocusMapItem.TYPE_BUTTON);

        FocusMapItem armorUpgradeMinus = map.createElementItem(screen.findElementByName("armorControl#minus"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem armorUpgradePlus = map.createElementItem(screen.findElementByName("armorControl#plus"), FocusMapItem.TYPE_BUTTON);

        FocusMapItem crewUpgradeMinus = map.createElementItem(screen.findElementByName("crewControl#minus"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem crewUpgradePlus = map.createElementItem(screen.findElementByName("crewControl#plus"), FocusMapItem.TYPE_BUTTON);

        FocusMapItem healUpgradeMinus = map.createElementItem(screen.findElementByName("healControl#minus"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem healUpgradePlus = map.createElementItem(screen.findElementByName("healControl#plus"), FocusMapItem.TYPE_BUTTON);


        FocusMapItem buttonPreviousShip = map.createElementItem(screen.findElementByName("buttonPreviousShip"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonNextShip = map.createElementItem(screen.findElementByName("buttonNextShip"), FocusMapItem.TYPE_BUTTON);

        FocusMapItem buttonRageStar = map.createElementItem(_buttonStar, FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonRageHeavy = map.createElementItem(_buttonHeavy, FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonRageFocused = map.createElementItem(_buttonFocused, FocusMapItem.TYPE_BUTTON);


        // rage buttons
        buttonNextShip._right = buttonRageStar;

        // The rage buttons form one row to the right of the next-ship button, in the order Star,
        // Heavy, Focused.
        buttonRageStar._right = buttonRageHeavy;
        buttonRageStar._left = buttonNextShip;


        buttonRageHeavy._left = buttonRageStar;
        buttonRageHeavy._right = buttonRageFocused;

        buttonRageFocused._left = buttonRageHeavy;

        // to Harbour
        buttonToHarbour._down = sailsUpgradePlus;
        // In the top bar, left to right, the buttons are Menu, Harbour, Town and Mission.
        buttonToHarbour._right = buttonToTown;
        buttonToHarbour._left = buttonToMenu;
        buttonToHarbour._up = buttonToMenu;

        // to Town
        buttonToTown._left = buttonToHarbour;
        buttonToTown._right = buttonToMission;

        // to Mission
        buttonToMission._left = buttonToTown;
        buttonToMission._down = buttonNextShip;

        // to Menu
        buttonToMenu._down = sailsUpgradeMinus;
        buttonToMenu._right = buttonToHarbour;

        // The two ship buttons sit to the right of the upgrade grid, so moving left from
        // previous-ship lands on the armor plus button.
        buttonPreviousShip._left = armorUpgradePlus;
        buttonPreviousShip._up = buttonToHarbour;
        buttonPreviousShip._right = buttonNextShip;

        buttonNextShip._left = buttonPreviousShip;
        buttonNextShip._up = buttonToMission;

        //upgrade sails
        sailsUpgradeMinus._up = buttonToMenu;
        // The upgrade panels form a two-column grid, with minus on the left and plus on the right,
        // in the order sails, cannon, armor, crew and heal from top to bottom. Moving right from a
        // plus button jumps to a ship button.
        sailsUpgradeMinus._right = sailsUpgradePlus;
        sailsUpgradeMinus._down = cannonUpgradeMinus;

        sailsUpgradePlus._up = buttonToHarbour;
        sailsUpgradePlus._left = sailsUpgradeMinus;
        sailsUpgradePlus._down = cannonUpgradePlus;
        sailsUpgradePlus._right = buttonNextShip;

        //upgrade cannon
        cannonUpgradeMinus._up = sailsUpgradeMinus;
        cannonUpgradeMinus._right = cannonUpgradePlus;
        cannonUpgradeMinus._down = armorUpgradeMinus;

        cannonUpgradePlus._up = sailsUpgradePlus;
        cannonUpgradePlus._left = cannonUpgradeMinus;
        cannonUpgradePlus._down = armorUpgradePlus;
        cannonUpgradePlus._right = buttonNextShip;

        //upgrade armor
        armorUpgradeMinus._up = cannonUpgradeMinus;
        armorUpgradeMinus._right = armorUpgradePlus;
        armorUpgradeMinus._down = crewUpgradeMinus;

        armorUpgradePlus._left = armorUpgradeMinus;
        armorUpgradePlus._up = cannonUpgradePlus;
        armorUpgradePlus._down = crewUpgradePlus;
        armorUpgradePlus._right = buttonPreviousShip;

        //upgrade crew
        crewUpgradeMinus._up = armorUpgradeMinus;
        crewUpgradeMinus._right = crewUpgradePlus;
        crewUpgradeMinus._down = healUpgradeMinus;

        crewUpgradePlus._up = armorUpgradePlus;
        crewUpgradePlus._left = crewUpgradeMinus;
        crewUpgradePlus._down = healUpgradePlus;
        crewUpgradePlus._right = buttonPreviousShip;

        //upgrade heal
        healUpgradeMinus._up = crewUpgradeMinus;
        // Heal is the bottom row, so neither heal button gets a down link.
        healUpgradeMinus._right = healUpgradePlus;

        healUpgradePlus._up = crewUpgradePlus;
        healUpgradePlus._left = healUpgradeMinus;
        healUpgradePlus._right = buttonPreviousShip;

        // Every link is in place before init receives the map, and focus starts on the harbour
        // button.
        buttonToHarbour._element.setFocus();
        _uiGamepadWrapper.init(map, screen);
    }

    /**
     * The heal and crew panels appear only when the profile owns the regeneration or reload
     * upgrade. The heavy-rage flag alone controls the heavy button, the star button, the rage
     * headline and the rage text. The focused button has its own flag, and hideImage is called on
     * every rage button whatever the flags are.
     */
    private void checkUpgradePanelsVisibility() {
        boolean value = this._harbourData._currentProfile._hasRegenerationUpgrade;
        screen.findElementByName("healControl").setVisible(value);

        value = this._harbourData._currentProfile._hasReloadUpgrade;
        screen.findElementByName("crewControl").setVisible(value);

        value = this._harbourData._currentProfile._hasRageHeavyUpgrade;
        _buttonHeavy.setVisible(value);
        _buttonHeavy.getControl(ButtonController.class).hideImage();

        screen.findElementByName("rageHeadline").setVisible(value);

        _buttonStar.setVisible(value);
        _buttonStar.getControl(ButtonController.class).hideImage();

        screen.findElementByName("selectedRageText").setVisible(value);

        value = this._harbourData._currentProfile._hasRageFocusUpgrade;
        _buttonFocused.setVisible(value);
        _buttonFocused.getControl(ButtonController.class).hideImage();
    }

    /**
     * tries to upgrade the sails
     *
     * @return int a = costs of next upgrade, -1 = max reached , null = upgrade failed
     */
    public Integer performSailUpgrade(Integer levelCount, Boolean lowering) {

        // The SAILS key, levelCount and lowering go unchanged to ProfileService. On success the
        // stats are redrawn and the cost at index levelCount is returned; for example levelCount 2
        // returns COST_VALUES[2]. A levelCount of 5 or more returns -1 without indexing the array,
        // and failure returns null.
        boolean result = this._profileService.upgradeShip(ShipUpgradeValues.SAILS, levelCount, lowering);
        if (result) {
            reloadStats();
            if (levelCount < 5) {
                return ShipUpgradeValues.COST_VALUES[levelCount];
            } else {
                return -1;
            }
        }
        return null;
    }

    /**
     * tries to upgrade the cannonDamage
     *
     * @return Integer a = costs of next upgrade, -1 = max reached , null = upgrade failed
     */
    public Integer performCannonUpgrade(Integer levelCount, Boolean lowering) {
        // This follows the same pattern as the sail upgrade, using the DAMAGEPERCANNON key, which
        // reloadStats shows as the damage bonus.
        boolean result = this._profileService.upgradeShip(ShipUpgradeValues.DAMAGEPERCANNON, levelCount, lowering);
        if (result) {
            reloadStats();
            if (levelCount < 5) {
                return ShipUpgradeValues.COST_VALUES[levelCount];
            } else {
                return -1;
            }
        }
        return null;
    }

    /**
     * tries to upgrade the reload
     *
     * @return Integer a = costs of next upgrade, -1 = max reached , null = upgrade failed
     */
    public Integer performReloadUpgrade(Integer levelCount, Boolean lowering) {

        // This follows the same return pattern with the RELOAD key, but reloadStats runs once
        // whether or not the upgrade succeeded, and a second time on success.
        boolean result = this._profileService.upgradeShip(ShipUpgradeValues.RELOAD, levelCount, lowering);
        reloadStats();
        if (result) {
            reloadStats();
            if (levelCount < 5) {
                return ShipUpgradeValues.COST_VALUES[levelCount];
            } else {
                return -1;
            }
        }
        return null;
    }

    /**
     * tries to upgrade the health
     *
     * @return Integer a = costs of next upgrade, -1 = max reached , null = upgrade failed
     */
    public Integer performHealthUpgrade(Integer levelCount, Boolean lowering) {

        // The HEALTH key drives the armor panel and the health line in reloadStats; it follows the
        // same return pattern.
        boolean result = this._profileService.upgradeShip(ShipUpgradeValues.HEALTH, levelCount, lowering);
        if (result) {
            reloadStats();
            if (levelCount < 5) {
                return ShipUpgradeValues.COST_VALUES[levelCount];
            } else {
                return -1;
            }
        }
        return null;
    }

    /**
     * tries to upgrade the heal
     *
     * @return Integer a = costs of next upgrade, -1 = max reached , null = upgrade failed
     */
    public Integer performHealUpgrade(Integer levelCount, Boolean lowering) {


        // The HEAL key drives the regeneration line; it follows the same return pattern.
        boolean result = this._profileService.upgradeShip(ShipUpgradeValues.HEAL, levelCount, lowering);
        if (result) {
            reloadStats();
            if (levelCount < 5) {
                return ShipUpgradeValues.COST_VALUES[levelCount];
            } else {
                return -1;
            }
        }
        return null;
    }

    /**
     * reloads the stats
     */
    public void reloadStats() {
        // Each stat line pairs the ship type's base value with the bonus the profile stores for
        // one upgrade key. Sails map to speed, cannons to damage, reload to reload, health to
        // health and heal to regeneration. Reload is printed with " - " where the others use " +
        // ".
        ShipProfile profile = this._harbourData._currentProfile._currentShip;

        // Each bonus is converted to float before printing, so a whole bonus still shows a
        // decimal, for example "2.0".
        float cannonValue = profile.get(ShipUpgradeValues.DAMAGEPERCANNON).floatValue();
        float sailValue = profile.get(ShipUpgradeValues.SAILS).floatValue();
        float reloadValue = profile.get(ShipUpgradeValues.RELOAD).floatValue();
        float armorValue = profile.get(ShipUpgradeValues.HEALTH).floatValue();
        float healValue = profile.get(ShipUpgradeValues.HEAL).floatValue();

        String shipStats =
                "ship values:" +
                "\n" +
                "\nspeed:\t" + profile._type._speedMove + " + " + sailValue +
                "\ndamage:\t" + profile._type._strength + " + " + cannonValue +
                "\nreload:\t" + profile._type._reloadTime + " - " + reloadValue +
                "\nhealth:\t" + profile._type._health + " + " + armorValue +
                "\nregeneration:\t" + profile._type._heal + " + " + healValue +
                "\n" +
                "\nnumber of cannons: " + _harbourData._currentProfile._currentShip._type._shotPositions.length;

        // The text is replaced as a whole, so every call rebuilds all the lines.
        this._shipStatsText.getRenderer(TextRenderer.class).setText(shipStats);

        // Gold is refreshed here because every successful upgrade ends in this method.
        updateGoldPanel(_goldText);
    }

    /**
     * reloads all the upgrade panels
     */
    public void reloadUpgradePanels() {

        //sails
        int level = this._profileService.getLevelOfUpgrade(ShipUpgradeValues.SAILS);
        // Each bar gets the level and COST_VALUES[level] as its next-step cost. There is no cap
        // check here, so the level returned must be a valid index into COST_VALUES.
        this._sailsController.reloadUpgradeBar(level, ShipUpgradeValues.COST_VALUES[level]);
        //cannon
        level = this._profileService.getLevelOfUpgrade(ShipUpgradeValues.DAMAGEPERCANNON);
        this._cannonController.reloadUpgradeBar(level, ShipUpgradeValues.COST_VALUES[level]);
        //crew
        level = this._profileService.getLevelOfUpgrade(ShipUpgradeValues.RELOAD);
        this._crewController.reloadUpgradeBar(level, ShipUpgradeValues.COST_VALUES[level]);
        //armor
        level = this._profileService.getLevelOfUpgrade(ShipUpgradeValues.HEALTH);
        this._armorController.reloadUpgradeBar(level, ShipUpgradeValues.COST_VALUES[level]);
        //heal
        level = this._profileService.getLevelOfUpgrade(ShipUpgradeValues.HEAL);
        this._healController.reloadUpgradeBar(level, ShipUpgradeValues.COST_VALUES[level]);
    }

    /**
     * changes the ship
     *
     * @param leftOrRight an int passed as string, deciding whether to switch to the left or the right ship
     */
    public void performShipSwitch(String leftOrRight) {
        // The string comes straight from the UI, so a non-numeric value throws
        // NumberFormatException before any ship change happens. The parsed int is handed on
        // unchanged.
        int result = Integer.parseInt(leftOrRight);
        this._profileService.changeselectedShipProfile(result);


        // Both stats and panel bars are redrawn because the selected ship has changed.
        reloadStats();
        reloadUpgradePanels();
    }

    /**
     * displays the selected Rage attack
     *
     * @param name name of the selected rage attack
     */
    public void setRageAttack(String name) {
        // valueOf throws IllegalArgumentException unless name exactly matches a RageAttack
        // constant.
        RageAttack attack = RageAttack.valueOf(name);

        // The choice is stored on the current ship as well as displayed.
        this._harbourData._currentProfile._currentShip._rageAttack = attack;
        // All three selection markers are hidden first, so the switch below leaves at most one
        // visible; a constant other than these three leaves every marker hidden.
        _buttonStar.findElementById("#buttonSelected").setVisible(false);
        _buttonFocused.findElementById("#buttonSelected").setVisible(false);

        _buttonHeavy.findElementById("#buttonSelected").setVisible(false);

        switch (attack) {
            case STAR:
                _buttonStar.findElementById("#buttonSelected").setVisible(true);
                break;
            case FOCUSED:
                _buttonFocused.findElementById("#buttonSelected").setVisible(true);
                break;
            case HEAVY:
                _buttonHeavy.findElementById("#buttonSelected").setVisible(true);
                break;
        }

        TextRenderer r = _selectedRageText.getRenderer(TextRenderer.class);
        r.setText(attack.getDescription());
        // The width constraint is recomputed after the text changes, so the element is laid out
        // for the new description's length.
        r.setWidthConstraint(_selectedRageText, _selectedRageText.getConstraintWidth(),
                _selectedRageText.getWidth(), nifty.getRenderEngine());
    }

}
