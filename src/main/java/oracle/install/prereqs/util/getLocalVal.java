package oracle.install.prereqs.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the local_only setting of an ocr.loc file.
 */
public class getLocalVal
{
    /**
     * @param vInputs "FileName", a file of key=value lines
     * @return the value of its local_only line as written, or null when it has none.
     */
    public Object performQuery(Vector vInputs) throws InstallException
    {
        String sFileName = (String) QueryHelper.getInput(vInputs, "FileName");
        try (BufferedReader oReader = new BufferedReader(new FileReader(sFileName)))
        {
            for (String sLine = oReader.readLine(); sLine != null; sLine = oReader.readLine())
            {
                int iEquals = sLine.indexOf('=');
                if (iEquals > 0 && sLine.substring(0, iEquals).trim().equals("local_only"))
                    return sLine.substring(iEquals + 1);
            }
        }
        catch (IOException e)
        {
            throw new InstallException(e);
        }
        return null;
    }
}
