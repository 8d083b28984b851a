import java.util.Arrays;
import java.util.Vector;

import map.SolarSystem;
import map.Universe;
import map.travel.Travel;
import map.travel.TravelResults;

/**
 * Prints the shortest route from FROM to TO, or with SYSTEMs the best order through them.
 * Usage: java -cp target/classes example/RouteExample.java MAPFILE FROM TO [SYSTEM...]
 */
public class RouteExample {
	public static void main(String[] args) {
		try {
			Universe universe = new Universe(args[0]);
			Vector<String> systems = new Vector<String>(Arrays.asList(args).subList(3, args.length));
			TravelResults result;
			if (systems.size() == 0)
				result = new Travel(args[1], args[2], -1, new Vector<String>(),
						Travel.MODE_SHORTER, universe).compute();
			else
				result = new Travel(args[1], args[2], -1, new Vector<String>(), systems,
						Travel.MODE_SHORTER, universe).optimiseWaypoint();
			System.out.println("Jumps: " + result.nbrJump);
			System.out.print("Route:");
			for (SolarSystem ss : result.trajet)
				System.out.print(" " + ss.solarSystemName);
			System.out.print("\nWaypoints:");
			for (SolarSystem ss : result.wayPoint)
				System.out.print(" " + ss.solarSystemName);
			System.out.println();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
