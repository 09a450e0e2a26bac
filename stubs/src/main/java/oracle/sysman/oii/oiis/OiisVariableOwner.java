/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the session context.
 * Its variables come from the host description: var.NAME gives a String, list.NAME a String[] of
 * its comma-separated items.
 */
package oracle.sysman.oii.oiis;

import java.util.Properties;

import oracle.sysman.oip.oipc.oipch.OipchHost;

public class OiisVariableOwner
{
    private final Properties oDescription;

    public OiisVariableOwner(Properties oDescription)
    {
        this.oDescription = oDescription;
    }

    /**
     * @return the variable, or null where it is not set.
     */
    public OiisVariable getVariable(String sName)
    {
        String sValue = oDescription.getProperty("var." + sName);
        if (sValue != null)
            return new OiisVariable(sValue);
        String[] saValue = OipchHost.getList(oDescription, "list." + sName);
        return (saValue == null) ? null : new OiisVariable(saValue);
    }
}
