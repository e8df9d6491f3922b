/*
 * Launches a standalone debug application that shows only the harbour menu GUI. The constructor
 * adds GuiCreationService and its collaborators to the context and wires them. simpleInitApp then
 * creates a Nifty display on the GUI viewport, registers the screens and gives the harbour data a
 * default profile. It finishes by wiring the harbour menu components and opening "screenHarbour".
 */
package de.talneBex.pirateHell.service;

import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.data.HarbourData;
import com.jme3.niftygui.NiftyJmeDisplay;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.factory.ModelFactory;

public class TestGuiCreationService extends DebugPirateApplication {

    @Needed
    public GuiCreationService _guiCreationService;

    public TestGuiCreationService() {
        _context._components.add(new GuiCreationService());
        _context._components.add(new ModelFactory());
        _context._components.add(new HarbourData());
        _context._components.add(new ProfileService());
        _context._components.add(new ShipTypes());
        _context._components.add(new UIGamepadWrapController());
        // Wiring runs after every component has been added. It also fills this app's @Needed
        // _guiCreationService, which simpleInitApp uses without assigning it.
        _context.wireComponents();
    }

    @Override
    public void simpleInitApp() {
        super.simpleInitApp();

        NiftyJmeDisplay display =
                new NiftyJmeDisplay(assetManager, inputManager, audioRenderer, viewPort);
        guiViewPort.addProcessor(display);

        // The service gets the Nifty instance of the display that was just added as a GUI viewport
        // processor.
        _guiCreationService._nifty = display.getNifty();
        _guiCreationService.registerScreens();
        _guiCreationService._harbourData._currentProfile = _guiCreationService._profileService.createDefaultProfile();
        _guiCreationService.wireHarbourMenuComponents();

        _guiCreationService._nifty.gotoScreen("screenHarbour");
    }

    public static void main(String[] args) {
        TestGuiCreationService app = new TestGuiCreationService();
        // The window size is set before start, which opens the application.
        app.settings.setWidth(1280);
        app.settings.setHeight(800);
        app.start();
    }

}
