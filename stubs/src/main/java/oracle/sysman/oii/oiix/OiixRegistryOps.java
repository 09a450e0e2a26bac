/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the Windows registry,
 * answered from the host description. registry.keys lists this machine's keys and
 * registry.keys.NODE a node's (HIVE/KEY, comma-separated); registry.value.HIVE/KEY/NAME is a value
 * on this machine. Either slash may be written and case does not matter.
 */
package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oip.oipc.oipch.OipchHost;

public class OiixRegistryOps
{
    private static boolean hasKey(String sListKey, String sHive, String sKey)
    {
        String[] saKeys = OipchHost.getList(OipchHost.getDescription(), sListKey);
        if (saKeys != null)
        {
            for (String sListed : saKeys)
            {
                if (OipchHost.samePath(sListed, sHive + "\\" + sKey))
                    return true;
            }
        }
        return false;
    }

    public static boolean RegKeyExists(String sHive, String sKey)
    {
        return hasKey("registry.keys", sHive, sKey);
    }

    /**
     * Asks the registry of the named node.
     */
    public static boolean RegKeyExists(String sNode, String sHive, String sKey)
    {
        return hasKey("registry.keys." + sNode, sHive, sKey);
    }

    public static String RegGetValue(String sHive, String sKey, String sName) throws OiilNativeException
    {
        String sValue = OipchHost.findPath(OipchHost.getDescription(), "registry.value.",
                sHive + "\\" + sKey + "\\" + sName);
        if (sValue == null)
            throw new OiilNativeException("The registry value " + sHive + "\\" + sKey + "\\" + sName
                    + " does not exist");
        return sValue;
    }
}
