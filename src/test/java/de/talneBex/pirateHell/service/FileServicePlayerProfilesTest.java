package de.talneBex.pirateHell.service;

import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.model.profile.PlayerProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class FileServicePlayerProfilesTest {

	static ProfileService _profileService = new ProfileService();
	static ShipTypes _types = new ShipTypes();	
	static FileService _service = new FileService();
	static Path _saveFile = Paths.get(FileService.PROFILE_FILE_PATH);
	static byte[] _playersSave;
	
	@BeforeClass
	public static void prepare() throws IOException{
		_profileService._shipTypes = _types;
		// keep the player's save.bin of the working directory
		_playersSave = Files.exists(_saveFile) ? Files.readAllBytes(_saveFile) : null;
	}
	
	@AfterClass
	public static void restore() throws IOException{
		if (_playersSave != null)
			Files.write(_saveFile, _playersSave);
		else
			Files.deleteIfExists(_saveFile);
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
		
		Assert.assertTrue(profiles.size() == 1);
		Assert.assertTrue(profiles.get(0)._amountGold == 1235);
	}

}
