/*
 * Stand-in of the installer framework (the host that loads the prereq rules): file facts, answered
 * from the host description's dllversion.PATH=VERSION (either slash, any case).
 */
package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oip.oipc.oipch.OipchHost;

public class OiixFileOps
{
    public String getDllVersion(String sPath) throws OiilNativeException
    {
        String sVersion = OipchHost.findPath(OipchHost.getDescription(), "dllversion.", sPath);
        if (sVersion == null)
            throw new OiilNativeException("The version of " + sPath + " cannot be read");
        return sVersion;
    }
}
