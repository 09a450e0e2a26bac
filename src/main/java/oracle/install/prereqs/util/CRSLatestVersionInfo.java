package oracle.install.prereqs.util;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * Asks a CRS home's own commands about the cluster's nodes: their CRS software versions, their CSS
 * state and their writable directories.
 */
public class CRSLatestVersionInfo
{
    private final String sCRSHome;
    private final String[] saNodes;

    /**
     * @param saNodes the nodes to ask; null for the cluster's nodes as olsnodes lists them.
     */
    public CRSLatestVersionInfo(String sCRSHome, String[] saNodes) throws InstallException
    {
        this.sCRSHome = sCRSHome;
        if (saNodes == null)
        {
            List<String> vNodes = new ArrayList<String>();
            int iStatus = QueryHelper.runCommand(vNodes, sCRSHome + "/bin/olsnodes");
            if (iStatus != 0)
                throw new InstallException("10000", "olsnodes failed with status " + iStatus);
            saNodes = vNodes.toArray(new String[0]);
        }
        this.saNodes = saNodes;
    }

    /**
     * @return true when every node has the highest CRS software version of them all.
     * @throws InstallException with code 10009 where a node's version can't be read.
     */
    public boolean isLatestCRSInstalledOnAllNodes() throws InstallException
    {
        List<OiiiVersion> vVersions = new ArrayList<OiiiVersion>();
        OiiiVersion oHighest = null;
        for (String sNode : saNodes)
        {
            List<String> vLines = new ArrayList<String>();
            int iStatus = QueryHelper.runCommand(vLines, sCRSHome + "/bin/crsctl", "query", "crs",
                    "softwareversion", sNode);
            String sAnswer = String.join("\n", vLines);
            int iOpen = sAnswer.lastIndexOf('[');
            int iClose = sAnswer.lastIndexOf(']');
            if (iStatus != 0 || iOpen < 0 || iClose < iOpen)
                throw new InstallException("10009", sNode);
            OiiiVersion oVersion = new OiiiVersion(sAnswer.substring(iOpen + 1, iClose));
            vVersions.add(oVersion);
            if (oHighest == null || oVersion.laterThan(oHighest))
                oHighest = oVersion;
        }
        for (OiiiVersion oVersion : vVersions)
        {
            if (!oVersion.equals(oHighest))
                return false;
        }
        return true;
    }

    /**
     * @return a row {node, "true"|"false"} for each node, "true" where crsctl check css, run on
     *         that node, says CSS is healthy.
     */
    public String[][] isCSSStackUpOnAllNodes() throws InstallException
    {
        String[][] saaStatus = new String[saNodes.length][];
        for (int i = 0; i < saNodes.length; i++)
        {
            List<String> vLines = new ArrayList<String>();
            int iStatus = QueryHelper.runCommand(vLines, "ssh", saNodes[i], sCRSHome + "/bin/crsctl", "check", "css");
            boolean bUp = iStatus == 0 && String.join("\n", vLines).contains("appears healthy");
            saaStatus[i] = new String[] {saNodes[i], String.valueOf(bUp)};
        }
        return saaStatus;
    }

    /**
     * @return true when the directory is writable on the node.
     */
    public boolean isDirectoryWritable(String sNode, String sDir) throws InstallException
    {
        return QueryHelper.runCommand(new ArrayList<String>(), "ssh", sNode, "test", "-w", sDir) == 0;
    }
}
