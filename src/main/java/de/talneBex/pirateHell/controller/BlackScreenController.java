/*
 * Navigable screen controller that adds no behaviour of its own.
 */
package de.talneBex.pirateHell.controller;

public class BlackScreenController extends NavigableScreenController {

}
