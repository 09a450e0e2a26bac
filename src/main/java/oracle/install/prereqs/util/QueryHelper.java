package oracle.install.prereqs.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

/**
 * What the prereq queries share: reading a named input, and running a command.
 */
class QueryHelper
{
    /**
     * @return the value of the OiilActionInputElement of that name, or null.
     */
    static Object getInput(Vector vInputs, String sName)
    {
        for (Object oInput : vInputs)
        {
            if (((OiilActionInputElement) oInput).getName().equals(sName))
                return ((OiilActionInputElement) oInput).getValue();
        }
        return null;
    }

    /**
     * Runs the command, adding each line it prints to vOutput; its errors go to the installer's
     * log (standard error).
     *
     * @return its exit status.
     * @throws InstallException wrapping the error where the command can't be run.
     */
    static int runCommand(List<String> vOutput, String... saCommand) throws InstallException
    {
        try
        {
            Process oProcess = new ProcessBuilder(saCommand).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (BufferedReader oReader = new BufferedReader(new InputStreamReader(oProcess.getInputStream())))
            {
                for (String sLine = oReader.readLine(); sLine != null; sLine = oReader.readLine())
                    vOutput.add(sLine);
            }
            return oProcess.waitFor();
        }
        catch (Exception e)
        {
            throw new InstallException(e);
        }
    }
}
