package oracle.install.prereqs.util;

import java.util.Vector;

import oracle.sysman.oii.oiix.OiixRegistryOps;

/**
 * Tells whether every node of a list has the 9.2 osd9i registry key.
 */
public class winRegChk
{
    /**
     * @param vInputs "nodeList", a String[] of node names
     * @return Boolean.TRUE when each node's registry has HKEY_LOCAL_MACHINE\SOFTWARE\oracle\osd9i.
     */
    public Object performQuery(Vector vInputs) throws InstallException
    {
        for (String sNode : (String[]) QueryHelper.getInput(vInputs, "nodeList"))
        {
            if (!OiixRegistryOps.RegKeyExists(sNode, "HKEY_LOCAL_MACHINE", "SOFTWARE\\oracle\\osd9i"))
                return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
