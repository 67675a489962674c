/**
 * Filters a set of genomes down to the genes that all of them share, storing the result in
 * newGenomes. Each genome's gene content is first collected with copy suffixes removed, then every
 * original token is kept or dropped by checking its bare, unsigned name against every content
 * list.
 */
public class CommonGene {
	GenomeInString[] newGenomes;

	// keeps in each genome only the genes that every genome holds, read without sign and without copy suffix a/b
	public void getCommonGeneForPolyploid(GenomeInString[] genomes){
		MethodLibrary ml = new MethodLibrary();
		String[][] noCopy = new String[genomes.length][];
		String[][] geneLists = new String[genomes.length][];
		for (int g = 0 ; g < genomes.length ; g++){
			noCopy[g] = ml.removeAorB(genomes[g].chrs);
			GenomeInString[] aGenome = new GenomeInString[1];
			aGenome[0] = new GenomeInString(noCopy[g]);
			geneLists[g] = ml.splitBS(ml.getGeneContent(aGenome));
		}
		newGenomes = new GenomeInString[genomes.length];
		for (int g = 0 ; g < genomes.length ; g++){
			String[] chrs = new String[genomes[g].chrs.length];
			for (int c = 0 ; c < chrs.length ; c++){
				String[] gs = ml.splitBS(genomes[g].chrs[c]);
				// bare holds the same tokens with a/b stripped, so index k in both arrays names
				// the same gene.
				String[] bare = ml.splitBS(noCopy[g][c]);
				chrs[c] = "";
				for (int k = 0 ; k < gs.length ; k++){
					String agn = bare[k];
					if (agn.substring(0,1).equals("-")){
						agn = agn.substring(1);
					}
					boolean common = true;
					for (int o = 0 ; o < genomes.length ; o++){
						if (ml.notInList(agn, geneLists[o])){
							common = false;
						}
					}
					if (common){
						// The original token is kept, so sign and copy suffix survive; each kept
						// gene is prefixed by two spaces.
						chrs[c] = chrs[c] + "  " + gs[k];
					}
				}
			}
			newGenomes[g] = new GenomeInString(chrs);
		}
	}
}
