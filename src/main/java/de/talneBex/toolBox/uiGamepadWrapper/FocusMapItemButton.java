package de.talneBex.toolBox.uiGamepadWrapper;

import de.lessvoid.nifty.elements.Element;

/**
 * A {@link FocusMapItem} to do a reaction to a {@link com.jme3.input.JoystickButton}.
 */
public class FocusMapItemButton extends FocusMapItem {

    /**
     * Creates a button item for a reaction to the {@link UIGamepadWrapController}.
     *
     * @param element the element to do the action on
     */
    public FocusMapItemButton(Element element) {
        super(element);
    }

    @Override
    public void reactOnStick(int direction) {}

    @Override
    public boolean canBeActivated() {
        // A button is never activatable, so every press calls reactOnButton and the stick always
        // moves focus.
        return false;
    }

    @Override
    public void reactOnButton() {
        _element.onClick();
    }

    @Override
    public void immediateAction() {
        // With _isImmediate set, merely moving focus onto the button clicks it.
        _element.onClick();
    }
}
