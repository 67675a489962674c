import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.python.util.PythonInterpreter;

// jobs 1, 2 and 3: the MWM scripts, written in the working directory (target/) beside a copy of stubs/mwmatching.py
public class MWMScriptTest {

	@BeforeClass
	public static void copyMatchingCode() throws Exception {
		// The generated scripts are run from the working directory, so the matching code is copied
		// there first. REPLACE_EXISTING lets reruns overwrite it.
		Files.copy(Paths.get(System.getProperty("basedir"), "stubs", "mwmatching.py"), Paths.get("mwmatching.py"), StandardCopyOption.REPLACE_EXISTING);
	}

	// genome 1: "1 2 3"; genome 2: copies 1a 2a and 1b 2b, so 1h-2t twice, 2h-3t once, 2h-4h once
	static String twoGenomeScript(String name) throws Exception {
		GenomeInString[] genomes = new GenomeInString[2];
		genomes[0] = new GenomeInString(new String[]{"1 2 3"});
		// The -4 presents its head after 2b, which gives 2h-4h, nodes 3 and 7.
		genomes[1] = new GenomeInString(new String[]{"1a 2a 3", "1b 2b -4"});
		new MethodLibrary().getMWMInput(genomes, name);
		return new String(Files.readAllBytes(Paths.get(name)));
	}

	@Test
	public void programWritesEdgesThatTwoGroupsShare() throws Exception {
		// tree node 1 groups genome 3 | genome 2 | genomes 1, 4, 5, 6
		String[] genomes = {"1 2", "1 2", "7 8", "20 21", "22 23", "24 25"};
		StringBuilder input = new StringBuilder("six genomes\nname\tsource\tchromosomes\n");
		for (int i = 0 ; i < genomes.length ; i++){
			// Each genome takes a name/source/chromosome-count line, then a chromosome name line,
			// then its genes.
			input.append("G" + (i + 1) + "\ttest\t1\nchr1\n" + genomes[i] + "\n");
		}
		Files.write(Paths.get("6genomes.txt"), input.toString().getBytes());

		TestMWMInputTreeNode.main(new String[0]);

		String script = new String(Files.readAllBytes(Paths.get("mwmInputW10TreeNode1.py")));
		String call = script.substring(script.indexOf("maxWeightMatching([ "));
		assertTrue(call.contains("(1,2,202),")); // 1h-2t: 101 in genome 2's group, 101 in genome 1's
		assertFalse(call.contains("(13,14,")); // 7h-8t: genome 3's group only
		assertTrue(script.contains("def maxWeightMatching"));
	}

	@Test
	public void libraryScriptWeighsSecondGenomeOnceOrTwice() throws Exception {
		String script = twoGenomeScript("twoGenomes.py");
		assertTrue(script.startsWith("\"\"\"\n  1  2  3  4\n"));
		// 1h-2t weighs 1 from genome 1 plus 2 from genome 2. 2h-3t weighs 1 plus 1.
		assertTrue(script.contains("maxWeightMatching([ (1,2,3),(3,4,2),(3,7,1),])"));
		assertTrue(script.contains("totalNumberOfEdge 3"));
	}

	@Test
	public void generatedScriptPrintsTheMatching() throws Exception {
		twoGenomeScript("runMe.py");
		StringWriter out = new StringWriter();
		PythonInterpreter python = new PythonInterpreter();
		python.setOut(out);
		python.execfile("runMe.py");
		String[] lines = out.toString().split("\n");
		// The first line gives each node's mate, or -1 where the node is unmatched. 3-4, with
		// weight 2, wins over 3-7, with weight 1.
		assertEquals("[-1, 2, 1, 4, 3, -1, -1, -1]", lines[0]);
		// Only checks that a number is printed.
		Double.parseDouble(lines[1]); // time taken
	}
}
