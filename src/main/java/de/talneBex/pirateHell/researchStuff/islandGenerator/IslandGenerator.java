/*
 * Builds a random polygon of 20 vertices from polar points sorted by angle. It draws the polygon
 * on a 500x500 AWT canvas, each vertex as a small oval with a line to its first neighbor.
 * generatePolarPoints makes the angle/distance pairs, createPolygon converts them to Cartesian
 * vertices, and main paints the result.
 */
package de.talneBex.pirateHell.researchStuff.islandGenerator;

import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.util.SortUtil;

import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.model.scene.Vertex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Comparator;

public class IslandGenerator
{
	static final int distanceScale = 50;

	// orders polar points by angle
	static class PolarVertexSort implements Comparator<Vector2f>
	{
		@Override
		public int compare(Vector2f o1, Vector2f o2)
		{
			if (o1.x < o2.x)
				return -1;
			else
				return 1;
		}
	}

	public static void main(String[] args)
	{
		final Polygon p = createPolygon();
		Canvas v = new Canvas()
		{
			@Override
			public void paint(Graphics g)
			{
				for (Vertex vert : p.getAllVertices())
				{
					g.setColor(Color.black);
					// Adding 250 moves the origin to the centre of the 500x500 canvas.
					g.drawOval((int) (250+vert.getX()), (int) (250 + vert.getY()), 2, 2);
					g.setColor(Color.blue);
					g.drawLine((int) vert.getX() + 250, (int) vert.getY() + 250, (int) vert._neighbors.get(0).getX() + 250, (int) vert._neighbors.get(0).getY() + 250);
				}
			}
		};
		v.setSize(500, 500);
		Frame f = new Frame();
		f.add(v);
		f.setSize(500, 500);
		f.setVisible(true);
	}

	private static Polygon createPolygon()
	{
		Polygon p = new Polygon();
		Vector2f[] points = generatePolarPoints();
		for (Vector2f v : points)
		{
			// x is the angle, y the distance
			Vertex vertex = new Vertex(FastMath.cos(v.x)*v.y, FastMath.sin(v.x)*v.y);
			p.addVertex(vertex);
		}
		return p;
	}

	private static Vector2f[] generatePolarPoints()
	{
		int count = 20;
		Vector2f[] vertices = new Vector2f[count];
		Vector2f[] sorted = new Vector2f[count];
		boolean longIsland = true;

		// The distance starts in [5, 55) and drifts by a random step in [-2, 2) before each point,
		// so all 20 radii stay within 40 of the start.
		float distance = FastMath.nextRandomFloat() * distanceScale + 5;
		for (int i = 0; i < count; i++)
		{
			// Angles fall in [0, 2π) radians.
			float angle = FastMath.nextRandomFloat() * FastMath.PI * 2;
			distance += FastMath.nextRandomFloat() * 4 - 2;
			vertices[i] = new Vector2f(angle, distance);
		}
		// Merge sorts by angle into sorted, so the returned points go round the centre in
		// increasing angle order.
		SortUtil.msort(vertices, sorted, new PolarVertexSort());
		System.out.println("halt");
		return sorted;
	}
}
