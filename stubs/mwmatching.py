# Stand-in for mwmatching.py, the maximum weight matching code that the generated MWM scripts paste in.
# Runs under Jython 2.7 and hands the matching on to JGraphT (org.jgrapht:jgrapht-core on the class path).
# Vertices are named "v0", "v1", ...: JGraphT copies the graph with its string supplier, which makes "0", "1", ...
from org.jgrapht.graph import SimpleWeightedGraph
from org.jgrapht.util import SupplierUtil
from org.jgrapht.alg.matching.blossom.v5 import KolmogorovWeightedMatching, ObjectiveSense

def maxWeightMatching(edges):
    """Maximum weight matching of the general graph given as (i, j, weight) edges; prints and returns the mate list."""
    nvertex = 0
    for (i, j, w) in edges:
        nvertex = max(nvertex, i + 1, j + 1)
    graph = SimpleWeightedGraph(SupplierUtil.createStringSupplier(), SupplierUtil.createDefaultWeightedEdgeSupplier())
    for v in range(nvertex):
        graph.addVertex("v" + str(v))
    for (i, j, w) in edges:
        graph.setEdgeWeight(graph.addEdge("v" + str(i), "v" + str(j)), w)
    mate = [-1] * nvertex
    for e in KolmogorovWeightedMatching(graph, ObjectiveSense.MAXIMIZE).getMatching().getEdges():
        i = int(graph.getEdgeSource(e)[1:])
        j = int(graph.getEdgeTarget(e)[1:])
        mate[i] = j
        mate[j] = i
    print mate
    return mate
