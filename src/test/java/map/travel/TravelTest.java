/*
 * JUnit tests that load data/map.csv and drive Travel searches over it, either through the compute
 * helper or by building a Travel with intermediate systems and calling computeWithWaypoint or
 * optimiseWaypoint. Most checks turn the resulting route and waypoint lists into space-joined
 * names and compare them, with the jump count, to exact expected values. The expectations depend
 * on this particular map file.
 */
package map.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import map.SolarSystem;
import map.Universe;

public class TravelTest {
	Universe universe;

	Vector<String> none = new Vector<String>();

	/**
	 * JUnit builds a new instance for each test method, so the map is read again for every test;
	 * the relative path requires the working directory to be the project root.
	 */
	public TravelTest() throws Exception {
		universe = new Universe("data/map.csv");
	}

	static Vector<String> names(String... names) {
		return new Vector<String>(Arrays.asList(names));
	}

	/**
	 * Puts a space only between names, so an empty list gives "", which is what the tests expect
	 * when there are no waypoints; for example, [Aubel, Garnet] gives "Aubel Garnet".
	 */
	static String text(List<SolarSystem> systems) {
		StringBuilder sb = new StringBuilder();
		for (SolarSystem ss : systems)
			sb.append(sb.length() == 0 ? "" : " ").append(ss.solarSystemName);
		return sb.toString();
	}

	static void assertRoute(int jumps, String trajet, String wayPoint, TravelResults result) {
		assertEquals(jumps, result.nbrJump);
		assertEquals(trajet, text(result.trajet));
		assertEquals(wayPoint, text(result.wayPoint));
	}

	/**
	 * Uses the Travel constructor that takes no intermediate systems.
	 */
	TravelResults compute(String from, String to, float minSecu, Vector<String> avoided, int mode)
			throws Exception {
		return new Travel(from, to, minSecu, avoided, mode, universe).compute();
	}

	@Test
	public void shortest() throws Exception {
		assertRoute(8, "Aubel Garnet Calmet Hollin Jarre Kerrin Morvan Nessel Orbec", "",
				compute("Aubel", "Orbec", -1, none, Travel.MODE_SHORTER));
	}

	@Test
	public void minimumSecurityAndAvoidedSystems() throws Exception {
		float hisec = Travel.SECURITY_HISEC;
		// With the high-security minimum, the expected route takes 5 jumps through Brisse and
		// Dorne.
		assertRoute(5, "Aubel Brisse Calmet Dorne Eskel Fauve", "Dorne Brisse",
				compute("Aubel", "Fauve", hisec, none, Travel.MODE_SHORTER));
		assertRoute(2, "Aubel Brisse Calmet", "Brisse",
				compute("Aubel", "Calmet", hisec, none, Travel.MODE_SHORTER));
		assertRoute(3, "Calmet Dorne Eskel Fauve", "Dorne",
				compute("Calmet", "Fauve", hisec, none, Travel.MODE_SHORTER));
		assertRoute(7, "Aubel Garnet Calmet Hollin Fauve Isard Lorne Kerrin", "Lorne",
				compute("Aubel", "Kerrin", -1, names("Jarre"), Travel.MODE_SHORTER));
	}

	@Test
	public void nearestSystemOfRegion() throws Exception {
		// The route list starts with the origin at index 0, so index 5 is the system reached after
		// 5 jumps.
		TravelResults result = compute("Aubel", "Orbec", -1, none, Travel.MODE_REGION);
		assertEquals(5, result.nbrJump);
		assertEquals("Kerrin", result.trajet.get(5).solarSystemName);
	}

	@Test
	public void intoZeroZero() throws Exception {
		TravelResults result = compute("Aubel", null, -1, none, Travel.MODE_GOTO_0);
		assertEquals(5, result.nbrJump);
		assertEquals("Kerrin", result.trajet.get(5).solarSystemName);
	}

	@Test
	public void outOfZeroZero() throws Exception {
		assertRoute(4, "Orbec Nessel Morvan Lorne Isard", "",
				compute("Orbec", null, -1, none, Travel.MODE_GOOUT_0));
	}

	@Test
	public void throughSystemsInOrder() throws Exception {
		// computeWithWaypoint is expected to keep the given order: the waypoints come back as
		// Kerrin Calmet Brisse, at a cost of 16 jumps.
		TravelResults result = new Travel("Aubel", "Orbec", -1, none,
				names("Kerrin", "Calmet", "Brisse"), Travel.MODE_SHORTER, universe)
				.computeWithWaypoint();
		assertEquals(16, result.nbrJump);
		assertEquals("Kerrin Calmet Brisse", text(result.wayPoint));
	}

	@Test
	public void bestOrder() throws Exception {
		// The destination is empty and Orbec is one of the systems; the expected route still ends
		// at Orbec, with the other three reordered to Brisse Calmet Kerrin.
		assertRoute(8, "Aubel Brisse Calmet Hollin Jarre Kerrin Morvan Nessel Orbec",
				"Brisse Calmet Kerrin",
				new Travel("Aubel", "", -1, none, names("Orbec", "Calmet", "Kerrin", "Brisse"),
						Travel.MODE_SHORTER, universe).optimiseWaypoint());
		Vector<String> others = names("Brisse", "Calmet", "Dorne", "Eskel", "Fauve", "Garnet",
				"Hollin", "Isard", "Jarre", "Kerrin", "Lorne", "Morvan", "Nessel");
		TravelResults result = new Travel("Aubel", "Orbec", -1, none, others,
				Travel.MODE_SHORTER, universe).optimiseWaypoint();
		// 15 jumps give 16 route entries, origin included; the loop only checks that every listed
		// system appears somewhere in the route.
		assertEquals(15, result.nbrJump);
		assertEquals(16, result.trajet.size());
		for (String name : others)
			assertTrue(name, result.trajet.contains(universe.getSolarSystem(name)));
	}

	void assertRefused(String message, final String from, final String to, final float minSecu,
			final Vector<String> avoided, final int mode) {
		// The parameters are final so the lambda can capture them. The message must match
		// character for character, accents included.
		Exception e = assertThrows(Exception.class, () -> compute(from, to, minSecu, avoided, mode));
		assertEquals(message, e.getMessage());
	}

	@Test
	public void inputChecks() {
		assertRefused("Un des points necessaire a l'execution n'est pas séléctionné", "Aubel",
				"Nowhere", -1, none, Travel.MODE_SHORTER);
		assertRefused("Deux points sont identiques", "Aubel", "Aubel", -1, none,
				Travel.MODE_SHORTER);
		assertRefused("L'un des systemes à eviter est un des points de passage", "Aubel",
				"Calmet", -1, names("Calmet"), Travel.MODE_SHORTER);
		assertRefused("Le niveau de sécurité séléctionné ne peut pas correspondre avec l'option "
				+ "'Quitter le 0.0' ou 'Aller en 0.0'", "Aubel", null, Travel.SECURITY_EMPIRE,
				none, Travel.MODE_GOTO_0);
		assertRefused("Le niveau de sécurité ne correspond pas avec un des points de passage",
				"Garnet", "Aubel", Travel.SECURITY_HISEC, none, Travel.MODE_SHORTER);
		assertRefused("un des points de passage ne correspond pas le mode séléctionné", "Aubel",
				null, -1, none, Travel.MODE_GOOUT_0);
		// With Calmet avoided, this map is expected to leave no route from Aubel to Fauve.
		assertRefused("Aucun chemin trouvé", "Aubel", "Fauve", -1, names("Calmet"),
				Travel.MODE_SHORTER);
	}
}
