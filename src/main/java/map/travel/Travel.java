/*
 * Plans routes between solar systems by breadth-first search over each system's neighbor links,
 * building Waypoint chains level by level and reading the route back through their from links. A
 * Travel is configured once by a constructor with start, target, minimum security, systems to
 * avoid, mode and optional intermediate systems. compute, computeWithWaypoint or optimiseWaypoint
 * then run check and computeWithParam for each leg. When constraints apply, computeTrip reruns the
 * search without them and marks the systems where the two routes part as waypoints. The
 * computingWayPoint field is shared state that switches conditionIsOk off while computeTrip runs.
 */
package map.travel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import map.SolarSystem;
import map.Universe;

public class Travel {
	/**
	 * One ring of the breadth-first search, holding every waypoint reached with the same number of
	 * jumps from the start.
	 */
	private class Level extends ArrayList<Waypoint> {
	}

	public static final int MODE_ORDER = 0;

	public static final int MODE_SHORTER = 1;

	public static final float SECURITY_EMPIRE = 0f;

	public static final float SECURITY_HISEC = 0.5f;

	/**
	 * These are the target tests for isWhatIMLookingFor; MODE_SHORTER shares the value 1 with
	 * MODE_SOLARSYSTEM, so a shortest-route search stops on the exact target system.
	 */
	public static final int MODE_SOLARSYSTEM = 1;

	public static final int MODE_REGION = 2;

	/**
	 * Modes from MODE_GOTO_0 upward search for any system by security instead of a fixed target,
	 * so the constructors leave ssTo null in them and check skips the target test.
	 */
	public static final int MODE_GOTO_0 = 3;

	public static final int MODE_GOOUT_0 = 4;

	SolarSystem ssFrom = null;

	SolarSystem ssTo = null;

	/**
	 * The value -1 together with an empty forbidden list means unconstrained in computeWithParam;
	 * check rejects any other value in the security-seeking modes.
	 */
	float minSecurity = -1;

	int iComputeMode = MODE_SHORTER;

	Vector<SolarSystem> forbidenSolarSystem = new Vector<SolarSystem>();

	Vector<SolarSystem> orderedWayPoint = new Vector<SolarSystem>();

	Vector<SolarSystem> randomWayPoint = new Vector<SolarSystem>();

	long lMaxTime = 60;

	/**
	 * While true, travelFromTo expands every neighbor regardless of security or forbidden systems;
	 * only computeTrip sets it.
	 */
	private boolean computingWayPoint = false;

	public Travel(String from, String to, float minSecu,
			Vector<String> forbidenSolarSystemName, int computeMode,
			Universe universe) throws Exception {
		iComputeMode = computeMode;
		ssFrom = universe.getSolarSystem(from);
		if (iComputeMode < MODE_GOTO_0)
			ssTo = universe.getSolarSystem(to);
		minSecurity = minSecu;
		for (int i = 0; i < forbidenSolarSystemName.size(); i++)
			forbidenSolarSystem.add(universe
					.getSolarSystem(forbidenSolarSystemName.get(i)));
	}

	public Travel(String from, String to, float minSecu,
			Vector<String> forbidenSolarSystemName,
			Vector<String> randomWaypoint, int computeMode, Universe universe)
			throws Exception {
		iComputeMode = computeMode;
		ssFrom = universe.getSolarSystem(from);
		if (iComputeMode < MODE_GOTO_0)
			ssTo = universe.getSolarSystem(to);
		minSecurity = minSecu;
		for (int i = 0; i < forbidenSolarSystemName.size(); i++)
			forbidenSolarSystem.add(universe
					.getSolarSystem(forbidenSolarSystemName.get(i)));
		for (int i = 0; i < randomWaypoint.size(); i++)
			this.randomWayPoint.add(universe.getSolarSystem(randomWaypoint
					.get(i)));
	}

	/**
	 * Fonction qui recherche les chemins possible vérifiant les conditions
	 * 
	 * @param ssPointDeDepart
	 *            Point de départ du chemin
	 * @param ssPointDArrive
	 *            Point d'arrivé
	 * @return Un chemin
	 * @throws Exception
	 */
	private TravelResults travelFromTo(SolarSystem ssPointDeDepart,
			SolarSystem ssPointDArrive, int iMode) throws Exception {
		List<Level> trip = new ArrayList<Level>();
		List<Waypoint> finalWayPoint = new ArrayList<Waypoint>();
		Hashtable<String, SolarSystem> ssDejaTrouves = new Hashtable<String, SolarSystem>();
		Waypoint firstWayPoint = new Waypoint(ssPointDeDepart, null);
		Waypoint previousWayPoint;
		SolarSystem currentSolarSystem;
		Enumeration<SolarSystem> neighbor;
		boolean notFind = true;
		// A system is marked as found when it is first seen, not when it is expanded, so it sits
		// in one level only and the first level reaching the target gives the fewest jumps.
		ssDejaTrouves.put(ssPointDeDepart.solarSystemID + "", ssPointDeDepart);

		Level firstLevel = new Level();
		firstLevel.add(firstWayPoint);
		trip.add(firstLevel);
		int nbLevel = 0;
		int previousSize = 1;
		// Stops once a level contains a match, or after processing an empty level, when everything
		// reachable has been seen.
		while (notFind && previousSize != 0) {
			Level currentLevel = new Level();
			// nbLevel ends equal to the index of the level holding the match, which is its jump
			// count, because neighbors of the start land in level 1.
			Level previousLevel = trip.get(nbLevel++);
			previousSize = previousLevel.size();
			for (int i = 0; i < previousSize; i++) {
				previousWayPoint = previousLevel.get(i);
				neighbor = previousWayPoint.solarSystem.neighbor.elements();
				while (neighbor.hasMoreElements()) {
					currentSolarSystem = neighbor.nextElement();
					// Chaque systeme n'est visité qu'une seule fois
					if (ssDejaTrouves.get(currentSolarSystem.solarSystemID
							+ "") == null) {
						// A system that fails the conditions is still recorded here, so it is
						// never expanded and never retested from another branch.
						ssDejaTrouves.put(currentSolarSystem.solarSystemID
								+ "", currentSolarSystem);
						if (computingWayPoint || conditionIsOk(currentSolarSystem)) {
							Waypoint currentWayPoint = new Waypoint(
									currentSolarSystem, previousWayPoint);
							currentLevel.add(currentWayPoint);
							// The start itself is never tested, so a start that already matches is
							// not returned as a zero-jump route.
							if (isWhatIMLookingFor(ssPointDArrive,
									currentSolarSystem, iMode)) {
								// The rest of the current level is still scanned after a match,
								// and only the first match found is used below.
								notFind = false;
								finalWayPoint.add(currentWayPoint);
							}
						}
					}
				}
			}
			trip.add(currentLevel);
		}
		if (!notFind) {
			Waypoint awPoint = finalWayPoint.get(0);
			TravelResults MyTravel = new TravelResults();
			MyTravel.nbrJump = nbLevel;
			// Walks the from links back to the start, inserting at the front so trajet runs from
			// start to end with nbrJump + 1 entries.
			MyTravel.trajet.add(0, awPoint.solarSystem);
			while (awPoint.from != null) {
				MyTravel.trajet.add(0, awPoint.from.solarSystem);
				awPoint = awPoint.from;
			}
			return MyTravel;
		} else
			throw new Exception("Aucun chemin trouvé");
	}

	/**
	 * Finds the constrained shortest route between two fixed systems, then marks its waypoints.
	 */
	private TravelResults computeTrip(SolarSystem ssPointDeDepart,
			SolarSystem ssPointDArrive) throws Exception {
		TravelResults voyageContraint = travelFromTo(ssPointDeDepart,
				ssPointDArrive, MODE_SHORTER);
		return computeTrip(voyageContraint);
	}

	/**
	 * Compare le chemin contraint au chemin sans contrainte et ajoute les
	 * points de passage là où les deux chemins divergent.
	 * 
	 * @param voyageContraint
	 *            Voyage possédant represetant le chemin contraint
	 * @return Voyage contenant la totalité du chemin.
	 * @throws Exception
	 */
	private TravelResults computeTrip(TravelResults voyageContraint)
			throws Exception {
		SolarSystem ssTripFrom = voyageContraint.trajet.get(0);
		SolarSystem ssTripTo = voyageContraint.trajet.get(voyageContraint.nbrJump);
		// Disables the security and forbidden checks so that the searches below find unconstrained
		// shortest routes between the same endpoints.
		computingWayPoint = true;
		TravelResults voyageNonContraint = travelFromTo(ssTripFrom, ssTripTo,
				MODE_SHORTER);
		// Slides a window backwards over the constrained route. While the unconstrained search
		// between trajet[iStart] and trajet[iEnd] reproduces the same segment, iStart moves one
		// step earlier. Once it differs, the system just after iStart is stored as a waypoint and
		// becomes the new window end. Example with route A B C D E: compare C..E, then B..E; if
		// B..E differs, C is added and A..C is compared next. Waypoints are therefore added from
		// the end toward the start.
		if (!isEquivalent(voyageContraint, voyageNonContraint)) {
			int iStart = voyageContraint.nbrJump - 2;
			int iEnd = voyageContraint.nbrJump;
			SolarSystem iStartSolarSystem = null;
			SolarSystem iEndSolarSystem = null;
			do {
				iStartSolarSystem = voyageContraint.trajet.get(iStart);
				iEndSolarSystem = voyageContraint.trajet.get(iEnd);
				voyageNonContraint = travelFromTo(iStartSolarSystem,
						iEndSolarSystem, MODE_SHORTER);
				if (!isEquivalent(voyageNonContraint,
						getTravelFromTo(voyageContraint, iStart, iEnd))) {
					iEnd = iStart + 1;
					iStart = iEnd - 2;
					voyageContraint.wayPoint.add(voyageContraint.trajet
							.get(iEnd));
				} else
					iStart--;
			} while (iStart >= 0);
		}
		computingWayPoint= false;
		return voyageContraint;
	}

	/**
	 * Copies trajet entries iStart..iEnd inclusive into a new result whose jump count is iEnd -
	 * iStart; waypoints are not copied.
	 */
	private TravelResults getTravelFromTo(TravelResults voyage, int iStart,
			int iEnd) {
		TravelResults travelResults = new TravelResults();
		travelResults.nbrJump = iEnd - iStart;
		for (int i = iStart; i <= iEnd; i++)
			travelResults.trajet.add(voyage.trajet.get(i));
		return travelResults;
	}

	/**
	 * Two routes count as equivalent only with equal jump counts and the same system ID at every
	 * position, so another route of equal length counts as different.
	 */
	private boolean isEquivalent(TravelResults firstOne, TravelResults otherOne) {
		boolean result = false;
		if (firstOne.nbrJump == otherOne.nbrJump) {
			for (int i = 0; i <= firstOne.nbrJump; i++)
				if (firstOne.trajet.get(i).solarSystemID != otherOne.trajet
						.get(i).solarSystemID)
					return false;
			result = true;
		}

		return result;
	}

	/**
	 * A system passes when its security is at least minSecurity and its ID matches no forbidden
	 * system.
	 */
	private boolean conditionIsOk(SolarSystem currentSolerSystem) {
		if (currentSolerSystem.security < this.minSecurity)
			return false;
		for (int i = 0; i < this.forbidenSolarSystem.size(); i++)
			if (currentSolerSystem.solarSystemID == this.forbidenSolarSystem
					.get(i).solarSystemID)
				return false;
		return true;
	}

	private boolean isWhatIMLookingFor(SolarSystem sWhatIMLookingFor,
			SolarSystem sThing, int iMode) {
		boolean bIsIt = false;
		// MODE_REGION accepts any system in the target's region, the two security modes ignore the
		// target, and any other mode value matches nothing.
		switch (iMode) {
		case MODE_SOLARSYSTEM:
			bIsIt = sWhatIMLookingFor.solarSystemID == sThing.solarSystemID;
			break;
		case MODE_REGION:
			bIsIt = sWhatIMLookingFor.regionID == sThing.regionID;
			break;
		case MODE_GOTO_0:
			bIsIt = sThing.security <= 0;
			break;
		case MODE_GOOUT_0:
			bIsIt = sThing.security > 0;
			break;
		}
		return bIsIt;
	}

	/**
	 * Throws for a missing start, a missing target outside the security modes, endpoints that are
	 * the same object, a forbidden endpoint, a minimum security set in a security mode, an
	 * endpoint below the minimum security, or a start that already satisfies the security mode.
	 */
	private void check(SolarSystem ssFrom, SolarSystem ssTo) throws Exception {
		if (ssFrom == null)
			throw new Exception(
					"Un des points necessaire a l'execution n'est pas séléctionné");
		if (ssTo == null && iComputeMode < MODE_GOTO_0)
			throw new Exception(
					"Un des points necessaire a l'execution n'est pas séléctionné");
		if (ssFrom == ssTo)
			throw new Exception("Deux points sont identiques");
		int iforbidenSystemCount = forbidenSolarSystem.size();
		if (iforbidenSystemCount != 0)
			for (int i = 0; i < iforbidenSystemCount; i++)
				if ((ssFrom == forbidenSolarSystem.get(i))
						|| (ssTo == forbidenSolarSystem.get(i)))
					throw new Exception(
							"L'un des systemes à eviter est un des points de passage");
		if (iComputeMode > MODE_REGION && minSecurity > -1)
			throw new Exception(
					"Le niveau de sécurité séléctionné ne peut pas correspondre avec l'option 'Quitter le 0.0' ou 'Aller en 0.0'");
		if (ssFrom.security < minSecurity)
			throw new Exception(
					"Le niveau de sécurité ne correspond pas avec un des points de passage");
		if (ssTo != null && ssTo.security < minSecurity)
			throw new Exception(
					"Le niveau de sécurité ne correspond pas avec un des points de passage");
		if (iComputeMode == MODE_GOOUT_0 && ssFrom.security > 0)
			throw new Exception(
					"un des points de passage ne correspond pas le mode séléctionné");
		if (iComputeMode == MODE_GOTO_0 && ssFrom.security <= 0)
			throw new Exception(
					"un des points de passage ne correspond pas le mode séléctionné");
	}

	public TravelResults compute() throws Exception {
		check(ssFrom, ssTo);
		return computeWithParam(ssFrom, ssTo);
	}

	/**
	 * Visits the intermediate systems in list order, from the start to the first, from each to the
	 * next, then from the last to ssTo, joining the legs with append; an empty list makes get(0)
	 * throw.
	 */
	public TravelResults computeWithWaypoint() throws Exception {
		SolarSystem ss1 = randomWayPoint.get(0);
		SolarSystem ss2 = null;
		check(ssFrom, ss1);
		TravelResults trTravelResults = computeWithParam(ssFrom, ss1);

		for (int i = 1; i < randomWayPoint.size(); i++) {
			ss1 = randomWayPoint.get(i - 1);
			ss2 = randomWayPoint.get(i);
			check(ss1, ss2);
			trTravelResults.append(computeWithParam(ss1, ss2));
		}
		ss2 = randomWayPoint.get(randomWayPoint.size() - 1);
		check(ss2, ssTo);
		trTravelResults.append(computeWithParam(ss2, ssTo));
		return trTravelResults;
	}

	private TravelResults computeWithParam(SolarSystem ssFrom,
			SolarSystem ssTo) throws Exception {
		TravelResults trTravelResults = null;
		// With no security limit and no forbidden systems the plain search is already the shortest
		// route and no waypoints are marked; the other modes always go through computeTrip.
		if (iComputeMode == MODE_SHORTER) {
			if (minSecurity == -1 && forbidenSolarSystem.size() == 0)
				trTravelResults = travelFromTo(ssFrom, ssTo, iComputeMode);
			else
				trTravelResults = computeTrip(ssFrom, ssTo);
		} else {
			trTravelResults = travelFromTo(ssFrom, ssTo, iComputeMode);
			trTravelResults = computeTrip(trTravelResults);
		}
		return trTravelResults;
	}

	/**
	 * Calcule l'ordre de passage optimal par les points de passage.
	 * 
	 * @return Le chemin complet
	 * @throws Exception
	 */
	public TravelResults optimiseWaypoint() throws Exception {
		// For n intermediate systems this runs n + n(n-1)/2 searches, plus n more when ssTo is
		// set; each leg's jump count feeds the Optimizer and each route is kept for assembly.
		Vector<TravelResults> trTravelResultsFromVector = new Vector<TravelResults>();
		Vector<TravelResults> trTravelResultsWaypointVector = new Vector<TravelResults>();
		Vector<TravelResults> trTravelResultsToVector = null;

		int[][] waypoint = new int[randomWayPoint.size()][randomWayPoint.size()];
		int[][] table = new int[randomWayPoint.size()][randomWayPoint.size()];
		long lStart = new Date().getTime();
		int[] fromWaypoint = new int[randomWayPoint.size()];

		for (int i = 0; i < randomWayPoint.size(); i++) {
				TravelResults trTravelResults = computeWithParam(ssFrom,
						randomWayPoint.get(i));
				fromWaypoint[i] = trTravelResults.nbrJump;
				trTravelResultsFromVector.add(trTravelResults);
		}
		int iPosition = 0;
		for (int i = 0; i < randomWayPoint.size()-1; i++) {
			// Only pairs with i < j are searched, and table maps both orders of a pair to its
			// index in trTravelResultsWaypointVector; for three systems, (0,1) gives 0, (0,2)
			// gives 1 and (1,2) gives 2.
			for (int j = i+1; j < randomWayPoint.size(); j++) {
				TravelResults trTravelResults = computeWithParam(
						randomWayPoint.get(i), randomWayPoint.get(j));
				table[i][j] = iPosition++;
				table[j][i] = table[i][j];
						
				waypoint[i][j] = trTravelResults.nbrJump;
				waypoint[j][i] = waypoint[i][j];
				trTravelResultsWaypointVector.add(trTravelResults);
			}
		}
		int[] waypointTo = new int[randomWayPoint.size()];
		if (ssTo != null) {
			trTravelResultsToVector = new Vector<TravelResults>();
			for (int i = 0; i < randomWayPoint.size(); i++) {
				TravelResults trTravelResults = computeWithParam(
						randomWayPoint.get(i), ssTo);
				waypointTo[i] = trTravelResults.nbrJump;
				trTravelResultsToVector.add(trTravelResults);
			}
		}
		long lEnd = new Date().getTime();
		System.out.println("Temps de calcul : " + (lEnd - lStart));

		// On à toues les infos requise, on continu


		//Lancement de l'optimetion
		int [] iTrajet = new int [randomWayPoint.size()];
		for (int i=0;i<randomWayPoint.size();i++)
			iTrajet[i]=i;
		lStart = new Date().getTime();
		int[][] resultat = null;
		// Above 11 intermediate systems computePseudoGenetic is used, otherwise
		// computePermutation; in both cases row 0 of the result is read as the visiting order of
		// system indices.
		if (randomWayPoint.size() > 11){
			Optimizer optimize = new Optimizer(waypoint, fromWaypoint, waypointTo);
			resultat= optimize.computePseudoGenetic(-1L);
		}
		else{
			Optimizer optimize = new Optimizer(waypoint, fromWaypoint, waypointTo);
			resultat = optimize.computePermutation();
		}
		
		
		TravelResults trResult = new TravelResults();
		trResult.append(trTravelResultsFromVector.get(resultat[0][0]));
		for (int i=1;i<waypoint.length;i++){
			// Pair routes are stored running from i to j with i < j; when the order visits j
			// first, append finds the joining system at the route's end and reverses the route.
			trResult.append(trTravelResultsWaypointVector.get(table[resultat[0][i-1]][resultat[0][i]]));
		}
		// Without ssTo the route ends at the last intermediate system.
		if (trTravelResultsToVector != null)
			trResult.append(trTravelResultsToVector.get(resultat[0][resultat[0].length-1]));

		return trResult;
	}
}
