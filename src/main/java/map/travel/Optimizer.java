package map.travel;

import java.util.Date;
import java.util.Random;

/**
 * Finds the cheapest order through the intermediate systems. The cost of an order is the jumps
 * from the start to its first system, between its systems, and from its last system to the
 * destination.
 */
public class Optimizer {
	/**
	 * Generations with no improvement after which computePseudoGenetic stops.
	 */
	static final int MAX_STALE_GENERATION = 2000;

	static final int POPULATION_SIZE = 30;

	int[][] waypoint;

	int[] fromWaypoint;

	int[] waypointTo;

	int[] best;

	int bestCost;

	Random random = new Random();

	public Optimizer(int[][] waypoint, int[] fromWaypoint, int[] waypointTo) {
		this.waypoint = waypoint;
		this.fromWaypoint = fromWaypoint;
		this.waypointTo = waypointTo;
	}

	int cost(int[] order) {
		int c = fromWaypoint[order[0]] + waypointTo[order[order.length - 1]];
		for (int k = 1; k < order.length; k++)
			c += waypoint[order[k - 1]][order[k]];
		return c;
	}

	/**
	 * Tries every order.
	 * 
	 * @return a cheapest order as row 0
	 */
	public int[][] computePermutation() {
		int[] order = new int[fromWaypoint.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		best = order.clone();
		bestCost = cost(best);
		permute(order, 0, 0);
		return new int[][] { best };
	}

	/**
	 * Fixes position k with each remaining system in turn; a prefix costing as much as the best
	 * order so far is not pursued, since no cost is negative.
	 */
	private void permute(int[] order, int k, int prefixCost) {
		if (k == order.length) {
			int c = prefixCost + waypointTo[order[k - 1]];
			if (c < bestCost) {
				bestCost = c;
				best = order.clone();
			}
			return;
		}
		for (int i = k; i < order.length; i++) {
			swap(order, k, i);
			int c = prefixCost
					+ (k == 0 ? fromWaypoint[order[0]] : waypoint[order[k - 1]][order[k]]);
			if (c < bestCost)
				permute(order, k + 1, c);
			swap(order, k, i);
		}
	}

	private static void swap(int[] order, int i, int j) {
		int temp = order[i];
		order[i] = order[j];
		order[j] = temp;
	}

	/**
	 * Evolves a population of orders: each one is mutated and the mutant replaces it when it costs
	 * no more; then the worst order is replaced by the best.
	 * 
	 * @param lMaxTime
	 *            time limit in milliseconds; -1 for none, the search then stopping after
	 *            MAX_STALE_GENERATION generations with no improvement
	 * @return the best order found as row 0
	 */
	public int[][] computePseudoGenetic(long lMaxTime) {
		long lStart = new Date().getTime();
		int[][] population = new int[POPULATION_SIZE][];
		int[] populationCost = new int[POPULATION_SIZE];
		for (int p = 0; p < POPULATION_SIZE; p++) {
			population[p] = shuffle();
			populationCost[p] = cost(population[p]);
			if (p == 0 || populationCost[p] < bestCost) {
				best = population[p].clone();
				bestCost = populationCost[p];
			}
		}
		int staleGeneration = 0;
		while (staleGeneration < MAX_STALE_GENERATION
				&& (lMaxTime == -1 || new Date().getTime() - lStart < lMaxTime)) {
			staleGeneration++;
			int worst = 0;
			for (int p = 0; p < POPULATION_SIZE; p++) {
				int[] child = mutate(population[p]);
				int c = cost(child);
				if (c <= populationCost[p]) {
					population[p] = child;
					populationCost[p] = c;
				}
				if (c < bestCost) {
					best = child.clone();
					bestCost = c;
					staleGeneration = 0;
				}
				if (populationCost[p] > populationCost[worst])
					worst = p;
			}
			population[worst] = best.clone();
			populationCost[worst] = bestCost;
		}
		return new int[][] { best };
	}

	private int[] shuffle() {
		int[] order = new int[fromWaypoint.length];
		for (int i = 0; i < order.length; i++) {
			int j = random.nextInt(i + 1);
			order[i] = order[j];
			order[j] = i;
		}
		return order;
	}

	/**
	 * Reverses a stretch of the order, or moves one system elsewhere.
	 */
	private int[] mutate(int[] order) {
		int[] child = order.clone();
		int i = random.nextInt(child.length);
		int j = random.nextInt(child.length);
		if (random.nextBoolean()) {
			for (int a = Math.min(i, j), b = Math.max(i, j); a < b; a++, b--)
				swap(child, a, b);
		} else {
			int moved = child[i];
			if (i < j)
				System.arraycopy(child, i + 1, child, i, j - i);
			else
				System.arraycopy(child, j, child, j + 1, i - j);
			child[j] = moved;
		}
		return child;
	}
}
