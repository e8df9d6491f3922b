package de.talneBex.editor.core;

/**
 * the editor's modes: the general modes (F2 graph, F3 trees) and the detail modes of each
 */
public enum InputMode {
	EDIT_GRAPH, EDIT_TREES,
	/**
	 * The detail modes of EDIT_GRAPH, in the order the tests reach them with keys 1 to 7.
	 */
	ADD_POLYGON, EDIT_POLYGON, SHOW_GRAPH, DELETE_POLYGON, CALC_PATH, SAVE_DATA, LOAD_GRAPH,
	CREATE_TREES, DELETE_TREES, LOAD_TREES, SAVE_TREES
}
