public class CommonGene {
	GenomeInString[] newGenomes;

	// keeps in each genome only the genes that every genome holds, read without sign and without copy suffix a/b
	public void getCommonGeneForPolyploid(GenomeInString[] genomes){
		MethodLibrary ml = new MethodLibrary();
		String[][] geneLists = new String[genomes.length][];
		for (int g = 0 ; g < genomes.length ; g++){
			GenomeInString[] noCopy = new GenomeInString[1];
			noCopy[0] = new GenomeInString(ml.removeAorB(genomes[g].chrs));
			geneLists[g] = ml.splitBS(ml.getGeneContent(noCopy));
		}
		newGenomes = new GenomeInString[genomes.length];
		for (int g = 0 ; g < genomes.length ; g++){
			String[] noCopy = ml.removeAorB(genomes[g].chrs);
			String[] chrs = new String[noCopy.length];
			for (int c = 0 ; c < chrs.length ; c++){
				String[] gs = ml.splitBS(genomes[g].chrs[c]);
				String[] bare = ml.splitBS(noCopy[c]);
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
						chrs[c] = chrs[c] + "  " + gs[k];
					}
				}
			}
			newGenomes[g] = new GenomeInString(chrs);
		}
	}
}
