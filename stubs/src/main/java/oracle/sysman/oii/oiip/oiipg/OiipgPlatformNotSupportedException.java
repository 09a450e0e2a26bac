/*
 * Stand-in of the installer framework (the host that loads the prereq rules): an operation that this host's platform does not offer.
 */
package oracle.sysman.oii.oiip.oiipg;

public class OiipgPlatformNotSupportedException extends Exception
{
    public OiipgPlatformNotSupportedException(String sMessage)
    {
        super(sMessage);
    }
}
