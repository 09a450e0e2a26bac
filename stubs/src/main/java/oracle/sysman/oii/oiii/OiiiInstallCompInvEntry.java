/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the inventory entry
 * of an installed component, with the patchset applied to it.
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallCompInvEntry
{
    private final OiiiInstallPatchInvEntry oPatch;

    public OiiiInstallCompInvEntry(OiiiInstallPatchInvEntry oPatch)
    {
        this.oPatch = oPatch;
    }

    /**
     * @return the patchset, or null where none is applied.
     */
    public OiiiInstallPatchInvEntry getPatchInvEntry()
    {
        return oPatch;
    }
}
