/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the Oracle homes of
 * the host.
 */
package oracle.sysman.oip.oipc.oipch;

import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

public class OipchOracleHomes
{
    private final Properties oDescription;

    public OipchOracleHomes(Properties oDescription)
    {
        this.oDescription = oDescription;
    }

    /**
     * @return the inventory, or null where the description lists no inventory.homes.
     */
    public OiiiInstallInventory getInstallInventory()
    {
        return (oDescription.getProperty("inventory.homes") == null) ? null : new OiiiInstallInventory(oDescription);
    }
}
