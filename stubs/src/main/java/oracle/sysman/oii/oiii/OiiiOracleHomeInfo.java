/*
 * Stand-in of the installer framework (the host that loads the prereq rules): an Oracle home of the
 * inventory, by index and location.
 */
package oracle.sysman.oii.oiii;

public class OiiiOracleHomeInfo
{
    private final int iIndex;
    private final String sLocation;

    public OiiiOracleHomeInfo(int iIndex, String sLocation)
    {
        this.iIndex = iIndex;
        this.sLocation = sLocation;
    }

    public int getIndex()
    {
        return iIndex;
    }

    public String getLocation()
    {
        return sLocation;
    }
}
