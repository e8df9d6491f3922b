/*
 * A serializable 2D graph vertex with a list of neighbor vertices, so serializing one vertex also
 * takes along every vertex reachable through _neighbors.
 */
package de.talneBex.pirateHell.model.scene;

import com.jme3.math.Vector2f;

import java.io.Serializable;
import java.util.ArrayList;

public class Vertex implements Serializable
{
	private static final long serialVersionUID = -1780878135693568889L;

	Vector2f v;
	public ArrayList<Vertex> _neighbors = new ArrayList<Vertex>();

	public Vertex() {
		v = new Vector2f();
	}

	public Vertex(float x, float y)
	{
		v = new Vector2f(x, y);
	}

	public Vertex(Vector2f v)
	{
		// Keeps the given vector itself, so later changes to it move this vertex.
		this.v = v;
	}

	public float getX()
	{
		return v.x;
	}

	public float getY()
	{
		return v.y;
	}

	public Vector2f getVector()
	{
		return v;
	}

	public Vector2f subtract(Vertex v1)
	{
		return v.subtract(v1.getVector());
	}

	public float angleBetween(Vertex v2)
	{
		return v.angleBetween(v2.getVector());
	}

	@Override
	public String toString()
	{
		return v.toString();
	}

	@Override
	public boolean equals( Object obj) {
		if( obj instanceof Vertex ) {
			Vertex ve = (Vertex)obj;
			if( v.x==ve.v.x && v.y==ve.v.y ) {
				return true;
			}
			return false;
		}
		return false;
	}

	public boolean equals( float x, float y) {
		if( v.x==x && v.y==y ) {
			return true;
		}
		return false;
	}
}
