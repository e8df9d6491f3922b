/*
 * Lets a gamepad browse and pick rows of a Nifty list box. Because canBeActivated returns true,
 * the controller must first activate the item; after that, vertical stick moves shift the focused
 * row and a button press selects it.
 */
package de.talneBex.toolBox.uiGamepadWrapper;

import de.lessvoid.nifty.controls.ListBox;
import de.lessvoid.nifty.elements.Element;

public class FocusMapItemTable extends FocusMapItem {

    /**
     * Creates a table item for a reaction to the {@link UIGamepadWrapController}.
     *
     * @param element the element to do the action on
     */
    public FocusMapItemTable(Element element) {
        super(element);
    }

    @Override
    public void reactOnStick(int direction) {
        ListBox<?> listBox = _element.getNiftyControl(ListBox.class);
        if (direction == UIGamepadWrapController.STICK_DOWN) {
            listBox.setFocusItemByIndex(listBox.getFocusItemIndex() + 1);
        } else if (direction == UIGamepadWrapController.STICK_UP) {
            listBox.setFocusItemByIndex(listBox.getFocusItemIndex() - 1);
        }
    }

    @Override
    public boolean canBeActivated() {
        return true;
    }

    @Override
    public void reactOnButton() {
        ListBox listBox = _element.getNiftyControl(ListBox.class);
        // The controller calls this only while the item is activated, and then clears
        // _isActivated, so selecting a row also leaves the list.
        listBox.selectItem(listBox.getFocusItem());
    }

    @Override
    public void immediateAction() {
        ListBox listBox = _element.getNiftyControl(ListBox.class);
        // The controller calls this only when _isImmediate is set. It starts on the first row and
        // activates the item at once, so the next stick move scrolls rows instead of moving focus.
        listBox.setFocusItemByIndex(0);
        _isActivated = true;
    }
}
