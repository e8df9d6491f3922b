/*
 * Exercises GraphService on path inversion, point-in-polygon and shortest paths between islands.
 * The first two tests only print their results, a PathStep and an elapsed time. Only the island
 * test asserts: it sums segment lengths along the _ancestor chain and compares the total with a
 * fixed value.
 */
package de.talneBex.pirateHell.service;

import com.jme3.math.Vector2f;

import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.model.path.PathStep;
import de.talneBex.pirateHell.model.scene.Vertex;

import java.util.LinkedList;

import org.junit.Assert;
import org.junit.Test;

public class TestGraphService {
    
    @Test
    public void testPathInvert(){
        
        PathStep s1 = new PathStep(new Vector2f(1,1));
        PathStep s2= new PathStep(new Vector2f(2,2));
        PathStep s3= new PathStep(new Vector2f(3,3));
        PathStep s4= new PathStep(new Vector2f(4,4));
        
        // Builds the chain s1 to s2 to s3 to s4, with the null ancestor on s4 ending it.
        s1._ancestor = s2;
        s2._ancestor = s3;
        s3._ancestor = s4;
        s4._ancestor = null;
        
        
        PathStep inv = new GraphService().invertPath(s1);
        
        System.out.println(inv);
    }

    @Test
    public void testPointInPolygon() {
        System.out.println("test point in polygon:");
        // The vertex (3, 3) cuts a notch into the outline, so this polygon is concave.
        Polygon p = new Polygon();
        p.addVertex(new Vertex(0, 0));
        p.addVertex(new Vertex(0, 10));
        p.addVertex(new Vertex(5, 10));
        p.addVertex(new Vertex(3, 3));
        p.addVertex(new Vertex(10, 5));
        p.addVertex(new Vertex(10, 10));
        p.addVertex(new Vertex(15, 10));
        p.addVertex(new Vertex(15, 0));
        // This point lies below and to the left of every vertex.
        Vector2f v = new Vector2f(-10.540846f,-16.878517f);
        GraphService serv = new GraphService();
        long timeStart = System.nanoTime();
        Vector2f result = serv.isPointInPolygon(v, p);
        long timeEnd = System.nanoTime();
        System.out.println(result);
        // Nanoseconds divided by 1000 prints the elapsed time in microseconds.
        System.out.println((timeEnd - timeStart) / 1000);
    }

    /**
     * Builds an axis-aligned rectangle counter-clockwise, starting at the bottom-left corner.
     */
    static Polygon rectangle(float left, float right, float bottom, float top) {
        Polygon p = new Polygon();
        p.addVertex(new Vertex(left, bottom));
        p.addVertex(new Vertex(right, bottom));
        p.addVertex(new Vertex(right, top));
        p.addVertex(new Vertex(left, top));
        return p;
    }

    @Test
    public void thePathAroundTwoIslandsIsTheShortest() {
        LinkedList<Polygon> islands = new LinkedList<Polygon>();
        islands.add(rectangle(-20, 0, 20, 60));
        islands.add(rectangle(30, 90, 0, 60));
        GraphService serv = new GraphService();
        PathStep step = serv.calcPath(new Vector2f(-100, 70), new Vector2f(100, 10), serv.createGraphNetwork(islands), islands);
        float length = 0;
        // Adds the length of each link to its ancestor and stops at the step whose ancestor is
        // null.
        for (; step._ancestor != null; step = step._ancestor) {
            length += step.getVector().distance(step._ancestor.getVector());
        }
        // below both: over the corners (-20, 20), (30, 0) and (90, 0); the way above them is 241.25
        Assert.assertEquals(222.33f, length, 0.01f);
    }
}
