package de.talneBex.pirateHell.data;

import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.state.MissionState;

public class TestMissionConfigCreation {

	public static void main(String[] args) {
		Missions missions = new Missions();
		Mission bla = missions.get(MissionKeys.C1M2_FOURISLANDS);
		System.out.println(bla);
		new MissionState().createTaskList(new MissionData(), bla._tasks);
	}

}
