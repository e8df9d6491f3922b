/*
 * Twelve fixed messages in order from ONE to TWELVE, each getting stronger in tone, about pressing
 * the mission button without choosing a mission. Each constant passes its text to the private
 * constructor, and getText returns it.
 */
package de.talneBex.pirateHell.data;

public enum FunnyMissionTexts {

	ONE("Don't forget to select a mission first."),
	TWO("Have you selected a mission? No? Then if you would be so kind..."),
	THREE("Do you see these fancy icons on the map? Yeah? Click on one of them. Please."),
	FOUR("Okay I see. This will take a while. Mooove the cuuursor ooon aaaa miiiission iiiicoooon."),
	FIVE("... what shall we do with the drunken gamer? What shall we do with the drunken gamer early in the mo-orning?"),
	SIX("I see you like this button. Shall I leave you two alone?"),
	SEVEN("Achievement unlocked! Press the mission button seven times!"),
	EIGHT("Okay. Have fun with this button. I'm off to the tavern."),
	NINE("(drunk): Yarrharrharr. And then I told him: Shall I leave you two alone? And then I did and whatever he's doin' now... "),
	TEN("If you click this button one more time you will unleash the forces of Hell and the Four Horsemen will ride again!"),
	ELEVEN("Okay. I lied."),
	TWELVE("YOU! SHALL! NOT! CLICK!");

	/**
	 * The "" default is always replaced, because every constant goes through the constructor.
	 */
	String _text = "";

	private FunnyMissionTexts(String text) {
		this._text = text;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return this._text;
	}


}
