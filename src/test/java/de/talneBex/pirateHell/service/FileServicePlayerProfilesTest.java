/*
 * Checks that player profiles survive a save and load through FileService, using a profile created
 * by ProfileService whose gold is set to a known value. read calls save itself, so it does not
 * depend on test order.
 */
package de.talneBex.pirateHell.service;

import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.model.profile.PlayerProfile;

import de.talneBex.pirateHell.PlayersFiles;

import java.util.ArrayList;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class FileServicePlayerProfilesTest {

	static ProfileService _profileService = new ProfileService();
	static ShipTypes _types = new ShipTypes();	
	static FileService _service = new FileService();
	
	// keeps the player's save.bin of the working directory
	@ClassRule
	public static PlayersFiles _playersFiles = new PlayersFiles();
	
	@BeforeClass
	public static void prepare(){
		// Wired by hand in place of injection, before any test creates a profile.
		_profileService._shipTypes = _types;
	}
	
	@Test
	public void save() {
		ArrayList<PlayerProfile> profiles = new ArrayList<PlayerProfile>();
		PlayerProfile prof1 = _profileService.createNewProfile();
		prof1._amountGold = 1235;
		profiles.add(prof1);
		_service.savePlayerProfiles(profiles);
	}
	
	@Test
	public void read(){
		save();
		ArrayList<PlayerProfile> profiles = _service.loadPlayerProfiles();
		
		// A null result from a missing or unreadable file fails here with a NullPointerException
		// rather than an assertion message.
		Assert.assertTrue(profiles.size() == 1);
		Assert.assertTrue(profiles.get(0)._amountGold == 1235);
	}

}
