/*
 * Holds one 2D point of a path with public cost fields H, G and F and an _ancestor link, so a
 * finished path can be followed backwards step by step.
 */
package de.talneBex.pirateHell.model.path;

import com.jme3.math.Vector2f;

public class PathStep{

	Vector2f _vec;

	/**
	 * Leaves _vec null, so getX, getY and getVector fail or return null until a vector is given.
	 */
	public PathStep() {
	}

	public PathStep( final Vector2f v ) {
		_vec = v;
	}

	public float  H = 0;
	public float G = 0;
	public float F = 0;
	public PathStep _ancestor;

	public float getX() {
		return _vec.x;
	}

	public float getY() {
		return _vec.y;
	}

	public Vector2f getVector() {
		return _vec;
	}
}
