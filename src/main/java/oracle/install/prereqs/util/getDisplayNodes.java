package oracle.install.prereqs.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Turns the cluster manager's node lines into node names to show.
 */
public class getDisplayNodes
{
    /**
     * @param vInputs "nodeList", a String[] that may be null
     * @return String[] of the first word of each non-blank entry, or null for a null list.
     */
    public Object performQuery(Vector vInputs) throws InstallException
    {
        String[] saNodeList = (String[]) QueryHelper.getInput(vInputs, "nodeList");
        if (saNodeList == null)
            return null;
        List<String> vNodes = new ArrayList<String>();
        for (String sEntry : saNodeList)
        {
            if (sEntry.trim().length() != 0)
                vNodes.add(sEntry.trim().split("\\s+")[0]);
        }
        return vNodes.toArray(new String[0]);
    }
}
