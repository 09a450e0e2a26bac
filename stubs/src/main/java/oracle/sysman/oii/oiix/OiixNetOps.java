/*
 * Stand-in of the installer framework (the host that loads the prereq rules): network look-ups of
 * this machine, made with java.net.InetAddress.
 */
package oracle.sysman.oii.oiix;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class OiixNetOps
{
    public String getHostIPAddress() throws UnknownHostException
    {
        return InetAddress.getLocalHost().getHostAddress();
    }

    public static String getHostNameForIPAddress(String sIPAddress) throws UnknownHostException
    {
        return InetAddress.getByName(sIPAddress).getHostName();
    }

    /**
     * @return the host name up to its first dot.
     */
    public static String getMachineName(String sHostName)
    {
        int iDot = sHostName.indexOf('.');
        return (iDot < 0) ? sHostName : sHostName.substring(0, iDot);
    }
}
