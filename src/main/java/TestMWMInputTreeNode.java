/*
 * Reads six genomes from 6genomes.txt and, for each of three ways of splitting them into three
 * groups, writes a Python script that runs maximum weight matching on a merged adjacency graph.
 * Each group gets its own EdgeForMWM over a shared gene list 1..13695, and the window-10 matrices
 * of the group's genomes are summed. The three group sums are merged so that each group supporting
 * an edge adds 100 plus its count. Edges between the two nodes of one gene are cleared, and only
 * heavy edges are passed to maxWeightMatching in mwmInputW10TreeNode<tr>.py.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class TestMWMInputTreeNode {

    public static void main (String[] args) throws Exception{

        GenomeInString[] allgenomes = new GenomeInString[6];
        FileReader fr = new FileReader("6genomes.txt");
        BufferedReader br = new BufferedReader(fr);
        // The first two lines are headers and are skipped.
        String aline = br.readLine();
        aline = br.readLine();
        for (int i = 0 ; i < allgenomes.length ; i++){
            // Each genome starts with a tab-separated line whose third field is its chromosome
            // count. Each chromosome then takes two lines, of which only the second, the gene
            // list, is kept.
            aline = br.readLine();
            String[] ginfo = aline.split("\t");
            int chrNumber = Integer.parseInt(ginfo[2]);
            String[] chrs = new String[chrNumber];
            for (int c = 0 ; c < chrs.length ; c++){
                aline = br.readLine();
                chrs[c] = br.readLine();
            }
            allgenomes[i] = new GenomeInString(chrs);
        }

        // Gene content is fixed instead of read from the genomes, giving "  1  2 ... 13695"; every
        // matrix below is sized 2*geneNumber, two nodes per gene, so each group's EdgeForMWM gets
        // this same list.
        int geneNumber = 13695;
        String geneContent = "";
        for (int i = 1 ; i < geneNumber+1 ; i++){
            geneContent +="  "+  i;
        }

        int windowSize = 10;

        GenomeInString[] allgenomes1 = new GenomeInString[1];
        GenomeInString[] allgenomes2 = new GenomeInString[1];
        GenomeInString[] allgenomes3 = new GenomeInString[1];

        // Each pass is one split of genomes 0..5 into three groups: tr 1 is {2},{1},{0,3,4,5}; tr
        // 2 is {1,2},{4,5},{0,3}; tr 3 is {0},{3},{1,2,4,5}.
        for (int tr = 1 ; tr < 4 ; tr++){

            if (tr == 1) {
                allgenomes1 = new GenomeInString[1];
                allgenomes2 = new GenomeInString[1];
                allgenomes3 = new GenomeInString[4];
                allgenomes1[0] = allgenomes[2];
                allgenomes2[0] = allgenomes[1];
                allgenomes3[0] = allgenomes[0];
                allgenomes3[1] = allgenomes[3];
                allgenomes3[2] = allgenomes[4];
                allgenomes3[3] = allgenomes[5];
            }

            if (tr == 2) {
                allgenomes1 = new GenomeInString[2];
                allgenomes2 = new GenomeInString[2];
                allgenomes3 = new GenomeInString[2];
                allgenomes1[0] = allgenomes[1];
                allgenomes1[1] = allgenomes[2];
                allgenomes2[0] = allgenomes[4];
                allgenomes2[1] = allgenomes[5];
                allgenomes3[0] = allgenomes[0];
                allgenomes3[1] = allgenomes[3];
            }

            if (tr == 3) {
                allgenomes1 = new GenomeInString[1];
                allgenomes2 = new GenomeInString[1];
                allgenomes3 = new GenomeInString[4];
                allgenomes1[0] = allgenomes[0];
                allgenomes2[0] = allgenomes[3];
                allgenomes3[0] = allgenomes[1];
                allgenomes3[1] = allgenomes[2];
                allgenomes3[2] = allgenomes[4];
                allgenomes3[3] = allgenomes[5];
            }

            EdgeForMWM allEdges1 = new EdgeForMWM(allgenomes1,geneContent);
            // Each byte matrix here is 27390 by 27390, about 750 MB, and the short matrix below is
            // twice that, so a pass holds several gigabytes.
            byte[][] edgeMatrix1 = new byte[2*geneNumber][2*geneNumber];
            for (int g = 0; g < allgenomes1.length; g++) {
                byte[][] edgeMatrix1g = allEdges1.getMWMInput(allgenomes1[g].chrs, windowSize);
                for (int i = 0; i < edgeMatrix1.length; i++) {
                    for (int j = 0; j < edgeMatrix1.length; j++) {
                        edgeMatrix1[i][j] += edgeMatrix1g[i][j];
                    }
                }
            }

            // Built from this group's genomes only, while still using the shared gene list.
            EdgeForMWM allEdges2 = new EdgeForMWM(allgenomes2,geneContent);
            byte[][] edgeMatrix2 = new byte[2*geneNumber][2*geneNumber];
            for (int g = 0; g < allgenomes2.length; g++) {
                byte[][] edgeMatrix1g = allEdges2.getMWMInput(allgenomes2[g].chrs, windowSize);
                for (int i = 0; i < edgeMatrix2.length; i++) {
                    for (int j = 0; j < edgeMatrix2.length; j++) {
                        edgeMatrix2[i][j] += edgeMatrix1g[i][j];
                    }
                }
            }

            EdgeForMWM allEdges3 = new EdgeForMWM(allgenomes3,geneContent);
            byte[][] edgeMatrix3 = new byte[2*geneNumber][2*geneNumber];
            for (int g = 0; g < allgenomes3.length; g++) {
                byte[][] edgeMatrix1g = allEdges3.getMWMInput(allgenomes3[g].chrs, windowSize);
                for (int i = 0; i < edgeMatrix3.length; i++) {
                    for (int j = 0; j < edgeMatrix3.length; j++) {
                        edgeMatrix3[i][j] += edgeMatrix1g[i][j];
                    }
                }
            }

            // Each group whose sum is positive adds 100 plus that sum, so the hundreds count the
            // supporting groups. An edge with sum 2 in group 1 and 1 in group 3 gets 102+101=203,
            // while one with sum 1 only in group 2 gets 101.
            short[][] edgeMatrix = new short[2*geneNumber][2*geneNumber];
            for (int i = 0; i < edgeMatrix.length; i++) {
                for (int j = 0; j < edgeMatrix.length; j++) {
                    if (edgeMatrix1[i][j] > 0) {
                        edgeMatrix[i][j] += (100 + edgeMatrix1[i][j]);
                    }
                    if (edgeMatrix2[i][j] > 0) {
                        edgeMatrix[i][j] += (100 + edgeMatrix2[i][j]);
                    }
                    if (edgeMatrix3[i][j] > 0) {
                        edgeMatrix[i][j] += (100 + edgeMatrix3[i][j]);
                    }

                }
            }

            // Nodes 2i and 2i+1 are taken to be the two nodes of gene i, whose names should differ
            // only in their last character; a mismatch prints WRONG.
            for (int i = 0; i < edgeMatrix.length / 2; i++) {
                String n1 = allEdges1.nodeString[i * 2];
                String n2 = allEdges1.nodeString[i * 2 + 1];
                if (!n1.substring(0, n1.length() - 1).equals(n2.substring(0, n2.length() - 1))) {
                    System.out.println("WRONG");
                }
                // Zeroing this cell stops the matching from pairing a gene's two nodes. Only the
                // upper-triangle cell is cleared because every later loop reads j>i.
                edgeMatrix[i * 2][i * 2 + 1] = 0;
            }

            // Three groups add at most 3*(100+127)=681, inside the 4000 slots.
            int[] edgeWeight = new int[4000];
            for (int i = 0; i < edgeMatrix.length - 1; i++) {
                for (int j = i + 1; j < edgeMatrix.length; j++) {
                    edgeWeight[edgeMatrix[i][j]]++;
                }
            }

            // For example mwmInputW10TreeNode2.py, overwritten if it exists.
            String outPutFileName = "mwmInputW" + windowSize + "TreeNode" + tr + ".py";

            FileWriter fstream = new FileWriter(outPutFileName, false); //file name
            BufferedWriter fbw = new BufferedWriter(fstream);

            fbw.write("'''\n");
            fbw.write("Weight\tnumberOFAdj\n");

            for (int i = 0; i < edgeWeight.length; i++) {
                if (edgeWeight[i] != 0) {
                    fbw.write(i + "\t" + edgeWeight[i] + "\n");
                }
            }
            // Counts every nonzero edge, including those the >200 filter below leaves out of the
            // matching.
            int totalNumberOfEdge = 0;
            for (int i = 0; i < edgeMatrix.length - 1; i++) {
                for (int j = i + 1; j < edgeMatrix.length; j++) {
                    if (edgeMatrix[i][j] != 0) {
                        totalNumberOfEdge++;
                    }
                }
            }

            fbw.write("windowSize " + windowSize + "   ===============totalNumberOfEdge " + totalNumberOfEdge + "\n");
            String fileName = "mwmatching.py";
            fbw.write("'''\n");
            fbw.write("import time\n");
            fbw.write("import sys\n");
            fbw.write("start = time.clock()\n");
            fbw.write("sys.setrecursionlimit(4000)\n");
            // fr and br are reused to copy mwmatching.py from the working directory.
            fr = new FileReader(fileName);
            br = new BufferedReader(fr);
            aline = br.readLine();
            while (aline != null) {
                fbw.write(aline + "\n");
                aline = br.readLine();
            }

            // only edges supported by at least two of the three groups are kept
            fbw.write("maxWeightMatching([ ");
            for (int i = 0; i < edgeMatrix.length - 1; i++) {
                for (int j = i + 1; j < edgeMatrix.length; j++) {
                    // From the example above, weight 203 passes and 101 does not.
                    if (edgeMatrix[i][j] > 200) {
                        fbw.write("(" + i + "," + j + "," + edgeMatrix[i][j] + "),");
                    }
                }
            }
            fbw.write("])\n");
            fbw.write("end = time.clock()\n");
            fbw.write("print end - start\n");
            fbw.flush();
            fbw.close();
        }
    }
	
}
