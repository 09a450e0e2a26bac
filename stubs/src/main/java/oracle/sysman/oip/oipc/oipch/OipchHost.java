/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the host knowledge
 * source. It and the other stand-ins answer from the host description, the properties file that
 * the environment variable PREREQ_HOST names (see the README for its keys).
 */
package oracle.sysman.oip.oipc.oipch;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Properties;

public class OipchHost
{
    private final Properties oDescription;

    public OipchHost(Properties oDescription)
    {
        this.oDescription = oDescription;
    }

    /**
     * Reads the host description anew on each call, so that a changed file is seen at once. A key
     * with an empty value, like a later key that empties an earlier one, is not described.
     */
    public static Properties getDescription()
    {
        String sFile = System.getenv("PREREQ_HOST");
        if (sFile == null)
            throw new IllegalStateException("PREREQ_HOST does not name a host description");
        Properties oProps = new Properties();
        try (Reader oReader = new FileReader(sFile))
        {
            oProps.load(oReader);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        oProps.values().removeIf(oValue -> ((String) oValue).trim().length() == 0);
        return oProps;
    }

    /**
     * @return the comma-separated items of the key's value, or null where the key is not set.
     */
    public static String[] getList(Properties oDescription, String sKey)
    {
        String sValue = oDescription.getProperty(sKey);
        return (sValue == null) ? null : sValue.trim().split("\\s*,\\s*");
    }

    /**
     * The description may write a Windows path with either slash and in any case.
     */
    public static boolean samePath(String sPath, String sOther)
    {
        return sPath.replace('/', '\\').equalsIgnoreCase(sOther.replace('/', '\\'));
    }

    /**
     * @return the value of the key prefix + path (see samePath), or null where none is described.
     */
    public static String findPath(Properties oDescription, String sPrefix, String sPath)
    {
        for (String sKey : oDescription.stringPropertyNames())
        {
            if (samePath(sKey, sPrefix + sPath))
                return oDescription.getProperty(sKey);
        }
        return null;
    }

    /**
     * @return the description's system name.
     */
    public String getSystem()
    {
        return oDescription.getProperty("system", "");
    }

    public OipchOS getOS()
    {
        return new OipchOS(Integer.parseInt(oDescription.getProperty("platform", "0").trim()));
    }

    public OipchOracleHomes getOracleHomes()
    {
        return new OipchOracleHomes(oDescription);
    }
}
