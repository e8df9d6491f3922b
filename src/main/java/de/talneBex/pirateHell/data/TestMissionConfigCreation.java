/*
 * Debug entry point that loads the Missions table, prints the C1M2_FOURISLANDS mission and builds
 * its task list with fresh MissionData.
 */
package de.talneBex.pirateHell.data;

import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.state.MissionState;

public class TestMissionConfigCreation {

	public static void main(String[] args) {
		Missions missions = new Missions();
		Mission mission = missions.get(MissionKeys.C1M2_FOURISLANDS);
		System.out.println(mission);
		new MissionState().createTaskList(new MissionData(), mission._tasks);
	}

}
