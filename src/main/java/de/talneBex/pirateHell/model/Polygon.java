/*
 * Keeps an ordered ring of vertices and links each new vertex to its neighbors so they form a
 * closed loop; copy rebuilds that ring from new vertices at the same coordinates.
 */
package de.talneBex.pirateHell.model;

import de.talneBex.pirateHell.model.scene.Vertex;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Polygon implements Serializable
{
	private static final long serialVersionUID = 4611635018559259734L;
	
	private LinkedList<Vertex> _vertices = new LinkedList<Vertex>();
	
	public void addVertex(Vertex v)
	{
		_vertices.add(v);
		
		// connect vertices
				
		int newIndex = _vertices.size()-1;
		if (newIndex == 0) return;
		
		// connect to last
		Vertex listV = _vertices.get(newIndex -1);
		listV._neighbors.add(v);
		v._neighbors.add(listV);
		
		// connect to first
		
		if (newIndex > 1)
		{
			Vertex lastV = _vertices.getFirst();
			// The first vertex keeps its link to the newest vertex at index 0. set swaps the new
			// vertex in there, and the old closing neighbor it displaces is appended again.
			Vertex previous = lastV._neighbors.set(0, v);
			lastV._neighbors.add(previous);
			v._neighbors.add(lastV);
			
			if (newIndex > 2)
			{
				// From four vertices on, the old last vertex and the first vertex stop being
				// adjacent. Adding D to A,B,C leaves A with [D,B] and C with [B,D].
				listV._neighbors.remove(_vertices.getFirst());
				lastV._neighbors.remove(listV);
			}
		}
	}
	
	public Vertex getVertex(int index)
	{
		return _vertices.get(index);
	}
	
	public int size()
	{
		return _vertices.size();
	}
	
	// returns the internal list, not a copy
	public List<Vertex> getAllVertices()
	{
		return _vertices;
	}
	
	public Polygon copy()
	{
		Polygon p = new Polygon();
		for (Vertex v : _vertices)
		{
			Vertex t = new Vertex(v.getX(), v.getY());
			p.addVertex(t);
		}
		return p;
	}
}
