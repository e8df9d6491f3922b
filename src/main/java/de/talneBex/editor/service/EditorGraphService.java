package de.talneBex.editor.service;

import de.talneBex.pirateHell.service.GraphService;

/**
 * the graph service of the map editor
 */
public class EditorGraphService extends GraphService {
}
