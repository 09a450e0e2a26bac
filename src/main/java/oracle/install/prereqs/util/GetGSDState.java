package oracle.install.prereqs.util;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oip.oipc.oipch.OipchHost;

/**
 * Asks a 9.2 home's gsdctl whether the Global Services Daemon is running.
 */
public class GetGSDState
{
    private final String sOracleHome;

    public GetGSDState(String sOracleHome)
    {
        this.sOracleHome = sOracleHome;
    }

    /**
     * @return "Running" or "Not Running" as gsdctl stat answers, or "NOT EXECUTED" when it can't be
     *         run or answers neither.
     */
    public Object performQuery(OipchHost oHost) throws InstallException
    {
        List<String> vLines = new ArrayList<String>();
        try
        {
            QueryHelper.runCommand(vLines, sOracleHome + "/bin/gsdctl", "stat");
        }
        catch (InstallException e)
        {
            OiiolTextLogger.appendText("gsdctl cannot be run: " + e.getExceptionString());
            return "NOT EXECUTED";
        }
        for (String sLine : vLines)
        {
            if (sLine.toLowerCase().contains("not running"))
                return "Not Running";
            if (sLine.toLowerCase().contains("running"))
                return "Running";
        }
        return "NOT EXECUTED";
    }
}
