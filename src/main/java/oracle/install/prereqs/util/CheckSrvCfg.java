package oracle.install.prereqs.util;

import java.util.ArrayList;
import java.util.Vector;

import oracle.install.prereqs.core.RAC92OCRChecks;

/**
 * Tells whether a node lacks the 9.2 server configuration (srvConfig.loc).
 */
public class CheckSrvCfg
{
    /**
     * @param vInputs "nodeName", the node, asked over the remote shell
     * @return Boolean.TRUE when the node has no file at RAC92OCRChecks.SRVCONFIG_UNIX, FALSE when it
     *         has one.
     */
    public Object performQuery(Vector vInputs) throws InstallException
    {
        String sNodeName = (String) QueryHelper.getInput(vInputs, "nodeName");
        int iStatus = QueryHelper.runCommand(new ArrayList<String>(), "ssh", sNodeName, "test", "-f",
                RAC92OCRChecks.SRVCONFIG_UNIX);
        return Boolean.valueOf(iStatus != 0);
    }
}
