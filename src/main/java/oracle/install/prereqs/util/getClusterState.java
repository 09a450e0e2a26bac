package oracle.install.prereqs.util;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

/**
 * Tells whether a node is one of the 9.2 cluster's active nodes.
 */
public class getClusterState
{
    /**
     * @param vInputs "nodeName", the node
     * @return Integer, 1 when the node is an active node of the cluster, 0 when it isn't or there is
     *         no cluster.
     */
    public Object performQuery(Vector vInputs) throws InstallException
    {
        String sNodeName = (String) QueryHelper.getInput(vInputs, "nodeName");
        Vector vNodeList = new Vector();
        vNodeList.addElement(new OiilActionInputElement("nodeList",
                new getActiveNodesbyCluster().performQuery(vInputs)));
        String[] saNodes = (String[]) new getDisplayNodes().performQuery(vNodeList);
        if (saNodes != null)
        {
            for (String sNode : saNodes)
            {
                if (sNode.equalsIgnoreCase(sNodeName))
                    return Integer.valueOf(1);
            }
        }
        return Integer.valueOf(0);
    }
}
