/*
 * runs the map editor through a SilentHeadlessContext on the mission folder editorTest, which
 * holds a copy of the tutorial terrain, and drives it only with queued raw key and mouse events,
 * checking the results in the Data component and the saved files. Both tests share one static
 * editor, so its scene state carries over between them.
 */
package de.talneBex.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jme3.input.KeyInput;
import com.jme3.input.event.InputEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;

import de.talneBex.editor.core.Core;
import de.talneBex.editor.core.Data;
import de.talneBex.editor.model.GeoPolygon;
import de.talneBex.pirateHell.SilentHeadlessContext;
import de.talneBex.pirateHell.model.Polygon;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GraphService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the map editor as its main starts it, on a copy of a mission folder, used with keys and mouse
 */
public class EditorTest {

	static Path _folder = Paths.get("assetsDir/missionFiles/editorTest");
	static Core _editor;
	static Data _data;

	@BeforeClass
	public static void startEditor() throws Exception {
		// Files.copy fails when the target exists, so a folder left from an aborted run stops the
		// start.
		Files.createDirectories(_folder);
		for (String file : new String[] { "terrain.j3o", "terrain.j3m" }) {
			Files.copy(Paths.get("assetsDir/missionFiles/tutorial", file), _folder.resolve(file));
		}
		// set before the constructor, since the title and the save paths read Core.PATH.
		Core.PATH = "editorTest";
		_editor = new Core();
		AppSettings settings = new AppSettings(true);
		settings.setResolution(1280, 800);
		settings.setCustomRenderer(SilentHeadlessContext.class);
		_editor.setSettings(settings);
		// waits until the context exists; the no-op task below waits until a frame has run, which
		// comes after simpleInitApp.
		_editor.start(JmeContext.Type.Display, true);
		_data = (Data) _editor._context.getComponentByName("Data");
		run(() -> true);
	}

	@AfterClass
	public static void stop() throws Exception {
		_editor.stop(true);
		try (Stream<Path> files = Files.walk(_folder)) {
			// reverse order lists the files before their folder, so the folder is empty when
			// deleted.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	static <R> R run(Callable<R> call) throws Exception {
		// jME's future times out after 30 seconds with a TimeoutException.
		return _editor.enqueue(call).get(30, TimeUnit.SECONDS);
	}

	/** the input as the keyboard and mouse hand it to jME, then some frames (tasks queued at once may share one) */
	static void input(InputEvent... events) throws Exception {
		((SilentHeadlessContext) _editor.getContext()).queue(events);
		// the sleep lets frames take in the queued events; the no-op task then waits for one more
		// frame.
		Thread.sleep(100);
		run(() -> true);
	}

	static void key(int code) throws Exception {
		input(new KeyInputEvent(code, '\0', true, false), new KeyInputEvent(code, '\0', false, false));
	}

	static Vector2f screen(float x, float z) throws Exception {
		// computed on the render thread, where the camera is updated.
		Vector3f s = run(() -> _editor.getCamera().getScreenCoordinates(new Vector3f(x, 0, z)));
		return new Vector2f(s.x, s.y);
	}

	static void moveTo(float x, float z) throws Exception {
		Vector2f s = screen(x, z);
		input(new MouseMotionEvent((int) s.x, (int) s.y, 0, 0, 0, 0));
	}

	static void click(float x, float z) throws Exception {
		// the cursor is moved first, so the press lands where the editor's cursor already is.
		moveTo(x, z);
		Vector2f s = screen(x, z);
		input(new MouseButtonEvent(0, true, (int) s.x, (int) s.y), new MouseButtonEvent(0, false, (int) s.x, (int) s.y));
	}

	@Test
	public void polygonsAreDrawnEditedSavedForTheGameAndLoadedBack() throws Exception {
		key(KeyInput.KEY_F2);
		key(KeyInput.KEY_1);
		// clockwise on the screen, the game needs them the other way round
		click(-60, 80);
		click(-60, 40);
		click(-20, 40);
		click(-20, 80);
		click(-58, 78); // near the first: closes it
		// the closed square plus the new empty current polygon.
		assertEquals(2, _data._polygonNode.getQuantity());
		// the closing click near the first vertex adds no fifth vertex.
		assertEquals(4, ((GeoPolygon) _data._polygonNode.getChild(0)).getQuantity());
		assertEquals(4, _data._edgeNode.getQuantity());

		// drag the last vertex further out
		key(KeyInput.KEY_2);
		moveTo(-20, 80);
		Vector2f from = screen(-20, 80), to = screen(-10, 90);
		// press, motion and release go in one batch, dragging the vertex from (-20, 80) to (-10,
		// 90).
		input(new MouseButtonEvent(0, true, (int) from.x, (int) from.y), new MouseMotionEvent((int) to.x, (int) to.y, 0, 0, 0, 0),
				new MouseButtonEvent(0, false, (int) to.x, (int) to.y));
		Vector3f moved = ((GeoPolygon) _data._polygonNode.getChild(0)).getChild(3).getLocalTranslation();
		assertEquals(-10, moved.x, 1f);
		assertEquals(90, moved.z, 1f);

		key(KeyInput.KEY_3);
		click(0, 0);
		assertTrue(_data._graphNode.getQuantity() > 0);

		key(KeyInput.KEY_6);
		click(0, 0);
		List<Polygon> saved = new GraphService().loadGraph("assetsDir/missionFiles/editorTest/polylist.bin");
		// one polygon: the empty current one has under three vertices and is not saved.
		assertEquals(1, saved.size());
		// (-40, 60) lies inside the square from x -60 to -20 and z 40 to 80, which the check finds
		// only with the reordered vertices.
		assertNotNull(new GraphService().isPointInPolygon(new Vector3f(-40, 0, 60), saved));

		// a second polygon with a vertex 12 below the first one's (-60, 40): a click between them deletes one
		key(KeyInput.KEY_1);
		click(-60, 28);
		click(-40, 0);
		click(-20, 28);
		click(-58, 26);
		// 4 edges of the square plus 3 of the triangle.
		assertEquals(7, _data._edgeNode.getQuantity());
		key(KeyInput.KEY_4);
		// (-60, 34) is 6 from both (-60, 40) and (-60, 28); the square's four edges go, leaving
		// the triangle's three.
		click(-60, 34);
		assertEquals(3, _data._edgeNode.getQuantity());

		key(KeyInput.KEY_7);
		click(0, 0);
		// 4 rather than 3 + 4: loading replaces the drawn polygons with the saved square.
		assertEquals(4, _data._edgeNode.getQuantity());
	}

	@Test
	public void treesAreSetSavedForTheGameLoadedAndDeleted() throws Exception {
		key(KeyInput.KEY_F3);
		key(KeyInput.KEY_1);
		click(30, -30);
		click(60, -30);
		assertEquals(2, _data._treeNode.getQuantity());

		key(KeyInput.KEY_4);
		click(0, 0);
		List<Vector3f> saved = new FileService().loadTrees("assetsDir/missionFiles/editorTest/treeList.bin");
		assertEquals(2, saved.size());
		// the saved list keeps the order the trees were set in.
		assertEquals(30, saved.get(0).x, 1f);

		key(KeyInput.KEY_2);
		moveTo(30, -30);
		Vector2f at = screen(30, -30);
		// a one pixel drag in delete mode removes the tree at (30, -30), the other being 30 away.
		input(new MouseButtonEvent(0, true, (int) at.x, (int) at.y), new MouseMotionEvent((int) at.x + 1, (int) at.y, 1, 0, 0, 0),
				new MouseButtonEvent(0, false, (int) at.x, (int) at.y));
		assertEquals(1, _data._treeNode.getQuantity());

		key(KeyInput.KEY_3);
		click(0, 0);
		// 2 rather than 1 + 2: loading replaces the trees on screen with the saved ones.
		assertEquals(2, _data._treeNode.getQuantity());
	}
}
