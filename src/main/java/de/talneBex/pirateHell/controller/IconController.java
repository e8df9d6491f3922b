/*
 * Nifty controller for an icon element that selects the mission whose name equals the icon
 * element's id. bind stores the element and screen that selectMissionByIcons later relies on, so
 * bind must run before any selection.
 */
package de.talneBex.pirateHell.controller;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.controls.Controller;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.input.NiftyInputEvent;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.controls.Parameters;


/**
 * This is the controller of an icon element; selecting it selects the mission
 * named by the icon's id.
 * 
 */
public class IconController implements Controller {

    /**
     * Element this controller is bound to; its id doubles as the mission key.
     */
    Element _saberIcon;
    Screen screen;

    @Override
    public void onStartScreen() {
    }

    @Override
    public void onFocus(boolean getFocus) {
    }

    public void selectMissionByIcons() {
        // The cast requires the bound screen's controller to be a ScreenMissionController.
        ScreenMissionController controller = (ScreenMissionController) screen.getScreenController();
        controller.selectMission(_saberIcon.getId());
    }

    @Override
    public boolean inputEvent(NiftyInputEvent inputEvent) {
        return false;
    }

    @Override
    public void init(Parameters parameter) {
    }

    @Override
    public void bind(Nifty nifty, Screen screen, Element element, Parameters parameter) {
        _saberIcon = element;
        this.screen = screen;
    }

    @Override
    public void onEndScreen() {
    }
}
