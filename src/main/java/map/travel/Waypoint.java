/*
 * One node of the breadth-first search: a system plus the waypoint it was reached from, which is
 * null for the start.
 */
package map.travel;

import java.util.List;

import map.SolarSystem;

public class Waypoint {
	Waypoint from = null;

	SolarSystem solarSystem = null;

	List<Waypoint> to = null;

	public Waypoint(SolarSystem pSolarSystem, Waypoint pFrom) {
		solarSystem = pSolarSystem;
		from = pFrom;
	}
}
