/**
 * Holds one genome as chromosome strings of space-separated signed genes.
 */
public class GenomeInString {
	String[] chrs;

	public GenomeInString(String[] chromosomes){
		chrs = chromosomes;
	}
}
