/*
 * Builds the whole campaign catalogue when the object is constructed: a map from each MissionKeys
 * value to a configured Mission. The constructor calls the private mission helper, which creates
 * the Mission and stores it in this map before returning it. The chained setters and addTask calls
 * then configure the mission that was returned, and the value at the end of each chain is
 * discarded. Because the map is a LinkedHashMap, iterating it gives the missions in the order they
 * are created here, chapter 1 through chapter 5. Each mission gets its tasks in the order of its
 * addTask calls. One mission gets an extra closing task only when PirateApp.ISDEMO is true at
 * construction time.
 */
package de.talneBex.pirateHell.data;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Quaternion;
import com.jme3.math.Transform;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;

import de.talneBex.context.Component;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.factory.TaskConfigFactory;
import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.model.task.TaskRace;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Extending LinkedHashMap rather than HashMap keeps the key order identical to the order of the
 * mission(...) calls below, so any code that walks entrySet or values sees the campaign in
 * sequence.
 */
@Component
public class Missions extends LinkedHashMap<MissionKeys, Mission>{
	
	/**
	 * LinkedHashMap is Serializable, so the subclass pins its own id; changing this number makes
	 * previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1068887992913185804L;

	/**
	 * Every mission is defined inline in this constructor. Each chain depends on mission(...)
	 * having already registered the instance, which is why most chains end in a bare semicolon.
	 * Reusing a key would replace the earlier mission, but the key would keep its first position
	 * in iteration order.
	 */
	public Missions() {
		// The tutorial passes the same point twice to taskStartMission. Enemy spawn specs such as
		// "BRIGG=1" are written as comma-separated KEY=number pairs, and taskPlunder uses the same
		// pattern. The message texts here are the player-facing tutorial script.
		mission(MissionKeys.C1M1_TUTORIAL) 
			.name("Getting wet")
			.sky("brightBlueSky")
			.light(ColorRGBA.White)
			.missionFiles("tutorial")
			.description("So ye want t' be a sea dog, ya horn swogglin' landlubber? " +
					"We'll be seein' about that...")
			.pirateTrack(PirateTrack.FIGHT4)
			.addTask(TaskConfigFactory.taskStartMission(new Vector3f(-50,0,0), new Vector3f(-50,0,0)))
			.addTask(TaskConfigFactory.taskMessage("/gui/screensMission/mediumBriefingImage.png", "Welcome to pirateHell.\n Prepare yerself for the tutorial"))
			.addTask(TaskConfigFactory.taskTutorialMessage("/gui/screensMission/tutorial.png", "/gui/screensMission/tutorialMouse.png", ""))
			.addTask(TaskConfigFactory.taskMessage("/gui/screensMission/mediumBriefingImage.png", "Enough babblin'. Thar be some foes out' there,\n let's practise on them."))
			.addTask(TaskConfigFactory.taskBringemHell(3, 2, "BRIGG=1"))
			.addTask(TaskConfigFactory.taskWait(2))
			.addTask(TaskConfigFactory.taskMessage(null, "Jolly. As ye spy wit' ye eye, they be droppin' gold.\nYe'll be needin' it to buy stuff.\nCollect another 20 gold doubloons"))
			.addTask(TaskConfigFactory.taskPlunder(20, 3, "BRIGG=1"))
			.addTask(TaskConfigFactory.taskWait(1))
			.addTask(TaskConfigFactory.taskMessage(null, "Blimey! Ye be a scurvy pirate! Now be flyin' the Jolly Roger and sailin' the seven seas."))
			.addTask(TaskConfigFactory.taskMessage(null, "Oh and don't trouble yerself. Yer brave pirates will be collectin' all the gold left on the sea after ye won."))
			;
		
		
		
		// No pirateTrack call here, so this mission keeps whatever track Mission holds by default.
		// The treasure hunt lists four points after its own position argument, and the bringemHell
		// spec mixes two ship types, "FREGATE=3,BRIGG=2".
		mission(MissionKeys.C1M2_FOURISLANDS) 
			.name("Making money")
			.description("We ain't be standin' any chance on this floatin' coffin.\n\n " +
					"We be needin' loads o' gold fer better equipment\n\n" +
					" Lucky we be findin' this old treasure map what be givin' us a head start."
			)
			.sky("brightBlueSky")
			.light(ColorRGBA.White)
			.missionFiles("fourIslands")
			.addTask(TaskConfigFactory.
	    		   taskStartMission(new Vector3f(0,0,-125), new Vector3f(0,0,-125))
	    		   )
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "Aye, let's see if this map be more than just \nink on paper.")
		    		   )
			.addTask(TaskConfigFactory.
		    		   taskTreasureHunt(350, new Vector3f(-170,0,130), 4, "BRIGG=1",  new Vector3f(150,0,61), new Vector3f(70,0,220), new Vector3f(-100,0,-40), new Vector3f(-151,0,145))
		    		   )
		    .addTask(TaskConfigFactory.
		    		   taskWait(3)
		    		   )
		    .addTask(TaskConfigFactory.
		    		   taskMessage(null, "Shiver me timbers! We be angerin' someone.\nProtect yerself or ye be feedin' the fishes!")
		    		   )
		   .addTask(TaskConfigFactory.
				   taskBringemHell(12, 4, "FREGATE=3,BRIGG=2")
				   )
		   .addTask(TaskConfigFactory.
				   taskMessage(null, "Blimey, that was close. Remember t' be keepin' some distance to yer enemies so ya won't be peppered with iron.")
				   )
				;

		// Unlike the other chains, this mission is kept in a local. Task appending can then
		// continue after the chain ends, at the demo check below.
		Mission c1m3 = mission(MissionKeys.C1M3_TRADE_ESCORT) 
				.name("Something Different")
				.description("There be a trader askin' fer yer help!\n" +
						"He be wantin' secure passage across the seas and he be eternally grateful fer it.\n" +
						"He also be rewardin' ye wi' 150 gold coins.")
				.missionFiles("tutorial")
				.sky("brightBlueSky")
				.light(ColorRGBA.White)
				.pirateTrack(PirateTrack.FIGHT2)
	 			.addTask(TaskConfigFactory.
		    		   taskStartMission(new Vector3f(-195,0,-205), new Vector3f(-195,0,-205))
		    		   )
				.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "Trader: See, the job's easy. Make sure my ships make it through in one piece and you'll be rewarded." +
		    		   		" I'll mark them for you so that you're not going to blow up the wrong ships. Understood?")
		    		   )
		    	.addTask(TaskConfigFactory.
		    		   taskProtect(3, 1, 4, 300, "BRIGG=1", new Vector3f(-215,0,-225), new Vector3f(193,0,-113), new Vector3f(94,0,76), new Vector3f(-32,0,83), new Vector3f(-227,0,227))	
		    		   )
		    	.addTask(TaskConfigFactory.
		    		   taskWait(2)
	    		   		)
		    	.addTask(TaskConfigFactory.
		    		   taskMessage(null, "Trader: Well done. Here are your 300 doubloons.")
		    		   );
		// ISDEMO is read once, when the constructor runs, so the demo message is only added if the
		// flag is set before this map is built. When it is set, the message becomes the last task,
		// after the reward message.
		if(PirateApp.ISDEMO)
			c1m3.addTask(TaskConfigFactory.
					taskMessage(null, "This demo version ends here. If you enjoyed it, you can purchase the game on desura.")
					);
		
		// This mission has no taskStartMission, so its task list begins with the briefing message.
		// It is also the first to set raining(true) together with a gray light and the cloudy sky.
		mission(MissionKeys.C1M4_THREEISLANDS) 
			.name("Bloody pirates!")
			.description("That treasure we be findin'? That was me old helmsman's, \"The Knight\"." +
					" He always be cheatin' me out o' my part. Let's get even!")
			.sky("cloudyDarkSky")
			.light(ColorRGBA.Gray)
			.raining(true)
			.missionFiles("threeIslands")
			.pirateTrack(PirateTrack.FIGHT3)
	    	.addTask(TaskConfigFactory.
	    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "The Knight's vassals. They'll do for now.")
	    		   )
	    	.addTask(TaskConfigFactory.
	    			   taskBringemHell(20, 4, "FREGATE=2,BRIGG=2")
	    			   )
	    	.addTask(TaskConfigFactory.
	 			   taskWait(2)
	 			   )
	 			   ;
		
		// Marked as a boss mission, with a boss name for display. Its only gameplay task is
		// taskBossBattle with the matching ShipKey, placed after an opening message.
		mission(MissionKeys.C1M5BOSS_KNIGHT) 
			.name("Medieval Affairs")
			.description("We be stealin' his treasure, thwartin' his attacks and vanquishin' his vassals." +
					" Thar be only one thing left: kill the Knight!")
			.sky("brightBlueSky")
			.light(ColorRGBA.White)
			.raining(true)
			.missionFiles("C1M5_boss")
			.bossName("THE KNIGHT")
			.isBossMission(true)
			.bossName("THE KNIGHT")
			.pirateTrack(PirateTrack.FIGHT3)
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "The Knight: You stole my gold and killed my men. " +
		    		   		"I demand satisfaction for this effrontery. En garde!")
		    		   )
			.addTask(TaskConfigFactory.
					taskBossBattle(ShipKey.BOSS_KNIGHT)
	    			   )
	 			   ;
		
		// No light call in this chain. The mission alternates two treasure hunts with a fight: the
		// first hunt lists five points, the second lists two. It then ends with a boss battle
		// using BOSS_KNIGHT_LEFTOVER, a different ShipKey from the chapter 1 boss.
		mission(MissionKeys.C2M1_TREASURE) 
			.name("Every Day's Work")
			.description("Look what we be gettin' from the Knight. An old treasure map!")
			.sky("brightBlueSky")
			.missionFiles("tutorial")
			.pirateTrack(PirateTrack.FIGHT4)
     		.addTask(TaskConfigFactory.
		    		   taskStartMission(new Vector3f(180,0,-230), new Vector3f(180,0,-230))
		    		   )
    		.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png",  "Look what we be gettin' from the Knight. An old treasure map!")
		    		   )
    		.addTask(TaskConfigFactory.
    		   taskTreasureHunt(200, new Vector3f(-155,0,-83), 3, "BRIGG2=2", new Vector3f(46,0,-230), new Vector3f(-71,0,-56), new Vector3f(105,0,131), new Vector3f(-159,0,199), new Vector3f(-161,0,-73))
    		   	)
 			.addTask(TaskConfigFactory.
		    		   taskBringemHell(10, 4, "BRIGG=2,FREGATE=2,BATTLE_SHIP=1")
		    		   )
		    .addTask(TaskConfigFactory.
					taskMessage("/gui/screensMission/mediumBriefingImage.png", "So the Knight be havin' more than one hidin' place. Let's see what riches he be collectin'!")
					)
					
					
			.addTask(TaskConfigFactory.
		     		   taskTreasureHunt(200, new Vector3f(159,0,46), 4, "FREGATE=2", new Vector3f(-42,0,-59), new Vector3f(160,0,26))
			     	   	)
		   .addTask(TaskConfigFactory.
					taskMessage("/gui/screensMission/mediumBriefingImage.png", "THE KNIGHT: FOOL! You think you could destroy me? Fear my revenge")
					)
		   .addTask(TaskConfigFactory.
					taskBossBattle(ShipKey.BOSS_KNIGHT_LEFTOVER)
		    		 )
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "Begad! What a bad loser.")
		    		   )
		   .addTask(TaskConfigFactory.
				   taskWait(2)
 			   )
					;

		// A single bringemHell task sandwiched between a message and a wait. It takes the largest
		// first argument so far in the campaign, 30, with a three-type spawn spec.
		mission(MissionKeys.C2M2_KILLENEMIES) 
			.name("Army Of Floating Loot")
			.description("Ye bloody scumbags, I'll be givin' ye a taste o' the cat o' nine tails!" +
					" Ye took me rum! And me wench! Come on outside, stand yer man and... CANNON FIRE!")
			.sky("brightBlueSky")
			.missionFiles("C2M2_killEnemies")
			.pirateTrack(PirateTrack.FIGHT2)
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "Go get them!")
		    		   )
		    .addTask(TaskConfigFactory.
		    		   taskBringemHell(30, 6, "FREGATE=2,BRIGG2=2,BATTLE_SHIP=1")
		    		   )
		    .addTask(TaskConfigFactory.
		 			   taskWait(2)
		 			   )
					;

		// Mine positions for the race, all with y = 0. The blank lines group the 14 entries into
		// clusters of 2, 2, 3, 3 and 4 points. The list is handed to taskRace as is.
		ArrayList<Vector3f> minePos = new ArrayList<>();
		minePos.add(new Vector3f(-164,0,-13));
	    minePos.add(new Vector3f(-166,0,-34));
	    
	    minePos.add(new Vector3f(-130,0,-41));
	    minePos.add(new Vector3f(-127,0,-17));
	    
	    minePos.add(new Vector3f(-87,0,126));
	    minePos.add(new Vector3f(-95,0,120));
	    minePos.add(new Vector3f(-80,0,125));
	
	    minePos.add(new Vector3f(40,0,117));
	    minePos.add(new Vector3f(73,0,110));
	    minePos.add(new Vector3f(86,0,87));
	
	    minePos.add(new Vector3f(116,0,-59));
	    minePos.add(new Vector3f(93,0,-77));
	    minePos.add(new Vector3f(71,0,-70));
	    minePos.add(new Vector3f(134,0,-101));
	
	
	    // Each booster is a Transform holding a position and a rotation made by fromAngles(0, yaw,
	    // 0), so it is turned only about the vertical axis. jME angles are in radians, so -2.77f
	    // is about -158.7 degrees and 1.46f about 83.7 degrees. The last three boosters share the
	    // same heading.
	    ArrayList<Transform> boosterPos = new ArrayList<>();
	    boosterPos.add(new Transform(new Vector3f(-168,0,-47), new Quaternion().fromAngles(0,-2.77f,0)));
	    boosterPos.add(new Transform(new Vector3f(142,0,33), new Quaternion().fromAngles(0,0.54f,0)));
	    boosterPos.add(new Transform(new Vector3f(30,0,-152), new Quaternion().fromAngles(0,1.46f,0)));
	    boosterPos.add(new Transform(new Vector3f(-17,0,-193), new Quaternion().fromAngles(0,1.46f,0)));
	    boosterPos.add(new Transform(new Vector3f(-96,0,-155), new Quaternion().fromAngles(0,1.46f,0)));
	
	
	    // The path has 14 points. The comments number them from the second entry, so list index =
	    // label + 1: the point marked //5, (49,0,165), sits at index 6. The first and the last two
	    // entries all lie in the x -170..-150, z -160..-100 corner.
	    ArrayList<Vector3f> pathPos = new ArrayList<>();

	    pathPos.add(new Vector3f(-160,0,-160));                     //start
	    pathPos.add(new Vector3f(-147,0,-47));    //0
	    pathPos.add(new Vector3f(-150,0, 6));     //1
	    pathPos.add(new Vector3f(-166,0, 52));    //2
	    pathPos.add(new Vector3f(-121,0,126));    //3
	    pathPos.add(new Vector3f(-40,0, 150));    //4
	    pathPos.add(new Vector3f(49,0, 165));     //5
	    pathPos.add(new Vector3f(133,0,99));      //6
	    pathPos.add(new Vector3f(147,0,46));      //7
	    pathPos.add(new Vector3f(84,0,-34));      //8
	    pathPos.add(new Vector3f(116,0,-73));     //9
	    pathPos.add(new Vector3f(153,0,-114));    //10
	    pathPos.add(new Vector3f(45,0,-152));     //11
	    pathPos.add(new Vector3f(-150,0,-150));   //12
	    pathPos.add(new Vector3f(-170,0,-100));


	    // Three checkpoints, each built from four 2D corners. The first one's corner values span x
	    // -45..-28 and second components 119..180. This brackets path point //4 at (-40, 150) when
	    // the second component is compared with z.
	    ArrayList<TaskRace.Rectangle2D> checkpoints = new ArrayList<TaskRace.Rectangle2D>();
	    checkpoints.add(new TaskRace.Rectangle2D(new Vector2f(-34,124), new Vector2f(-28,178), new Vector2f(-39,180), new Vector2f(-45,119)));
	    checkpoints.add(new TaskRace.Rectangle2D(new Vector2f(109,-98), new Vector2f(122,-56), new Vector2f(111,-50), new Vector2f(94,-104)));
	    checkpoints.add(new TaskRace.Rectangle2D(new Vector2f(-204,-139), new Vector2f(-134,-138), new Vector2f(-130,-128), new Vector2f(-205,-127)));

	    // The race mission sets no sky or light. The 350 passed to taskRace matches the 350 gold
	    // promised in the description. The message before the race shows only an image, with an
	    // empty text.
	    mission(MissionKeys.C2M3_RACE) 
			.name("Catch Me If You Can")
			.missionFiles("C2M3_race")
			.pirateTrack(PirateTrack.FIGHT4)
			.description("This is a race. The fastest gets all th' honor... " +
					"ah, screw that, all the booty: 350 gold!\n\n" +
					"Be sure to take yer fastest ship.")
     		.addTask(TaskConfigFactory.
		    		   taskStartMission(new Vector3f(-160,0,-175), new Vector3f(-160,0,-175))
		    		   )
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/tutorialRace.png", "")
		    		   )
		    .addTask(TaskConfigFactory.
		    		   taskRace(350, minePos, boosterPos, pathPos, checkpoints)
		    		   )
		    .addTask(TaskConfigFactory.
				   taskWait(2)
				   )
				;

		

		// This boss mission has no start task and no briefing message; taskBossBattle is its only
		// task. The light colour carries an alpha of 0.5, the same colour later reused for the
		// final boss.
		mission(MissionKeys.C2M4BOSS_ALCHEMIST) 
			.name("The Nemesis")
			.missionFiles("C2M4_boss")
			.isBossMission(true)
			.bossName("THE ALCHEMIST")
			.sky("darkSky")
			.light(new ColorRGBA(0.8f, 1f, 0.5f, 0.5f))
			.raining(true)
			.thunder(true)
			.description("The Alchemist. Another o' me old mates." +
					" Hoist the flag, ye maggots! Victory is at hand!")
			.addTask(TaskConfigFactory.
					taskBossBattle(ShipKey.BOSS_ALCHEMIST)
	    			   )
				;
		
		// The first harbour defence passes false as the second argument to taskProtectHarbour. The
		// homefront mission below passes true with otherwise similar leading arguments.
		mission(MissionKeys.C3M1_PROTECTHARBOUR) 
			.name("Protection")
			.missionFiles("C3M1_protectHarbour")
			.sky("brightBlueSky")
			.light(ColorRGBA.White)
			.pirateTrack(PirateTrack.FIGHT2)
			.description("The people of this town are beggin' ye for help. They are under siege!")
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "Don't bother wi' the large ships! The siege ships be burnin' the town to ashes!")
		    		   )
		    .addTask(TaskConfigFactory.
		    		   taskProtectHarbour(ShipKey.SIEGE_SMALL, false, 4, 5, "BATTLE_SHIP2=1", 2, 180, new Vector3f(-201,0,137), new Vector3f(94,0,-191), new Vector3f(34,0,70), new Vector3f(101,0,6))
		    		   )
					;

		// Three escort rounds alternate with two zero-reward treasure hunts. Each hunt runs
		// between (240,0,241) and (-109,0,-119), the far end of the convoy path and its later
		// start point. So later rounds begin at -109,-119, while the first begins at -100,-110.
		// The mission reuses the harbour map files with burnTheCity(true).
		mission(MissionKeys.C3M2_PROTECTREFUGEES) 
			.name("Something Different")
			.description("Some refugees be wantin' safe escort across the sea. Even the Royal Navy be balkin' at this mission, but... " +
					"more saved wallets means more gratefulness for us. At least one ship per convoy has to escape!")
			.missionFiles("C3M1_protectHarbour")
			.sky("brightBlueSky")
			.burnTheCity(true)
			.light(ColorRGBA.White)
			.pirateTrack(PirateTrack.FIGHT3)
	 		.addTask(TaskConfigFactory.
			    		   taskStartMission(new Vector3f(-90,0,-100), new Vector3f(-90,0,-100))
			    		   )
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "Refugee: RESCUE US! Every convoy that escapes will bring you 100... no, 200... ah, what the hell, 350 gold!")
		    		   )
		    .addTask(TaskConfigFactory.
		    		   taskProtect(2, 1, 3, 350, "BRIGG2=3,BATTLE_SHIP2=1", new Vector3f(-100,0,-110), new Vector3f(136,0,-54), new Vector3f(240,0,241))
		    		   )
		    .addTask(TaskConfigFactory.
	    		   taskTreasureHunt(0, new Vector3f(-109,0,-119), 2, "BRIGG2=1",  new Vector3f(240,0,241), new Vector3f(-109,0,-119))
	    		   )
		    .addTask(TaskConfigFactory.
		    		   taskProtect(2, 1, 4, 350, "BRIGG2=1,BATTLE_SHIP2=1", new Vector3f(-109,0,-119), new Vector3f(136,0,-54), new Vector3f(240,0,241))
		    		   )
		    .addTask(TaskConfigFactory.
		    		   taskTreasureHunt(0, new Vector3f(-109,0,-119), 2, "BRIGG2=1",  new Vector3f(240,0,241), new Vector3f(-109,0,-119))
		    		   )
		    .addTask(TaskConfigFactory.
	 			   taskProtect(2, 1, 3, 350, "BATTLE_SHIP2=1", new Vector3f(-109,0,-119), new Vector3f(136,0,-54), new Vector3f(240,0,241))
					)
					;
						
		// This mission reuses the C5M1 map files but switches to the stormy water type from
		// ProcessorFilterFactory, with rain, thunder and a gray light. taskSurvive takes its
		// number first and its spawn spec second, an order unlike bringemHell.
		mission(MissionKeys.C3M3_SURVIVE) 
			.name("The Eye of the Storm")
			.description("The refugees are safe, but now we be caught in this bloody storm. We must be survivin' this madness!")
			.missionFiles("C5M1_bringemHell")
			.sky("darkSky")
			.raining(true)
			.thunder(true)
			.light(ColorRGBA.Gray)
			.pirateTrack(PirateTrack.FIGHT2)
			.waterType(ProcessorFilterFactory.WATER_TYPE_STORMY)
			.addTask(TaskConfigFactory.
		    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "SURVIVE THE STORM!")
		    		   )
	 		.addTask(TaskConfigFactory.
				   taskSurvive(150, "BRIGG2=1,BATTLE_SHIP2=1,FREGATE2=1,", 4)
				   )
					;
		
		// Unlike the other missions, taskStartMission gets two different points here, (-20,0,150)
		// and (0,0,30). The final boss mission later uses the same first point.
		mission(MissionKeys.C3M4BOSS_GHOST) 
			.name("Ye Skeletal Father")
			.missionFiles("bossGhost")
			.bossName("THE UNDEAD")
			.isBossMission(true)
			.sky("darkSky")
			.light(new ColorRGBA(0.7f, 1f, 0.7f, 1f))
			.raining(true)
			.thunder(true)
			.description("Looks like he be noticin' us. Batten down the hatches, we be facin' him now!")
			.pirateTrack(PirateTrack.FIGHT3)
    		.addTask(TaskConfigFactory.
    				 taskStartMission(new Vector3f(-20,0,150), new Vector3f(0,0,30))
    				 )
    			.addTask(TaskConfigFactory.
			    		   taskMessage("/gui/screensMission/mediumBriefingImage.png", "Thar he be! No quarter!")
			    		   )
				.addTask(TaskConfigFactory.
					taskBossBattle(ShipKey.BOSS_GHOST)
					)
					;
		
		// Three chained treasure hunts with rewards of 10, 10 and 1000. Their hunt arguments grow
		// from 2 to 4 while the battleship counts in the spawn specs rise from 1 to 3. The second
		// hunt includes the origin (0,0,0) among its points.
		mission(MissionKeys.C4M1_TREASURE) 
			.name("Daily Business")
			.missionFiles("C4M1_treasureHunt")
			.sky("brightBlueSky")
			.light(ColorRGBA.LightGray)
			.pirateTrack(PirateTrack.FIGHT4)
			.description("Three dead, two left to go. The next one we be goin' after is a religious fanatic and his eyes be everywhere." +
					" We be needin' some cash first. Fortunately we have a few maps.")
    		.addTask(TaskConfigFactory.
    				 taskStartMission(new Vector3f(-162, 0, 232), new Vector3f(-162, 0, 232))
    				 )
    		.addTask(TaskConfigFactory.
     				 taskTreasureHunt(10, new Vector3f(-100,0,-138), 2, "BATTLE_SHIP2=1,BRIGG2=3",  new Vector3f(-104,0,98), new Vector3f(-89,0,-41), new Vector3f(-130,0,-125))
     				)
    		.addTask(TaskConfigFactory.
    				 taskMessage("/gui/screensMission/mediumBriefingImage.png", "Blimey. Well... this map seems to be a joke. Let's try the other one.")
    				)
    		.addTask(TaskConfigFactory.
    				 taskTreasureHunt(10, new Vector3f(105,0,158), 3, "BATTLE_SHIP2=2,BRIGG2=3",  new Vector3f(-46,0,-153), new Vector3f(0,0,0), new Vector3f(81,0,162))
    				)
    		.addTask(TaskConfigFactory.
    				 taskMessage("/gui/screensMission/mediumBriefingImage.png", "This... is not funny.")
    				)
    		.addTask(TaskConfigFactory.
		    		 taskTreasureHunt(1000, new Vector3f(159,0,-127), 4, "BATTLE_SHIP2=3,BRIGG2=3",  new Vector3f(153,0,67), new Vector3f(101,0,-34), new Vector3f(142,0,-100))
					)
     		.addTask(TaskConfigFactory.
					 taskMessage("/gui/screensMission/mediumBriefingImage.png", "Now that's what I be callin' a treasure... and a trap. DEFEND YERSELF!")
					 )
		    .addTask(TaskConfigFactory.
		    		 taskBringemHell(10, 5, "BATTLE_SHIP2=1,BRIGG2=2,FREGATE2=3")									
					 )
	 		.addTask(TaskConfigFactory.
			   		 taskWait(1)
		  			 )
					;
		// The display name repeats the previous mission's "Daily Business"; only the map key
		// distinguishes them. No pirateTrack is set, so the default applies.
		mission(MissionKeys.C4M2_KILLENEMIES) 
			.name("Daily Business")
			.missionFiles("C4M2_killEnemies")
			.sky("brightBlueSky")
			.light(ColorRGBA.LightGray)
			.description("These be hard times. The priest's acolytes be huntin' us like a stray dog. Let's teach'em that we're a wolf, not a dog.")
			.addTask(TaskConfigFactory.
			   		 taskMessage("/gui/screensMission/mediumBriefingImage.png", "Bring it on!")
			   		 )
			.addTask(TaskConfigFactory.
			   		 taskBringemHell(50, 6, "BATTLE_SHIP2=1,BRIGG2=3,FREGATE2=3")									
					 )
   		;

		// This mission passes true as the second taskProtectHarbour argument and lists two
		// positions after 180. The chapter 3 harbour mission passed false and four positions.
		mission(MissionKeys.C4M3_PROTECTOWNHARBOUR) 
			.name("Homefront")
			.missionFiles("homeIsland")
			.sky("brightBlueSky")
			.light(ColorRGBA.White)
			.description("The Priest's disciples found our harbour! Defend it at all cost!")
			.addTask(TaskConfigFactory.
	    		   	 taskMessage("/gui/screensMission/mediumBriefingImage.png", "Concentrate yer fire on the siege ships, they be the real threat!")
	    		   	 )
		    .addTask(TaskConfigFactory.
		    		 taskProtectHarbour(ShipKey.SIEGE_SMALL, true, 3, 7, "BATTLE_SHIP2=1", 2, 180, new Vector3f(19,0,-227), new Vector3f(175,0,6))
				   	 )
			;

			
		// This boss mission reuses the chapter 1 boss map files ("C1M5_boss") but combines them
		// with the stormy water type, thunder and a dark sky for the priest fight.
		mission(MissionKeys.C4M4BOSS_PRIEST) 
			.name("Amen")
			.isBossMission(true)
			.missionFiles("C1M5_boss")
			.bossName("THE PRIEST")
			.raining(true)
			.thunder(true)
			.waterType(ProcessorFilterFactory.WATER_TYPE_STORMY)
			.light(ColorRGBA.Gray)
			.sky("darkSky")
			.pirateTrack(PirateTrack.FIGHT3)
			.description("In His Holy Name he demands revenge for... ah, who cares." +
					" I was never a follower of religion.")
			.addTask(TaskConfigFactory.
					taskBossBattle(ShipKey.BOSS_PRIEST)
					)
			;
		
		
		// Three bringemHell waves with identical first two arguments, 20 and 8, each preceded by a
		// message. Only the spawn spec changes between waves. No sky is set in this chain.
		mission(MissionKeys.C5M1_BRINGEMHELL) 
			.name("Battle Royal")
			.missionFiles("C5M1_bringemHell")
			.light(ColorRGBA.White)
			.pirateTrack(PirateTrack.FIGHT2)
			.description("The horizon is full of 'em, but I can feel it. The Black Pirate is nearby.")
			.addTask(TaskConfigFactory.
	    		   	 taskMessage("/gui/screensMission/mediumBriefingImage.png", "Wave One... Go!")
	    		   	 )
			.addTask(TaskConfigFactory.
	 				 taskBringemHell(20, 8, "BATTLE_SHIP2=1,BRIGG2=3")									
	 				)
	  		.addTask(TaskConfigFactory.
		    	   	 taskMessage("/gui/screensMission/mediumBriefingImage.png", "Wave Two!")
		    	   	 )
  			.addTask(TaskConfigFactory.
 	 				 taskBringemHell(20, 8, "BATTLE_SHIP2=1,BRIGG2=1")									
 	 				)
  			.addTask(TaskConfigFactory.
		  	   	 taskMessage("/gui/screensMission/mediumBriefingImage.png", "Countin' waves on the sea, eh? \nWAVE THREE!!!")
		  	   	 )
	   			.addTask(TaskConfigFactory.
	  	 				 taskBringemHell(20, 8, "BATTLE_SHIP2=3,FREGATE=1")						
	  	 			 	)
   		;

		// The closing mission chains two boss battles, BOSS_BLACK and then BOSS_HELL, with no
		// message between them. The single bossName is "THE BLACK PIRATE".
		mission(MissionKeys.C5M2BOSS_BLACK) 
			.name("The Black Pirates")
			.missionFiles("bossBlack")
			.isBossMission(true)
			.bossName("THE BLACK PIRATE")
			.sky("darkSky")
			.light(new ColorRGBA(0.8f, 1f, 0.5f, 0.5f))
			.raining(true)
			.thunder(true)
			.pirateTrack(PirateTrack.FIGHT3)
			.description("He be the last one o' me old mates, the leader o' the mutiny. I want to see him dead!")
    		.addTask(TaskConfigFactory.
    				 taskStartMission(new Vector3f(-20,0,150), new Vector3f(-18.4f,0,25))
    				 )
			  .addTask(TaskConfigFactory.
			    	taskMessage("/gui/screensMission/mediumBriefingImage.png", "Okay, this be the last one. Make yer stand and fight like the devil!")
			    	)
			  .addTask(TaskConfigFactory.
					  taskBossBattle(ShipKey.BOSS_BLACK)
					  )
			  .addTask(TaskConfigFactory.
					  taskBossBattle(ShipKey.BOSS_HELL)
					  )
					;
	}

	/**
	 * Creates the mission, stores it under its key and returns that same instance for
	 * configuration. Because put happens first, the map holds this object whatever the chain later
	 * returns.
	 */
	private Mission mission(MissionKeys name) {
		Mission m = new Mission(name);
		put(name, m);
		return m;
	}

}
