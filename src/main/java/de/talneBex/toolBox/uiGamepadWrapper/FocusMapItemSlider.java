package de.talneBex.toolBox.uiGamepadWrapper;

import de.lessvoid.nifty.controls.Slider;
import de.lessvoid.nifty.elements.Element;

/**
 * A {@link FocusMapItem} to do a reaction to a {@link com.jme3.input.JoystickAxis}.
 */
public class FocusMapItemSlider extends FocusMapItem {

    /**
     * Creates a slider item for a reaction to the {@link UIGamepadWrapController}.
     *
     * @param element the element to do the action on
     */
    public FocusMapItemSlider(Element element) {
        super(element);
    }

    @Override
    public void reactOnStick(int direction) {
        Slider slider = _element.getNiftyControl(Slider.class);
        if (direction == UIGamepadWrapController.STICK_LEFT) {
            // Each deflection moves the slider by its button step: left decreases and right
            // increases. Up and down do nothing while the slider is activated.
            slider.setValue(slider.getValue() - slider.getButtonStepSize());
        } else if (direction == UIGamepadWrapController.STICK_RIGHT) {
            slider.setValue(slider.getValue() + slider.getButtonStepSize());
        }
    }

    @Override
    public boolean canBeActivated() {
        // The first button press enters stick-editing mode and the next press leaves it.
        return true;
    }

    @Override
    public void reactOnButton() {
    }
}
