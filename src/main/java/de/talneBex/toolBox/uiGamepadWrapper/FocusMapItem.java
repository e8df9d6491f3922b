package de.talneBex.toolBox.uiGamepadWrapper;

import de.lessvoid.nifty.elements.Element;

/**
 * An item to a Nifty UI that can be reacted upon a {@link com.jme3.input.JoystickButton} and {@link com.jme3.input.JoystickAxis}.
 * The specific item implements the action.
 */
public abstract class FocusMapItem {
    /**
     * Type codes for ElementMap.createElementItem. They are switch cases there, so they must stay
     * distinct, and any other value creates no item.
     */
    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_CHECKBOX = 1;
    public static final int TYPE_TABLE = 2;
    public static final int TYPE_SLIDER = 3;

    /**
     * The element that is moved to when moving the corresponding direction from this {@link FocusMapItem}.
     * Init to null when there shouldn't be any reaction
     */
    public FocusMapItem _left = null;
    /**
     * The element that is moved to when moving the corresponding direction from this {@link FocusMapItem}.
     * Init to null when there shouldn't be any reaction
     */
    public FocusMapItem _right = null;
    /**
     * The element that is moved to when moving the corresponding direction from this {@link FocusMapItem}.
     * Init to null when there shouldn't be any reaction
     */
    public FocusMapItem _down = null;
    /**
     * The element that is moved to when moving the corresponding direction from this {@link FocusMapItem}.
     * Init to null when there shouldn't be any reaction
     */
    public FocusMapItem _up = null;

    /**
     * If the element is activateable, when it can be activated (handling directional inputs "inside" the element,
     * set it true.
     */
    public boolean _isActivated = false;

    /**
     * The actual element corresponding to the actual UI.
     */
    public Element _element = null;

    /**
     * Sets if the element shall be notified when it gets focus immediately.
     */
    public boolean _isImmediate = false;

    /**
     * Defines a behaviour. (When the menu reaches the item, does it leave the menu or just bang against that item?)
     */
    public boolean _ignoreLeft = false;

    /**
     * Defines a behaviour. (When the menu reaches the item, does it leave the menu or just bang against that item?)
     */
    public boolean _ignoreRight = false;

    /**
     * Creates an item for a reaction to the {@link UIGamepadWrapController}.
     *
     * @param element the element to do the action on
     */
    public FocusMapItem(Element element) {
        // Only the element is set. Neighbour links stay null and flags false, so a new item blocks
        // every stick direction and is never notified on focus. While an activated item has
        // _ignoreLeft or _ignoreRight set, that stick direction moves focus to the neighbour
        // instead of reacting inside the item.
        _element = element;
    }

    /**
     * Reacts to a stick movement from the {@link UIGamepadWrapController} when the item is activated and the
     * item canBeActivated.
     *
     * @param direction
     */
    public abstract void reactOnStick(int direction);

    /**
     * Sends Nifty reaction for the button press when the item is activated.
     */
    public abstract void reactOnButton();

    /**
     * Defines the behaviour the moment the element gets focus.
     */
    public void immediateAction() {}

    /**
     * Is the element activatable.
     */
    public abstract boolean canBeActivated();
}
