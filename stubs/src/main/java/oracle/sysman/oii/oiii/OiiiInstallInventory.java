/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the central
 * inventory, read from the host description. inventory.homes names the homes in index order and
 * inventory.crshome the CRS home; for a home h, home.h.location is its location,
 * home.h.comp.NAME=VERSION a component, home.h.patchset.NAME=VERSION DISPLAY NAME the patchset on
 * that component, and home.h.oneoff.ID=BUG,BUG a one-off with the bugs it fixes.
 */
package oracle.sysman.oii.oiii;

import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import oracle.sysman.oip.oipc.oipch.OipchHost;

public class OiiiInstallInventory
{
    private final Properties oDescription;
    private final String[] saHomes;

    public OiiiInstallInventory(Properties oDescription)
    {
        this.oDescription = oDescription;
        String[] saListed = OipchHost.getList(oDescription, "inventory.homes");
        saHomes = (saListed == null) ? new String[0] : saListed;
    }

    public Vector getHomes()
    {
        Vector vHomes = new Vector();
        for (int i = 0; i < saHomes.length; i++)
            vHomes.add(new OiiiOracleHomeInfo(i, getHomeLocation(i)));
        return vHomes;
    }

    /**
     * @return the description's key home.h.REST for the home at that index.
     */
    private String key(int iIndex, String sRest)
    {
        return "home." + saHomes[iIndex] + "." + sRest;
    }

    public String getHomeLocation(int iIndex)
    {
        return oDescription.getProperty(key(iIndex, "location"));
    }

    /**
     * @return the home at that location, or null.
     */
    public OiiiOracleHomeInfo getHomeWithLocation(String sLocation)
    {
        for (int i = 0; i < saHomes.length; i++)
        {
            if (sLocation != null && sLocation.equals(getHomeLocation(i)))
                return new OiiiOracleHomeInfo(i, sLocation);
        }
        return null;
    }

    /**
     * @return the CRS home, or null where the inventory has none.
     */
    public OiiiOracleHomeInfo getCRSHomeInfo()
    {
        String sCRSHome = oDescription.getProperty("inventory.crshome");
        for (int i = 0; i < saHomes.length; i++)
        {
            if (saHomes[i].equals(sCRSHome))
                return new OiiiOracleHomeInfo(i, getHomeLocation(i));
        }
        return null;
    }

    /**
     * @return the names after home.h.PART. of the home's keys, in sorted order.
     */
    private Vector<String> names(int iIndex, String sPart)
    {
        String sPrefix = key(iIndex, sPart + ".");
        Vector<String> vNames = new Vector<String>();
        for (String sKey : new TreeSet<String>(oDescription.stringPropertyNames()))
        {
            if (sKey.startsWith(sPrefix))
                vNames.add(sKey.substring(sPrefix.length()));
        }
        return vNames;
    }

    public Vector getTopLevelComps(int iIndex)
    {
        Vector vComps = new Vector();
        for (String sName : names(iIndex, "comp"))
        {
            vComps.add(new OiiiCompInstallID(sName, new OiiiVersion(oDescription.getProperty(key(iIndex, "comp." + sName)))));
        }
        return vComps;
    }

    public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID oComp, int iIndex)
    {
        String sPatch = oDescription.getProperty(key(iIndex, "patchset." + oComp.getName()));
        if (sPatch == null)
            return new OiiiInstallCompInvEntry(null);
        String[] saPatch = sPatch.trim().split("\\s+", 2);
        return new OiiiInstallCompInvEntry(new OiiiInstallPatchInvEntry(new OiiiVersion(saPatch[0]),
                (saPatch.length > 1) ? saPatch[1] : saPatch[0]));
    }

    public Vector<OiiiInstallOneoffInvEntry> getAllOneoffInvEntries(int iIndex)
    {
        Vector<OiiiInstallOneoffInvEntry> vOneoffs = new Vector<OiiiInstallOneoffInvEntry>();
        for (String sId : names(iIndex, "oneoff"))
        {
            String[] saBugs = OipchHost.getList(oDescription, key(iIndex, "oneoff." + sId));
            vOneoffs.add(new OiiiInstallOneoffInvEntry(sId, new Vector<String>(Arrays.asList(saBugs))));
        }
        return vOneoffs;
    }

    /**
     * @return the entry of the named component where its version lies between the two bounds, both
     *         included, or null.
     */
    public OiiiInstallCompInvEntry findCompInRange(int iIndex, String sName, String sLow, String sHigh)
    {
        for (Object oComp : getTopLevelComps(iIndex))
        {
            OiiiCompInstallID oID = (OiiiCompInstallID) oComp;
            OiiiVersion oVersion = oID.getVersion();
            if (oID.getName().equals(sName) && !new OiiiVersion(sLow).laterThan(oVersion)
                    && !oVersion.laterThan(new OiiiVersion(sHigh)))
                return getInstallCompInvEntry(oID, iIndex);
        }
        return null;
    }
}
