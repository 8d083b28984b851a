package map;

import java.util.Vector;

/**
 * A solar system of the map, with the systems one jump away.
 */
public class SolarSystem {
	public int solarSystemID;

	public String solarSystemName;

	public int regionID;

	public float security;

	/**
	 * Kept in the map file's order: the route search breaks ties in that order.
	 */
	public Vector<SolarSystem> neighbor = new Vector<SolarSystem>();

	public SolarSystem(int id, String name, int region, float secu) {
		solarSystemID = id;
		solarSystemName = name;
		regionID = region;
		security = secu;
	}
}
