import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// root "1 2 3 4": nodes 1t=0 1h=1 2t=2 2h=3 3t=4 3h=5 4t=6 4h=7
public class EdgeForMWMTest {

	/**
	 * Each string becomes a one-chromosome genome. With no arguments the set is empty, which is
	 * enough where only the root content is used.
	 */
	static GenomeInString[] leaves(String... genomes) {
		GenomeInString[] result = new GenomeInString[genomes.length];
		for (int i = 0 ; i < genomes.length ; i++){
			result[i] = new GenomeInString(new String[]{genomes[i]});
		}
		return result;
	}

	@Test
	public void getMWMInputJoinsGeneEndsWithinTheWindow() {
		EdgeForMWM e = new EdgeForMWM(leaves(), "  1  2  3  4");
		// 9 is outside the root content, -2a is the reversed copy a of 2
		byte[][] m = e.getMWMInput(new String[]{"1 9 -2a 3", "4"}, 1);
		assertEquals(1, m[1][3]); // 1h-2h
		assertEquals(1, m[3][1]);
		assertEquals(1, m[2][4]); // 2t-3t
		assertEquals(0, m[1][4]); // 1h-3t lies outside window 1
		assertEquals(0, m[5][6]); // no adjacency across chromosomes
		// With window 2, genes two places apart are joined too.
		assertEquals(1, e.getMWMInput(new String[]{"1 9 -2a 3"}, 2)[1][4]);
	}

	@Test
	public void getMWMInput1MarksUnjoinedNodesOfTheChosenLeaves() {
		EdgeForMWM e = new EdgeForMWM(leaves("1 2 3", "1 3 2"), "  1  2  3");
		byte[][] m = e.getMWMInput1(new int[]{1}, 1);
		assertEquals(1, m[1][4]); // 1h-3t
		assertEquals(1, m[5][2]); // 3h-2t
		assertEquals(-1, m[1][2]); // 1h and 2t both joined in genome 2, not to each other
		assertEquals(0, m[0][1]); // 1t is joined to nothing
		// Adding leaf 0 brings in its adjacency 1h-2t.
		m = e.getMWMInput1(new int[]{1, 0}, 1);
		assertEquals(1, m[1][2]); // genome 1 holds 1h-2t
		assertEquals(1, m[1][4]);
	}

	@Test
	public void getASetOfEdgeCountsGenesCloserThanMaxGap() {
		EdgeForMWM e = new EdgeForMWM(leaves(), "  1  2  3", new int[]{1}, 3, 0);
		e.getMWMInput(new String[0], 1);
		int[][] m = e.getASetOfEdge(new String[]{"1 9 -2 8 7 3"});
		// The positions are 1 at 0, -2 at 2 and 3 at 5, so 1-2 is 2 apart and 2-3 is 3 apart. The
		// gap has to be below 3 to count.
		assertEquals(1, m[1][3]); // 1h-2h: two positions apart, 9 skipped
		assertEquals(1, m[3][1]);
		assertEquals(0, m[2][4]); // 2t-3t: three positions apart
	}

	@Test
	public void reorderGeneContentIsASeededPermutation() {
		String root = "  1  2  3  4  5  6  7  8  9  10";
		EdgeForMWM e1 = new EdgeForMWM(leaves(), root);
		EdgeForMWM e2 = new EdgeForMWM(leaves(), root);
		// The same seed on two instances gives the same order.
		e1.reorderGeneContent(7);
		e2.reorderGeneContent(7);
		assertEquals(e1.rootGeneContent, e2.rootGeneContent);
		String[] genes = e1.splitBS(e1.rootGeneContent);
		assertNotEquals(Arrays.asList(e1.splitBS(root)), Arrays.asList(genes));
		// The sort is numeric, since a string sort would put 10 before 2.
		Arrays.sort(genes, (a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		assertArrayEquals(e1.splitBS(root), genes);
	}

	@Test
	public void definition3BacksAnAdjacencyThroughItsNeighbours() {
		EdgeForMWM e = new EdgeForMWM(leaves(), "  1  2  3  4");
		// All four matrices come from the same instance and root.
		byte[][] m1 = e.getMWMInput(new String[]{"1 2", "4 3"}, 1);
		byte[][] m2 = e.getMWMInput(new String[]{"1 3", "4 2"}, 1);
		byte[][] m3 = e.getMWMInput(new String[]{"4 3"}, 1);
		byte[][] none = e.getMWMInput(new String[]{"3 4"}, 1);
		// 1h-2t only in m1; in m2 1h joins 3t and 2t joins 4h, and 4h-3t is in m1 and m3
		assertTrue(e.definition3(1, 2, m1, m2, m3));
		assertTrue(e.definition3(1, 2, m3, m2, m1)); // the same held by the third matrix
		assertFalse(e.definition3(1, 2, m1, m2, none));
		// Node 4 is 3t and node 7 is 4h.
		assertFalse(e.definition3(4, 7, m1, m2, m3)); // 4h-3t is held by two matrices
	}
}
