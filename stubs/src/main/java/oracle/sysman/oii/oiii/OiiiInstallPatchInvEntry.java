/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a patchset applied
 * to a component.
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallPatchInvEntry
{
    private final OiiiVersion oVersion;
    private final String sDisplayName;

    public OiiiInstallPatchInvEntry(OiiiVersion oVersion, String sDisplayName)
    {
        this.oVersion = oVersion;
        this.sDisplayName = sDisplayName;
    }

    public OiiiVersion getVersion()
    {
        return oVersion;
    }

    public String getFullDisplayName()
    {
        return sDisplayName;
    }
}
