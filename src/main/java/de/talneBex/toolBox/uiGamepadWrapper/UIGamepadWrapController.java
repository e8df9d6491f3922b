/*
 * Turns raw gamepad events into focus moves and actions on Nifty UI elements. For each event it
 * looks up, in the map passed to init, the FocusMapItem of the element holding keyboard focus. An
 * axis event becomes a direction, which either moves focus to the item's neighbour or goes to
 * reactOnStick while the item is activated. Each stick push acts once: its axis stays latched
 * until it drops below 0.2. Button presses toggle activatable items or call reactOnButton. init
 * must run before joystick events arrive, because the handlers read _screen.
 */
package de.talneBex.toolBox.uiGamepadWrapper;

import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.math.FastMath;

import de.talneBex.context.Component;
import de.lessvoid.nifty.screen.Screen;

@Component
public class UIGamepadWrapController implements RawInputListener {

    public static final int STICK_DOWN = 0;
    public static final int STICK_UP = 1;
    public static final int STICK_LEFT = 2;
    public static final int STICK_RIGHT = 3;
    public static final int STICK_UNDEFINED = -1;

    private Screen _screen;
    private ElementMap _map = new ElementMap();

    /**
     * Holds the latched axis index, or STICK_UNDEFINED (-1) when no axis is latched.
     */
    private int listeningAxis = STICK_UNDEFINED;

    /**
     * The index fields choose which joystick axis counts as horizontal or vertical. The direction
     * fields multiply the axis value's sign, so setting one to -1 inverts that axis.
     */
    public int _xMoveIndex = 1;
    public int _xMoveDirection = 1;
    public int _yMoveIndex = 0;
    public int _yMoveDirection = 1;

    private boolean _enabled = true;
    public void enable(boolean enable){
        _enabled = enable;
    }
    public boolean isEnabled(){
        return _enabled;
    }




    /**
     * Must be called after all dependencies are injected. Must be called before the controller is ready to be used.
     * @param map an ElementMap needs to be set to configure the controller
     * @param screen a screen needs to be set for actually using the existant screen (not a dummy)
     */
    public void init(ElementMap map, Screen screen) {
        this._map = map;
        this._screen = screen;
    }

    @Override
    public void beginInput() {
        if (!isEnabled()) return;
    }

    @Override
    public void endInput() {
        if (!isEnabled()) return;
    }

    @Override
    public void onJoyAxisEvent(JoyAxisEvent evt) {
        if (!isEnabled()) return;

        int direction = getStickDirection(evt.getAxisIndex(), evt.getValue());
        // A focused element without an entry gives null, so stick input on unmapped elements is
        // ignored.
        FocusMapItem item = _map.get(_screen.getFocusHandler().getKeyboardFocusElement());

        if (item == null) return;

        switch (direction) {
            case STICK_DOWN:
                handleInput(item, item._down, evt, direction);
                break;
            case STICK_UP:
                handleInput(item, item._up, evt, direction);
                break;
            case STICK_LEFT:
                handleInput(item, item._left, evt, direction);
                break;
            case STICK_RIGHT:
                handleInput(item, item._right, evt, direction);
                break;
            default:
                break;
        }
    }

    private void handleInput(FocusMapItem item, FocusMapItem nextItem, JoyAxisEvent evt, int direction) {
        // This acts only when nothing is latched and the magnitude exceeds 0.2. For example, 0.5
        // on axis 1 acts and latches axis 1; a later 0.6 is ignored until a value below 0.2 on
        // axis 1 releases the latch. A value of exactly 0.2 neither acts nor releases.
        if (listeningAxis == STICK_UNDEFINED && (FastMath.abs(evt.getValue()) > 0.2f)) {
            boolean isActivationCanceled = false;

            // An activated item handles the stick itself. If it ignores the pushed side, focus
            // instead leaves to the neighbour, but the old item's _isActivated stays true.
            if (item._isActivated && item.canBeActivated()) {
                //handle cases where the element is already activated
                if (STICK_LEFT == direction && item._ignoreLeft) {
                    isActivationCanceled = true;
                } else if (STICK_RIGHT == direction && item._ignoreRight) {
                    isActivationCanceled = true;
                } else {
                    //THIS ACTUALLY HANDLES THE INPUT
                    item.reactOnStick(direction);
                }
            } else if (nextItem != null) {
                nextItem._element.setFocus();
                if (nextItem._isImmediate) {
                    nextItem.immediateAction();
                }
            }

            if (isActivationCanceled && nextItem != null) {
                nextItem._element.setFocus();
                if (nextItem._isImmediate) {
                    nextItem.immediateAction();
                }
            }

            // The axis latches even when nothing moved (no neighbour), so holding the stick never
            // repeats.
            listeningAxis = evt.getAxisIndex();


        } else if ((FastMath.abs(evt.getValue()) < 0.2f) && evt.getAxisIndex() == listeningAxis) {
            listeningAxis = STICK_UNDEFINED;
        }
    }

    private int getStickDirection(int axis, float value) {
        if (axis == _xMoveIndex) {
            // With a multiplier of 1, a value of 0.7 gives STICK_RIGHT and -0.7 gives STICK_LEFT.
            // A value of 0 counts as left or up, yet it still reaches handleInput, where it
            // releases the latch.
            if (_xMoveDirection * value > 0) {
                return STICK_RIGHT;
            } else return STICK_LEFT;
        } else if (axis == _yMoveIndex) {
            if (_yMoveDirection * value > 0) {
                return STICK_DOWN;
            } else return STICK_UP;
        }

        // Other axes map to STICK_UNDEFINED, which the switch skips, so they neither act nor
        // release a latch.
        return STICK_UNDEFINED;
    }

    @Override
    public void onJoyButtonEvent(final JoyButtonEvent evt) {
        if (!isEnabled()) return;
        if (evt.isPressed()) {
            FocusMapItem item = _map.get(_screen.getFocusHandler().getKeyboardFocusElement());
            if (item == null) return;

            // For an activatable item, the first press only activates it; the next press calls
            // reactOnButton and then deactivates. For a table, that means press to enter, stick to
            // browse, press to select and leave.
            if (item.canBeActivated()) {

                if (item._isActivated) {
                    //already activated
                    //send action to element
                    item.reactOnButton();
                }
                //update -> activate/deactivate
                item._isActivated = !item._isActivated;
            } else {
                //send action to element
                item.reactOnButton();
            }


        }
    }

    @Override
    public void onMouseMotionEvent(MouseMotionEvent evt) {
        if (!isEnabled()) return;
    }

    @Override
    public void onMouseButtonEvent(MouseButtonEvent evt) {
        if (!isEnabled()) return;
    }

    @Override
    public void onKeyEvent(KeyInputEvent evt) {
        if (!isEnabled()) return;
    }

    @Override
    public void onTouchEvent(TouchEvent evt) {
        if (!isEnabled()) return;
    }

}
