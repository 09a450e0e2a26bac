/*
 * Stand-in of the installer framework (the host that loads the prereq rules): Windows facts,
 * answered from the host description's windows.systemdir.
 */
package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;
import oracle.sysman.oip.oipc.oipch.OipchHost;

public class OiixWinOps
{
    /**
     * @return the Windows system directory; a host without one is not Windows.
     */
    public static String getWindowsSystemDirectory() throws OiipgPlatformNotSupportedException
    {
        String sDir = OipchHost.getDescription().getProperty("windows.systemdir");
        if (sDir == null)
            throw new OiipgPlatformNotSupportedException("This host has no Windows system directory");
        return sDir;
    }
}
