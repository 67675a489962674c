/*
 * Helpers for comparing genomes held as strings of space-separated signed gene names. They split
 * tokens, strip a/b copy suffixes and signs, collect distinct gene content, count adjacencies,
 * write a Python matching script, and compute means and sample standard deviations. Adjacency work
 * first builds getGeneContent's space-prefixed list of distinct names and hands it to EdgeForMWM,
 * then asks EdgeForMWM for one byte matrix per genome at window size 1. countAdj and getMWMInput
 * then sum or weight those matrices cell by cell, indexing every genome's matrix over the first
 * one's size. The class keeps no state between calls.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class MethodLibrary {


    /**
     * Wraps each genome as a one-chromosome genome, lets CommonGene rewrite them into
     * cg.newGenomes, and counts adjacencies there. When newGenomes holds two genomes, countAdj
     * returns {first, second, combined}, so the result is the number of distinct combined
     * adjacencies beyond the first genome's count; for example 9 combined and 7 in the first gives
     * 2.
     */
    public int countExtraEdge(String genome1, String genome2){
        String[] chrs1 = new String[1];
        chrs1[0] = genome1;
        String[] chrs2 = new String[1];
        chrs2[0] = genome2;

        GenomeInString[] twogenomes = new GenomeInString[2];
        twogenomes[0] = new GenomeInString(chrs1);
        twogenomes[1] = new GenomeInString(chrs2);

        CommonGene cg = new CommonGene();
        cg.getCommonGeneForPolyploid(twogenomes);
        int[] edges = countAdj(cg.newGenomes);
        int result = edges[2] - edges[0];
        return result;
    }


    /**
     * Splits on single spaces after trimming, then drops the empty tokens that runs of spaces
     * leave. One pass counts the survivors so the result array is sized exactly, and a second pass
     * fills it. For example "  1  -2 3 " gives ["1","-2","3"]; only spaces separate tokens.
     */
    public String[] splitBS(String s){
        String tmp[] = s.trim().split(" ");
        int index = 0;
        for (int i = 0 ; i < tmp.length ; i++){
            if (!tmp[i].trim().equals("")){
                index++;
            }
        }
        String[] result = new String[index];
        index = 0;
        for (int j = 0 ; j < tmp.length ; j++){
            if (!tmp[j].trim().equals("")){
                result[index] = tmp[j].trim();
                index++;
            }
        }
        return result;
    }

    /**
     * Cuts the line at every "||", holding up to 50 pieces in a buffer before copying the used
     * prefix out. A trailing "||" adds no empty last piece, so "a||b||" and "a||b" both give
     * ["a","b"], while a leading "||" yields an empty first piece. The final end check needs a
     * line of at least two characters.
     */
    public String[] splitByDoubleLine(String line){
        String[] tmp = new String[50];
        int index = 0;
        int previousIndex = 0;
        for (int i = 0 ; i < line.length()-1 ; i++){
            if (line.substring(i,i+2).equals("||")){
                tmp[index] = line.substring(previousIndex,i);
                index++;
                previousIndex = i+2;
            }
        }
        if (!line.substring(line.length()-2,line.length()).equals("||")){
            tmp[index] = line.substring(previousIndex,line.length());
            index++;
        }
        String[] result = new String[index];
        for (int i = 0 ; i < result.length ; i++){
            result[i] = tmp[i];
        }
        return result;
    }

    /**
     * Same scheme for a single "|": "a||b|" gives ["a","","b"], keeping the empty piece between
     * adjacent bars but none after a final bar. The line must be non-empty for the end check.
     */
    public String[] splitByOneLine(String line){
        String[] tmp = new String[50];
        int index = 0;
        int previousIndex = 0;
        for (int i = 0 ; i < line.length() ; i++){
            if (line.substring(i,i+1).equals("|")){
                tmp[index] = line.substring(previousIndex,i);
                index++;
                previousIndex = i+1;
            }
        }
        if (!line.substring(line.length()-1,line.length()).equals("|")){
            tmp[index] = line.substring(previousIndex,line.length());
            index++;
        }
        String[] result = new String[index];
        for (int i = 0 ; i < result.length ; i++){
            result[i] = tmp[i];
        }
        return result;
    }

    /**
     * Rebuilds each line with a trailing a or b removed from every gene token, keeping signs and
     * prefixing each token with two spaces: "1a -2b 3" becomes "  1  -2  3". A line with no tokens
     * becomes the empty string.
     */
    public String[] removeAorB(String[] original){
        String[] newGenes = new String[original.length];
        for ( int i = 0 ; i < newGenes.length ; i++){
            newGenes[i] = "";
            String[] gs = splitBS(original[i]);
            for ( int j = 0 ; j < gs.length ; j++){
                String agn = gs[j];
                String lc = agn.substring(agn.length()-1,agn.length());
                if ( lc.equals("a") || lc.equals("b") ){
                    agn = agn.substring(0,agn.length()-1);
                }
                newGenes[i] = newGenes[i]+"  "+agn;
            }
        }
        return newGenes;
    }

    /**
     * Scans only the filled prefix of a partly used array: the first null marks its end and means
     * agn was not found, so callers must fill slots in order without gaps. Each lookup is linear
     * in the entries already stored.
     */
    public boolean notInList(String agn, String[] list){
        for (int i = 0 ; i < list.length ; i++){
            if (list[i]==null){
                return true;
            }
            if (list[i].equals(agn)){
                return false;
            }
        }
        return true;
    }

    /**
     * Uses splitBS, so repeated spaces add no empty genes to the total.
     */
    public int countGeneNumber(String[] lines){
        int result = 0;
		for (int i = 0 ; i < lines.length ; i++){
			String[] genes = splitBS(lines[i]);
			result += genes.length;
		}
        return result;
    }
	
	/**
	 * Returns one count per genome followed by the count for all genomes together. A node pair j<k
	 * counts once if its cell is positive, so only the upper triangle is read and extra support
	 * does not raise the count.
	 */
	public int[] countAdj(GenomeInString[] allGenomes) {
        String geneContent = getGeneContent(allGenomes);
		EdgeForMWM allEdges = new EdgeForMWM(allGenomes,geneContent);
        int windowSize1 = 1;
        int[] result = new int[allGenomes.length+1];
        for (int i = 0 ; i < allGenomes.length ; i++) {
            byte[][] edgeMatrix = allEdges.getMWMInput(allGenomes[i].chrs,windowSize1);
            for (int j = 0 ; j < edgeMatrix.length ; j++){
                for (int k = j+1 ; k < edgeMatrix.length ; k++){
                    if (edgeMatrix[j][k]>0){
                        result[i]++; //result[i] counts adjacencies within genome i
                    }
                }
            }
        }
        // The first genome's matrix is requested again and used as the accumulator; after every
        // other genome's matrix is added in, a positive cell means at least one genome has that
        // adjacency.
        byte[][] edgeMatrix = allEdges.getMWMInput(allGenomes[0].chrs, windowSize1);
        for (int i = 1 ; i < allGenomes.length ; i++) {
            byte[][] edgeMatrix1 = allEdges.getMWMInput(allGenomes[i].chrs, windowSize1);
            for (int j = 0 ; j < edgeMatrix.length ; j++){
                for (int k = 0 ; k < edgeMatrix.length ; k++){
                    edgeMatrix[j][k] += edgeMatrix1[j][k];
                }
            }
        }
        for (int j = 0 ; j < edgeMatrix.length ; j++){
            for (int k = j+1 ; k < edgeMatrix.length ; k++){
                if (edgeMatrix[j][k]>0){
                    result[allGenomes.length]++; //last entry counts adjacencies over all genomes combined
                }
            }
        }
        return result;
    }

	/**
	 * Collects distinct gene names over every chromosome of every genome, in first-seen order,
	 * after removing a leading minus and then a trailing a or b, so "-3a 1 3b" gives "  3  1".
	 * Names go into a 20000-slot list and are joined with two leading spaces each.
	 */
	public String getGeneContent(GenomeInString[] allGenomes){
        String[] genes = new String[20000];
		int index = 0;
		for (int i = 0 ; i < allGenomes.length ; i++){
			for (int j = 0 ; j < allGenomes[i].chrs.length ; j++){
				String[] gs = splitBS(allGenomes[i].chrs[j]);
				for (int k = 0 ; k < gs.length ; k++){
					String agn = gs[k];
					if (agn.substring(0,1).equals("-")){
						agn = agn.substring(1);
					}
					String lc = agn.substring(agn.length()-1,agn.length());
					if ( lc.equals("a") || lc.equals("b") ){
						agn = agn.substring(0,agn.length()-1);
					}
					if (notInList(agn,genes)) {
						genes[index] = agn;
						index++;
					}
				}
			}
		}
		
		String result = "";
		for ( int i = 0 ; i < index ; i++){
			result += "  "+genes[i];
		}
		
		return result;
	}

	/**
	 * Like getGeneContent but over plain interval strings, removing only the sign and keeping up
	 * to 1000 names: "-4a 4a 5" gives "  4a  5".
	 */
	public String getGeneContentFI(String[] allInterval){
        String[] genes = new String[1000];
		int index = 0;
		for (int i = 0 ; i < allInterval.length ; i++){
			String[] gs = splitBS(allInterval[i]);
			for (int k = 0 ; k < gs.length ; k++){
				String agn = gs[k];
				if (agn.substring(0,1).equals("-")){
					agn = agn.substring(1);
				}
				if (notInList(agn,genes)) {
					genes[index] = agn;
					index++;
				}
			}
		}
		
		String result = "";
		for ( int i = 0 ; i < index ; i++){
			result += "  "+genes[i];
		}
		
		return result;
	}

	// writes a Python script that runs maximum weight matching on the combined adjacency graph
	public void getMWMInput(GenomeInString[] allGenomes, String outputPath) throws Exception{
        // Append is false, so any existing file at outputPath is overwritten.
        FileWriter fstream = new FileWriter(outputPath,false);
		BufferedWriter fbw = new BufferedWriter(fstream);
        // Everything up to the closing triple quote is a Python string literal, so the gene list
        // and statistics are inert text in the script.
        fbw.write("\"\"\"");
        fbw.newLine();

        String geneContent = getGeneContent(allGenomes);
		fbw.write(geneContent);
        fbw.newLine();
		
        EdgeForMWM allEdges = new EdgeForMWM(allGenomes, geneContent);
        int windowSize1 = 1;

		// Only the first two genomes are used, whatever the array length.
		byte[][] edgeMatrix1 = allEdges.getMWMInput(allGenomes[0].chrs, windowSize1);
        byte[][] edgeMatrix2 = allEdges.getMWMInput(allGenomes[1].chrs, windowSize1);
		
		// A cell equal to 1 in the first genome adds 1, and a cell equal to 1 or 2 in the second
		// adds that amount, so an adjacency with value 1 in both genomes weighs 2.
		short[][] edgeMatrix = new short[edgeMatrix1.length][edgeMatrix1.length];
        for (int i = 0; i < edgeMatrix.length; i++) {
            for (int j = 0; j < edgeMatrix.length; j++) {
                if (edgeMatrix1[i][j] == 1) {
                    edgeMatrix[i][j] += 1;
                }
                if (edgeMatrix2[i][j] == 1) {
                    edgeMatrix[i][j] += 1;
                }
                if (edgeMatrix2[i][j] == 2) {
                    edgeMatrix[i][j] += 2;
                }
            }
        }
        // Histogram indexed by weight over the upper triangle, so each node pair is counted once
        // and pairs with weight 0 land in slot 0.
        int[] edgeWeight = new int[2000];

        for (int i = 0; i < edgeMatrix.length - 1; i++) {
            for (int j = i + 1; j < edgeMatrix.length; j++) {
                edgeWeight[edgeMatrix[i][j]]++;
            }
        }
        fbw.write("Weight\tnumberOFAdj");
        fbw.newLine();
        for (int i = 0; i < edgeWeight.length; i++) {
            if (edgeWeight[i] != 0) {
                fbw.write(i + "\t" + edgeWeight[i] + "\n");
            }
        }

        int totalNumberOfEdge = 0;
        for (int i = 0; i < edgeMatrix.length - 1; i++) {
            for (int j = i + 1; j < edgeMatrix.length; j++) {
                if (edgeMatrix[i][j] != 0) {
                    totalNumberOfEdge++;
                }
            }
        }
        System.out.println("here1");

        fbw.write("windowSize " + windowSize1 + "   ===============totalNumberOfEdge " + totalNumberOfEdge);
        fbw.newLine();
        fbw.write("\"\"\"");
        fbw.newLine();

        String fileName = "mwmatching.py";
        fbw.write("import time");
        fbw.newLine();
        fbw.write("import sys");
        fbw.newLine();
        fbw.write("start = time.clock()");
        fbw.newLine();
        fbw.write("sys.setrecursionlimit(4000)");
        fbw.newLine();
        // Copies mwmatching.py from the working directory into the script line by line; the call
        // written below relies on it defining maxWeightMatching, and a missing file makes
        // FileReader throw.
        FileReader fr = new FileReader(fileName);
        BufferedReader br = new BufferedReader(fr);
        String aline = br.readLine();
        while (aline != null) {
            fbw.write(aline);
            fbw.newLine();
            aline = br.readLine();
        }

        // Emits each nonzero upper-triangle cell as an (i, j, weight) tuple of matrix node
        // indices; the trailing comma before "])" is valid in a Python list.
        fbw.write("maxWeightMatching([ ");
        for (int i = 0; i < edgeMatrix.length - 1; i++) {
            for (int j = i + 1; j < edgeMatrix.length; j++) {
                if (edgeMatrix[i][j] != 0) {
                    fbw.write("(" + i + "," + j + "," + edgeMatrix[i][j] + "),");
                }
            }
        }
        fbw.write("])");
        fbw.newLine();
        // The timing lines use time.clock and the print statement form.
        fbw.write("end = time.clock()");
        fbw.newLine();
        fbw.write("print end - start");
        fbw.newLine();
        fbw.flush();
        fbw.close();
		
	}

    /**
     * Sums into an int and divides as a double; an empty array gives 0/0, which is NaN.
     */
    public double average(int[] values){
        int total = 0;
        for (int i = 0 ; i < values.length ; i++){
            total += values[i];
        }
        double result = (double)total / values.length;
        return result;
    }

    public double average(double[] values){
        double total = 0;
        for (int i = 0 ; i < values.length ; i++){
            total += values[i];
        }
        double result =  total / values.length;
        return result;
    }

    /**
     * Sample standard deviation: {2,4,6} has mean 4 and squared deviations 4+0+4=8, so 8/2=4 and
     * the result is 2. A single value gives 0/0, which is NaN.
     */
    public double std(int[] values){
        double ave = average(values);
        double total = 0;
        for (int i = 0 ; i < values.length ; i++){
            total += (values[i]-ave)*(values[i]-ave);
        }
        double result = Math.sqrt(total/(values.length-1)); // n-1
        return result;
    }

    /**
     * Same sample formula for double values.
     */
    public double std(double[] values){
        double ave = average(values);
        double total = 0;
        for (int i = 0 ; i < values.length ; i++){
            total += (values[i]-ave)*(values[i]-ave);
        }
        double result = Math.sqrt(total/(values.length-1)); // n-1
        return result;
    }

}
