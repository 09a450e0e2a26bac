package oracle.install.prereqs.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * Asks the 9.2 cluster manager for the active nodes of the cluster (its lsnodes command).
 */
public class ssgetActiveNodesbyClusterux
{
    /**
     * @param vInputs "nodeName", the node asking
     * @return String[] of the lines lsnodes prints, a single "" when it prints nothing, or null when
     *         lsnodes can't be run or fails.
     */
    public Object performQuery(Vector vInputs) throws InstallException
    {
        List<String> vNodes = new ArrayList<String>();
        try
        {
            int iStatus = QueryHelper.runCommand(vNodes, "lsnodes");
            if (iStatus != 0)
            {
                OiiolTextLogger.appendText("lsnodes failed with status " + iStatus);
                return null;
            }
        }
        catch (InstallException e)
        {
            OiiolTextLogger.appendText("lsnodes cannot be run: " + e.getExceptionString());
            return null;
        }
        if (vNodes.isEmpty())
            vNodes.add("");
        return vNodes.toArray(new String[0]);
    }
}
