/*
 * Builds symmetric count matrices of gene adjacencies over the extremities of the genes listed in
 * rootGeneContent, reading each genome as space-separated chromosome strings. getMWMInput or
 * getMWMInput1 must run first, because they fill rootGene and nodeString, and every lookup reads
 * those two fields. Each gene token loses a trailing "a" or "b", and a leading "-" flips which end
 * of the gene it enters and leaves by. An adjacency runs from one gene's exit end to a later
 * gene's entry end. getMWMInput1 merges several leaves into one matrix, and definition3 compares
 * three such matrices.
 */
import java.util.Random;

public class EdgeForMWM {
	 GenomeInString[] leaves;
	 String rootGeneContent;
	 int[] weight;
	 int extraWeightForSameAdjInTetra;
	 int[][] edgeMatrix;
	 /**
	  * Read only by getASetOfEdge(String[]); the two-argument constructor leaves it 0, so that
	  * method then records no edges, because token positions always differ by at least 1.
	  */
	 int maxGap;
	 
	 String[] rootGene;
	 /**
	  * Node 2i is the tail ("t") of rootGene[i] and node 2i+1 is its head ("h"), so the two ends
	  * of a gene are always adjacent indices.
	  */
	 String[] nodeString;
	 
	 
	public EdgeForMWM(GenomeInString[] genomeLeaves, String rootContent ){
		leaves = genomeLeaves;
		rootGeneContent = rootContent;
		
	}
	
	public EdgeForMWM ( GenomeInString[] genomeLeaves, String rootContent,
	int[] weights, int gap, int extraWeight)
	{
		leaves = genomeLeaves;
		rootGeneContent = rootContent;
		weight = weights;
		maxGap = gap;
		extraWeightForSameAdjInTetra = extraWeight;
	}
	
	/**
	 * For every ordered pair i != j a seeded coin flip decides whether to swap, so the same seed
	 * always gives the same order. It only changes node numbering if it is called before
	 * getMWMInput or getMWMInput1.
	 */
	public void reorderGeneContent(int seed){
		Random r = new Random(seed);
		String[] tmp = this.splitBS(rootGeneContent);
		for(int i=0; i<tmp.length;i++){
			for(int j=0; j<tmp.length;j++){
				if(i!=j){
					int swap = r.nextInt(2);
					if(swap==0){
						String swapTmp = tmp[i];
						tmp[i]=tmp[j];
						tmp[j] = swapTmp;
					}
				}
			}
		}
		rootGeneContent = "";
		for(int i=0; i<tmp.length;i++){
			// Rebuilt with leading and doubled spaces, which splitBS discards.
			rootGeneContent = rootGeneContent+"  " + tmp[i];
		}
	
		
		
	}
	
	
	public byte[][] getMWMInput(String[] genome, int windowSize){

		// Example: a root of "1 2" gives nodes 1t, 1h, 2t, 2h at indices 0 to 3.
		rootGene = this.splitBS(rootGeneContent);
		nodeString = new String[rootGene.length*2];
		for(int i=0; i<rootGene.length;i++){
			nodeString[2*i]=rootGene[i]+"t";
			nodeString[2*i+1]=rootGene[i]+"h";
		}
		
			byte[][] edgeInAGenome = getASetOfEdge(genome,windowSize);
		
		
		return edgeInAGenome;
	}
	
	
	/**
	 * Per chromosome, only root genes are kept, in order, and the exit end of each is linked to
	 * the entry end of each of the next windowSize genes. Example: "1 -2" adds an edge between 1h
	 * (index 1) and 2h (index 3) in both directions. Counts are bytes, so they wrap after 127.
	 */
	public byte[][] getASetOfEdge(String[] chrs, int windowSize){
		byte[][] edgeMatrixHere = new byte[nodeString.length][nodeString.length];
		for(int i=0; i<chrs.length;i++){
			String[] genes = splitBS(chrs[i]);
			String[] genesInRoot = this.findGenesInRoot(genes);
			if(genesInRoot.length>1){
				
				for(int j=0; j< (genesInRoot.length-1); j++){
					String geneNow = genesInRoot[j];
					int len = geneNow.length();
					// strip a trailing "a"/"b" copy suffix
					if(geneNow.substring(len-1, len).equals("a")||geneNow.substring(len-1, len).equals("b")){
						geneNow = geneNow.substring(0, len-1);
					}
					String endNode = null;
					
					// A reversed gene is read right to left, so it leaves through its tail and,
					// further down, enters through its head.
					if(geneNow.substring(0,1).equals("-")){
						endNode = geneNow.substring(1) + "t";
					}else{
						endNode = geneNow + "h";
					}
					// Cannot miss, because findGenesInRoot kept only tokens whose base name is a
					// root gene.
					int geneNowEnd = this.findNodeStringIndex(endNode);
					
					// With windowSize 1 only the immediate neighbour is linked; the bound check
					// stops the window at the chromosome end.
					for(int k=0; k<windowSize; k++){
						if((j+1+k)<genesInRoot.length){
						
							String nextGene = genesInRoot[j+1+k];
						
							int len2 = nextGene.length();
							if(nextGene.substring(len2-1, len2).equals("a")||nextGene.substring(len2-1, len2).equals("b")){
								nextGene = nextGene.substring(0, len2-1);
							}
							String startNode = null;
							if(nextGene.substring(0, 1).equals("-")){
								startNode = nextGene.substring(1)+"h";
							}else{
								startNode = nextGene+"t";
							}
							int nextGeneStart = this.findNodeStringIndex(startNode);
							
							edgeMatrixHere[geneNowEnd][nextGeneStart]++;
							edgeMatrixHere[nextGeneStart][geneNowEnd]++;
						}
					}
				}
				
				
			}
			
		}
		
		return edgeMatrixHere;
	}
	
	
	/**
	 * Merges the listed leaves in order. A positive count from any genome overwrites the cell. A
	 * cell that is still 0 becomes -1 when both of its nodes have at least one edge in the current
	 * genome but not to each other.
	 */
	public byte[][] getMWMInput1(int[] genomeIndexs, int windowSize){

		rootGene = this.splitBS(rootGeneContent);
		nodeString = new String[rootGene.length*2];
		for(int i=0; i<rootGene.length;i++){
			nodeString[2*i]=rootGene[i]+"t";
			nodeString[2*i+1]=rootGene[i]+"h";
		}
		
		byte[][] bmatrix = new byte[nodeString.length][nodeString.length];
		for(int i=0; i<genomeIndexs.length;i++){
			byte[][] edgeInAGenome = getASetOfEdge1(leaves[genomeIndexs[i]].chrs,windowSize);
			// Holds each node's degree, the number of distinct partners, in this genome.
			int[] sumForEdgeInAGenome = new int[edgeInAGenome.length];
			for(int k=0; k<edgeInAGenome.length; k++){
				for(int j=0; j<edgeInAGenome.length;j++){
					if(edgeInAGenome[k][j]>0){
						sumForEdgeInAGenome[k]++;
					}
				}
			}
			// -1 marks node pairs both present in a genome but not adjacent there
			for(int k=0; k<bmatrix.length;k++){
				for(int j=0; j<bmatrix.length;j++){
				   if(edgeInAGenome[k][j]>0){
						bmatrix[k][j] = edgeInAGenome[k][j];
				   }else{
				   	if(bmatrix[k][j]==0){
				   		if(sumForEdgeInAGenome[k]>0 && sumForEdgeInAGenome[j]>0){
				   			bmatrix[k][j]=-1;
				   		}
				   	}
				   }
				}
			}
		}
		
		return bmatrix;
	}
	
	/**
	 * Only cells exactly equal to 1 count, so higher counts and the -1 marks are not neighbours.
	 */
	public int[] getConnectedNode(byte[][] m, int ai ){
		int[] tmp = new int[m.length];
		int index = 0;
		for(int i=0; i< m.length; i++){
			if(m[ai][i]==1){
				tmp[index] = i;
				index++;
			}
		}
		
		int[] result = new int[index];
		for(int i=0; i< result.length; i++){
			result[i] = tmp[i] ;
		}
		
		return result;
	}
	
	/**
	 * Checks whichever of the three matrices holds (i,j) alone with value 1. It returns true when
	 * neighbours x of i and y of j, taken from another matrix, form a pair (x,y) that is itself an
	 * edge in two matrices. A cell shared by more than one matrix only prints a message. A block
	 * that finds nothing falls through to the next one.
	 */
	public boolean definition3(int i, int j, byte[][] m1, byte[][] m2, byte[][] m3){
		
		if(m1[i][j]==1){
			if(!(m2[i][j]==1)&&!(m3[i][j]==1)){
				int[] xsIn2 = getConnectedNode(m2, i);
				int[] ysIn2 = getConnectedNode(m2, j);
				int[] xsIn3 = getConnectedNode(m3, i);
				int[] ysIn3 = getConnectedNode(m3, j);
				
				if(xsIn2.length>0 && ysIn2.length>0){
					for(int p=0; p<xsIn2.length; p++){
						for(int q=0; q<ysIn2.length; q++){
							if(m1[xsIn2[p]][ysIn2[q]]==1&&m3[xsIn2[p]][ysIn2[q]]==1){
								return true;
							}
						}
					}
				}
				
				if(xsIn3.length>0 && ysIn3.length>0){
					for(int p=0; p<xsIn3.length; p++){
						for(int q=0; q<ysIn3.length; q++){
							if(m1[xsIn3[p]][ysIn3[q]]==1&&m2[xsIn3[p]][ysIn3[q]]==1){
								return true;
							}
						}
					}

				}
				
				
				
			}else{
				System.out.println("not an adj <200");
			}
			
		}
		if(m2[i][j]==1){
			if(!(m1[i][j]==1)&&!(m3[i][j]==1)){
				int[] xsIn1 = getConnectedNode(m1, i);
				int[] ysIn1 = getConnectedNode(m1, j);
				int[] xsIn3 = getConnectedNode(m3, i);
				int[] ysIn3 = getConnectedNode(m3, j);
				
				if(xsIn1.length>0 && ysIn1.length>0){
					for(int p=0; p<xsIn1.length; p++){
						for(int q=0; q<ysIn1.length; q++){
							if(m2[xsIn1[p]][ysIn1[q]]==1&&m3[xsIn1[p]][ysIn1[q]]==1){
								return true;
							}
						}
					}
				}
				
				if(xsIn3.length>0 && ysIn3.length>0){
					for(int p=0; p<xsIn3.length; p++){
						for(int q=0; q<ysIn3.length; q++){
							if(m1[xsIn3[p]][ysIn3[q]]==1&&m2[xsIn3[p]][ysIn3[q]]==1){
								return true;
							}
						}
					}

				}
			}else{
				System.out.println("not an adj <200");
			}
			
		}
		if(m3[i][j]==1){
			if(!(m2[i][j]==1)&&!(m1[i][j]==1)){
				int[] xsIn1 = getConnectedNode(m1, i);
				int[] ysIn1 = getConnectedNode(m1, j);
				int[] xsIn2 = getConnectedNode(m2, i);
				int[] ysIn2 = getConnectedNode(m2, j);
				
				if(xsIn1.length>0 && ysIn1.length>0){
					for(int p=0; p<xsIn1.length; p++){
						for(int q=0; q<ysIn1.length; q++){
							if(m2[xsIn1[p]][ysIn1[q]]==1 && m3[xsIn1[p]][ysIn1[q]]==1){
								return true;
							}
						}
					}
				}
				
				if(xsIn2.length>0 && ysIn2.length>0){
					for(int p=0; p<xsIn2.length; p++){
						for(int q=0; q<ysIn2.length; q++){
							if(m1[xsIn2[p]][ysIn2[q]]==1&&m3[xsIn2[p]][ysIn2[q]]==1){
								return true;
							}
						}
					}

				}
				return false;
			}else{
				System.out.println("not an adj <200");
			}
			
		}
		return false;
	}
	
	/**
	 * Example: "-5a" becomes "5", which is then matched against rootGene. A token must not be a
	 * bare "a" or "b", because stripping it leaves an empty string and substring(0,1) throws.
	 */
	public boolean findInRootContent(String agene ){
		int len = agene.length();
		String gn = agene;
		if(gn.substring(len-1, len).equals("a")||gn.substring(len-1, len).equals("b")){
			gn = gn.substring(0, len-1);
		}
		if(gn.substring(0,1).equals("-")){
			gn = gn.substring(1);
		}
		for(int i=0; i<rootGene.length;i++){
			if(gn.equals(rootGene[i])){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keeps the original tokens, with their sign and suffix, in chromosome order.
	 */
	public String[] findGenesInRoot(String[] genes){
		String[] tmp = new String[genes.length];
		int index = 0;
		for(int i=0; i<genes.length;i++){
			boolean findIt = this.findInRootContent(genes[i]);
			if(findIt){
				tmp[index] = genes[i];
				index++;
			}
		}
		String[] result  = new String[index];
		for(int i=0; i<result.length;i++){
			result[i] = tmp[i];
		}
		return result;
	}
	
	/**
	 * Returns -1 and prints a message when the name is absent.
	 */
	public int findNodeStringIndex(String an){
		for(int i=0; i<nodeString.length; i++){
			if(an.equals(nodeString[i])){
				return i;
			}
		}
		System.out.println(an+"  can not find in nodestring");
		return -1;
	}

	
	/**
	 * Same counting as getASetOfEdge(String[], int); getMWMInput1 calls this one for each leaf.
	 */
	public byte[][] getASetOfEdge1(String[] chrs, int windowSize){
		byte[][] edgeMatrixHere = new byte[nodeString.length][nodeString.length];
		for(int i=0; i<chrs.length;i++){
			String[] genes = splitBS(chrs[i]);
			String[] genesInRoot = this.findGenesInRoot(genes);
			if(genesInRoot.length>1){
				
				for(int j=0; j< (genesInRoot.length-1); j++){
					String geneNow = genesInRoot[j];
					int len = geneNow.length();
					if(geneNow.substring(len-1, len).equals("a")||geneNow.substring(len-1, len).equals("b")){
						geneNow = geneNow.substring(0, len-1);
					}
					String endNode = null;
					
					if(geneNow.substring(0,1).equals("-")){
						endNode = geneNow.substring(1) + "t";
					}else{
						endNode = geneNow + "h";
					}
					int geneNowEnd = this.findNodeStringIndex(endNode);
					
					for(int k=0; k<windowSize; k++){
						if((j+1+k)<genesInRoot.length){
						
							String nextGene = genesInRoot[j+1+k];
						
							int len2 = nextGene.length();
							if(nextGene.substring(len2-1, len2).equals("a")||nextGene.substring(len2-1, len2).equals("b")){
								nextGene = nextGene.substring(0, len2-1);
							}
							String startNode = null;
							if(nextGene.substring(0, 1).equals("-")){
								startNode = nextGene.substring(1)+"h";
							}else{
								startNode = nextGene+"t";
							}
							int nextGeneStart = this.findNodeStringIndex(startNode);
							
							edgeMatrixHere[geneNowEnd][nextGeneStart]++;
							edgeMatrixHere[nextGeneStart][geneNowEnd]++;
						}
					}
				}
				
				
			}
			
		}
		
		return edgeMatrixHere;
	}
	
	
	/**
	 * Links each root gene to the next root gene on the chromosome, but only when their token
	 * positions differ by less than maxGap. Example: with maxGap 2, positions 0 and 1 are linked,
	 * while 0 and 2 (one non-root token between them) are not.
	 */
	public int[][] getASetOfEdge(String[] chrs){
		int[][] edgeMatrixHere = new int[nodeString.length][nodeString.length];
		for(int i=0; i<chrs.length;i++){
			String[] genes = splitBS(chrs[i]);
			int[] firstGeneIndex = findAGeneInRoot(genes, 0);
			if(firstGeneIndex[0]==-1){
				continue;
			}else{
				int[] secondGeneIndex = findAGeneInRoot(genes,firstGeneIndex[0]+1); 
				while(secondGeneIndex[0]!=-1){
					if((secondGeneIndex[0]-firstGeneIndex[0])<maxGap){
					// Index 2 of the first gene is its exit end and index 1 of the second gene is
					// its entry end.
					edgeMatrixHere[firstGeneIndex[2]][secondGeneIndex[1]]++;
					edgeMatrixHere[secondGeneIndex[1]][firstGeneIndex[2]]++;
					}
					// The second gene becomes the first, so the next search starts just after it
					// and every consecutive pair is visited once.
					firstGeneIndex[0] = secondGeneIndex[0];
					firstGeneIndex[1] = secondGeneIndex[1];
					firstGeneIndex[2] = secondGeneIndex[2];
					secondGeneIndex = findAGeneInRoot(genes,firstGeneIndex[0]+1); 
				}
				
			}
		}
		
		return edgeMatrixHere;
	}
	
	/**
	 * Returns {token position, entry node, exit node} for the first token at or after startIndex
	 * whose entry node exists, or three -1s. For "-x" the entry is xh and the exit is xt.
	 */
	public int[] findAGeneInRoot(String[] genes, int startIndex){
		int[] result = new int[3];
		for(int i=startIndex; i<genes.length; i++){
			String aGene = genes[i];
			int len = aGene.length();
			if(aGene.substring(len-1, len).equals("a")||aGene.substring(len-1, len).equals("b")){
				aGene = aGene.substring(0, len-1);
			}
			String ns1 = null;
			String ns2 = null;
			if(aGene.substring(0,1).equals("-")){
				aGene = aGene.substring(1);
				ns1 = aGene + "h";
				ns2 = aGene + "t";
			}else{
				ns1 = aGene + "t";
				ns2 = aGene + "h";
			}
			int ns1Index = findNS1Index(ns1);
			int ns2Index = findNS2Index(ns2, ns1Index);
			
      		if(ns1Index!=-1){
      			result[0] = i;
      			result[1] = ns1Index;
      			result[2] = ns2Index;
      			return result;
      		}
		}
		result[0] = -1;
		result[1] = -1;
		result[2] = -1;
		return result;
	}
	
	public int findNS1Index(String ns1){
		for(int i=0; i<nodeString.length; i++){
			if(nodeString[i].equals(ns1)){
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * The other end of a gene sits at the neighbouring index (2i or 2i+1), so only index1-1 and
	 * index1+1 are checked. Example: index1 3 ("2h") finds "2t" at 2.
	 */
	public int findNS2Index(String ns2, int index1){
		if(index1==-1){
			return -1;
		}else{
			if(index1>0){
				if(nodeString[index1-1].equals(ns2)){
					return index1-1;
				}
			}
			if(index1+1<nodeString.length){
				if(nodeString[index1+1].equals(ns2)){
					return index1+1;
				}
			}
			if(index1!=-1){
				System.out.println("wrong in findNS2Index");
			}
			return -1;
		}
		
		
	}
	
	
	
	/**
	 * Splits on single spaces and drops the empty pieces, so runs of spaces act as one separator.
	 * Example: "  1  -2 " gives ["1", "-2"], and an empty string gives an empty array.
	 */
	public String[] splitBS(String s ){
		String[] tmp = s.trim().split(" ");
		int index=0;
		for(int i=0; i<tmp.length;i++){
			if(!tmp[i].trim().equals("")){
				index++;
			}
		}
		String[] result = new String[index];
		index = 0;
		for(int j=0; j<tmp.length;j++){
			if(!tmp[j].trim().equals("")){
				result[index] = tmp[j].trim();
				index++;
			}
		}
		return result;
	}
}
