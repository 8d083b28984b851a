/*
 * Holds one route as the ordered systems of trajet, its jump count and the systems marked as
 * waypoints, and joins routes end to end through append.
 */
package map.travel;

import java.util.ArrayList;
import java.util.List;

import map.SolarSystem;

public class TravelResults {
	public int nbrJump = 0;

	public List<SolarSystem> trajet = new ArrayList<SolarSystem>();
	
	public List<SolarSystem> wayPoint = new ArrayList<SolarSystem>();

	public TravelResults() {

	}

	/**
	 * Joins a leg whose first or last system is the same object as this route's last system,
	 * dropping the duplicate and recording it as a waypoint. A leg ending there is reversed first,
	 * while zero-jump legs and legs touching neither way are ignored.
	 */
	public void append(TravelResults trTravelToAdd) {
		if (trTravelToAdd.nbrJump != 0) {
			if (trajet.size() == 0) {

				nbrJump += trTravelToAdd.nbrJump;
				trajet.addAll(trTravelToAdd.trajet);
				wayPoint.addAll(trTravelToAdd.wayPoint);
			} else if (trajet.get(trajet.size() - 1) == trTravelToAdd.trajet
					.get(0)) {
				nbrJump += trTravelToAdd.nbrJump;
				wayPoint.add(trajet.get(trajet.size() - 1));
				trajet.remove(trajet.size() - 1);
				trajet.addAll(trTravelToAdd.trajet);
				wayPoint.addAll(trTravelToAdd.wayPoint);
			} else if (trajet.get(trajet.size() - 1) == trTravelToAdd.trajet
					.get(trTravelToAdd.trajet.size() - 1)) {
				nbrJump += trTravelToAdd.nbrJump;
				trTravelToAdd.reverse();
				wayPoint.add(trajet.get(trajet.size() - 1));
				trajet.remove(trajet.size() - 1);
				trajet.addAll(trTravelToAdd.trajet);
				wayPoint.addAll(trTravelToAdd.wayPoint);
			}
		}
	}

	public void reverse() {
		List<SolarSystem> temp = new ArrayList<SolarSystem>();
		for (int i = 0; i < trajet.size(); i++)
			temp.add(0, trajet.get(i));
		trajet = temp;
	}
}
