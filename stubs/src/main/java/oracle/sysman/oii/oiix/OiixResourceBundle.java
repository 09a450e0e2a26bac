/*
 * Stand-in of the installer framework (the host that loads the prereq rules): message lookup in a
 * resource bundle, formatted with MessageFormat where arguments are given.
 */
package oracle.sysman.oii.oiix;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class OiixResourceBundle
{
    public static String getString(String sBundle, String sKey)
    {
        return ResourceBundle.getBundle(sBundle).getString(sKey);
    }

    public static String getString(String sBundle, String sKey, Object[] oaArgs)
    {
        String sText = getString(sBundle, sKey);
        return (oaArgs == null) ? sText : MessageFormat.format(sText, oaArgs);
    }
}
