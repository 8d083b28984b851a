package map;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The map read from a text file, a record a line, fields split by ';': a system is
 * solarSystemID;solarSystemName;regionID;security, a jump is fromID;toID. Systems come before
 * jumps.
 */
public class Universe {
	Hashtable<String, SolarSystem> solarSystemByID = new Hashtable<String, SolarSystem>();

	Hashtable<String, SolarSystem> solarSystemByName = new Hashtable<String, SolarSystem>();

	public Universe(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] field = line.split(";");
				if (field.length == 4) {
					SolarSystem ss = new SolarSystem(Integer.parseInt(field[0]),
							field[1], Integer.parseInt(field[2]),
							Float.parseFloat(field[3]));
					solarSystemByID.put(field[0], ss);
					solarSystemByName.put(field[1], ss);
				} else if (field.length == 2) {
					SolarSystem ssFrom = solarSystemByID.get(field[0]);
					SolarSystem ssTo = solarSystemByID.get(field[1]);
					ssFrom.neighbor.add(ssTo);
					ssTo.neighbor.add(ssFrom);
				}
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * @return the system of that name, or null when the map has none
	 */
	public SolarSystem getSolarSystem(String name) {
		return solarSystemByName.get(name);
	}
}
