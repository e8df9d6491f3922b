/*
 * Holds input and display settings: gamepad button numbers, axis indices for moving and aiming
 * with a direction value of 1 for each, the keyboard keys for forward, turning and pause, and
 * switches for gamepad use and bloom.
 */
package de.talneBex.pirateHell.data;

import com.jme3.input.KeyInput;

import de.talneBex.context.Component;

@Component
public class ConfigData {

	public int _fireButton = 5;
	public int _rageButton = 4;
	public int _pauseButton = 7;
	public int _xMoveIndex = 1;
	public int _yMoveIndex = 0;
	public int _xAimIndex = 3;
	public int _yAimIndex = 2;

	public int _xMoveDirection = 1;
	public int _yMoveDirection = 1;
	public int _xAimDirection = 1;
	public int _yAimDirection = 1;

	public int _input_forward = KeyInput.KEY_W;
	public int _input_turnLeft = KeyInput.KEY_A;
	public int _input_turnRight = KeyInput.KEY_D;
	public int _input_pause = KeyInput.KEY_ESCAPE;

	public boolean _useGamepad = false;
	public boolean _useBloom = true;

}
