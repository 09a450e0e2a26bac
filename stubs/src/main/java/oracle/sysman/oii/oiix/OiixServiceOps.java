/*
 * Stand-in of the installer framework (the host that loads the prereq rules): Windows services,
 * answered from the host description's service.NAME=STATUS (a service status number).
 */
package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oip.oipc.oipch.OipchHost;

public class OiixServiceOps
{
    /**
     * @return the service's status number; a service that is not described does not exist.
     */
    public int queryService(String sName) throws OiilNativeException
    {
        String sStatus = OipchHost.getDescription().getProperty("service." + sName);
        if (sStatus == null)
            throw new OiilNativeException("The service " + sName + " does not exist");
        return Integer.parseInt(sStatus.trim());
    }
}
