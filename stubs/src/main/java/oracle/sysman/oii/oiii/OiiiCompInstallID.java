/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a component
 * installed in a home, by name and version.
 */
package oracle.sysman.oii.oiii;

public class OiiiCompInstallID
{
    private final String sName;
    private final OiiiVersion oVersion;

    public OiiiCompInstallID(String sName, OiiiVersion oVersion)
    {
        this.sName = sName;
        this.oVersion = oVersion;
    }

    public String getName()
    {
        return sName;
    }

    public OiiiVersion getVersion()
    {
        return oVersion;
    }
}
