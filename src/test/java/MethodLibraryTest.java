/*
 * Unit tests for the MethodLibrary helpers: adjacency counting across genomes, extra-edge counting
 * over common genes, unsigned gene content, string splitting and copy-suffix removal, and mean
 * with sample standard deviation. Each test builds small genomes inline through genome() and
 * checks exact results.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MethodLibraryTest {

	MethodLibrary ml = new MethodLibrary();

	static GenomeInString genome(String... chrs) {
		return new GenomeInString(chrs);
	}

	@Test
	public void countAdjCountsEachGenomeAndTheirUnion() {
		// 1h-2t is shared; "-3" joins 2h to 3h; the chromosome break leaves 3 and 4 unjoined
		GenomeInString[] genomes = {genome("1 2 3 4"), genome("1 2 -3", "4")};
		// Genome 1 joins 1h-2t, 2h-3t and 3h-4t for 3; genome 2 joins 1h-2t and 2h-3h for 2; their
		// union holds 4 distinct adjacencies.
		assertArrayEquals(new int[]{3, 2, 4}, ml.countAdj(genomes));
		// a gene held only as copies 2a/2b still counts as gene 2
		assertArrayEquals(new int[]{2, 2, 3}, ml.countAdj(new GenomeInString[]{genome("1 2a 3"), genome("1 2b -3")}));
	}

	@Test
	public void countExtraEdgeKeepsCommonGenesOnly() {
		// 5 and 6 drop out: "1 2 3 4" against "1 3 2 4"
		assertEquals(3, ml.countExtraEdge("1 2 3 4 5", "1 3 2 4 6"));
		// the copy 2a lines up with 2: "1 2 3" against "2a 1 3", with 5 dropped
		assertEquals(2, ml.countExtraEdge("1 2 3", "2a 1 5 3"));
		// Reversing the whole genome keeps every adjacency, so there is no extra edge.
		assertEquals(0, ml.countExtraEdge("1 2 3", "-3 -2 -1"));
	}

	@Test
	public void geneContentHoldsEachGeneOnceWithoutSign() {
		assertEquals("  1  2  3  4", ml.getGeneContent(new GenomeInString[]{genome("1 -2", "3"), genome("-3 2 4")}));
		assertEquals("  1  2  3", ml.getGeneContent(new GenomeInString[]{genome("1 -2a 3 2b")}));
		assertEquals("  1  2  5", ml.getGeneContentFI(new String[]{"1 -2", "-1 5"}));
	}

	@Test
	public void parsing() {
		assertArrayEquals(new String[]{"1", "-2", "3"}, ml.splitBS("  1   -2 3 "));
		assertArrayEquals(new String[]{"1 2", "3", "4"}, ml.splitByDoubleLine("1 2||3||4"));
		// A trailing separator adds no empty last element.
		assertArrayEquals(new String[]{"1 2", "3"}, ml.splitByDoubleLine("1 2||3||"));
		assertArrayEquals(new String[]{"1", "2", "3"}, ml.splitByOneLine("1|2|3"));
		assertArrayEquals(new String[]{"1", "2"}, ml.splitByOneLine("1|2|"));
		assertArrayEquals(new String[]{"  1  -2  3", "  4"}, ml.removeAorB(new String[]{"1a -2b 3", "4"}));
		assertFalse(ml.notInList("2", new String[]{"1", "2", null}));
		// A null entry ends the search, so a gene placed after it is reported as absent.
		assertTrue(ml.notInList("3", new String[]{"1", null, "3"}));
		assertTrue(ml.notInList("4", new String[]{"1", "2"}));
		assertEquals(5, ml.countGeneNumber(new String[]{"1 -2 3", " 4  5 "}));
	}

	@Test
	public void averageAndSampleStd() {
		assertEquals(5.0, ml.average(new int[]{2, 4, 4, 4, 5, 5, 7, 9}), 1e-9);
		// Squared deviations from the mean 5 sum to 32 and are divided by n-1 = 7, so this is the
		// sample form.
		assertEquals(Math.sqrt(32.0 / 7), ml.std(new int[]{2, 4, 4, 4, 5, 5, 7, 9}), 1e-9);
		assertEquals(2.5, ml.average(new double[]{1.5, 3.5}), 1e-9);
		assertEquals(Math.sqrt(2), ml.std(new double[]{1.5, 3.5}), 1e-9);
	}
}
