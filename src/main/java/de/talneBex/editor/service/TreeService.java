/*
 * the editor's palm positions: trees are boxes under Data's tree node, set at and deleted near the
 * cursor, and saved as a list of cloned positions by Java serialization; loading goes through the
 * wired FileService.
 */
package de.talneBex.editor.service;

import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.editor.core.Data;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * the palm positions of the map editor, in the treeList.bin files that the game loads (FileService.loadTrees)
 */
@Component
public class TreeService {

	/**
	 * a distance in world units, measured in 3D from the cursor.
	 */
	private static final float DELETE_DISTANCE = 5f;

	@Needed
	public Data _data;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public FileService _fileService;

	/** sets a tree at the cursor */
	public void createTree() {
		Spatial tree = _dumGen.createBox();
		tree.setLocalTranslation(_data._cursor.getLocalTranslation());
		_data._treeNode.attachChild(tree);
	}

	/** removes the trees near the cursor */
	public void deleteTrees() {
		// iterates over a copy, since removeFromParent changes the child list.
		for (Spatial tree : new ArrayList<>(_data._treeNode.getChildren())) {
			if (tree.getLocalTranslation().distance(_data._cursor.getLocalTranslation()) < DELETE_DISTANCE) {
				tree.removeFromParent();
			}
		}
	}

	public List<Vector3f> loadTrees(String path) {
		return _fileService.loadTrees(path);
	}

	public void saveTrees(List<Spatial> trees, String path) {
		ArrayList<Vector3f> positions = new ArrayList<>();

		for (Spatial tree : trees) {
			// cloned so the written list holds no vectors of the scene.
			positions.add(tree.getLocalTranslation().clone());
		}
		// a failed write is only printed; the file may be missing or cut short.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(positions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
