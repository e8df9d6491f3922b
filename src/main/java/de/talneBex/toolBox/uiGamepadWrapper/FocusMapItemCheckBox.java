package de.talneBex.toolBox.uiGamepadWrapper;

import de.lessvoid.nifty.controls.CheckBox;
import de.lessvoid.nifty.elements.Element;

public class FocusMapItemCheckBox extends FocusMapItem {


    /**
     * Creates a checkbox item for a reaction to the {@link UIGamepadWrapController}.
     *
     * @param element the element to do the action on
     */
    public FocusMapItemCheckBox(Element element) {
        super(element);
    }

    @Override
    public void reactOnStick(int direction) {
    }

    @Override
    public boolean canBeActivated() {
        // A checkbox is not activatable, so each button press goes straight to reactOnButton.
        return false;
    }

    @Override
    public void reactOnButton() {
        // Toggles the state. The element must carry a CheckBox control.
        CheckBox checkBox = _element.getNiftyControl(CheckBox.class);
        if (checkBox.isChecked()) {
            checkBox.uncheck();
        } else {
            checkBox.check();
        }
    }
}
