/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a one-off patch
 * installed in a home, with the bugs it fixes.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

public class OiiiInstallOneoffInvEntry
{
    private final String sId;
    private final Vector<String> vBugs;

    public OiiiInstallOneoffInvEntry(String sId, Vector<String> vBugs)
    {
        this.sId = sId;
        this.vBugs = vBugs;
    }

    public Vector<String> getBugs()
    {
        return vBugs;
    }

    public String getDisplayString()
    {
        return sId;
    }
}
