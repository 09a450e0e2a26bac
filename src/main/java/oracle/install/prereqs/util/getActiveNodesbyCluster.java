package oracle.install.prereqs.util;

/**
 * The active nodes of the 9.2 cluster on Windows, asked of the cluster manager as on UNIX.
 */
public class getActiveNodesbyCluster extends ssgetActiveNodesbyClusterux
{
}
