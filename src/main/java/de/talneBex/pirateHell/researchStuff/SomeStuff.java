/*
 * Entry point with an empty main; running it does nothing.
 */
package de.talneBex.pirateHell.researchStuff;

public class SomeStuff
{
	public static void main(String[] args) throws Exception
	{
	}
}
