/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the host's operating
 * system, by its platform id.
 */
package oracle.sysman.oip.oipc.oipch;

public class OipchOS
{
    private final int iPlatformID;

    public OipchOS(int iPlatformID)
    {
        this.iPlatformID = iPlatformID;
    }

    public int getPlatformID()
    {
        return iPlatformID;
    }
}
