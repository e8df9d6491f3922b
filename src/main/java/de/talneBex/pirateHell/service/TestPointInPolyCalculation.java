/*
 * Debug application that loads polygons from "test.bin", draws them over a grid, and each frame
 * moves a blue box to the mouse point on the y=0 plane and times a point-in-polygon test of that
 * point against every loaded polygon. The constructor registers a GraphService with the context
 * and wires components before simpleInitApp runs. Each frame prints the box position, the combined
 * hit result and the elapsed microseconds to standard output.
 */
package de.talneBex.pirateHell.service;

import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.model.scene.Vertex;
import de.talneBex.toolBox.generators.DummyGeomGenerator;
import de.talneBex.toolBox.generators.MaterialGenerator;
import de.talneBex.toolBox.input.StrategicCam;

import java.util.List;

public class TestPointInPolyCalculation extends DebugPirateApplication
{

   @Needed
   public GraphService _graphService;
   @Needed
   public DummyGeomGenerator _dumGen;
   @Needed
   public MaterialGenerator _matGen;

   Geometry g;
   Polygon p = new Polygon();
   List<Polygon> pList;

   public TestPointInPolyCalculation()
   {
      super();

      _context._components.add(new GraphService());
      _context.wireComponents();
   }

   @Override
   public void simpleInitApp()
   {
      super.simpleInitApp();

      // The fly camera is turned off so that camera input comes only from the StrategicCam
      // registered below.
      flyCam.setEnabled(false);

      StrategicCam cam2 = new StrategicCam(cam);
      cam2.registerWithInput(inputManager);

      g = _dumGen.createBox();
      rootNode.attachChild(_dumGen.createCoordCross(100));
      g.setLocalTranslation(-60f, 0, -60);
      g.setMaterial(_matGen.createColor(ColorRGBA.Blue));
      rootNode.attachChild(g);

      p.addVertex(new Vertex(0, 0));
      p.addVertex(new Vertex(0, 10));
      p.addVertex(new Vertex(5, 10));

      p.addVertex(new Vertex(3, 3));

      p.addVertex(new Vertex(10, 5));
      p.addVertex(new Vertex(10, 10));
      p.addVertex(new Vertex(15, 10));
      p.addVertex(new Vertex(15, 0));

      rootNode.attachChild(_dumGen.createJmeGrid(20, 20, 20));

      pList = _graphService.loadGraph("test.bin");

      for (Polygon p : pList)
      {
         _graphService.drawPolygon(p, rootNode);
      }

   }

   @Override
   public void simpleUpdate(float tpf)
   {
      super.simpleUpdate(tpf);

      g.setLocalTranslation(getMouseOnY0());

      long start = System.nanoTime();
      boolean result = false;

      for (Polygon p : pList)
      {
         // A non-null return counts as a hit. The |= keeps the result true once any polygon
         // contains the point, but every polygon is still tested, so the timing covers the whole
         // list.
         result |= _graphService.isPointInPolygon(g.getLocalTranslation(), p) != null;
      }
      long end = System.nanoTime();

      // Dividing the nanosecond difference by 1000 gives microseconds; for example, 2500000 ns
      // prints as 2500.
      System.out.println(g.getLocalTranslation() + ":" + result + "\t time needed: " + (end - start) / 1000);
   }

   public static void main(String[] args)
   {
      new TestPointInPolyCalculation().start();
   }
}
