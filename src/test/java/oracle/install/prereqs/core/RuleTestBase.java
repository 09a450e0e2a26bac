package oracle.install.prereqs.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.oii.oiix.OiixNetOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;
import oracle.sysman.oip.oipc.oipcr.OipcrRulesEngine;
import org.junit.After;

/**
 * Runs rules through the runner's rules engine on a host description written for the test, and
 * puts back the fixed files and the oracm process that a test sets up.
 */
public abstract class RuleTestBase
{
    private final Map<Path, byte[]> mSaved = new LinkedHashMap<Path, byte[]>();
    private final List<Path> vMadeDirs = new ArrayList<Path>();
    private Process oOracm;

    /**
     * Writes the base lines and then the others (a later key wins) to the description that
     * PREREQ_HOST names, and runs the rule.
     */
    protected static OipcrIResult run(String sRule, String[] saBase, String... saLines) throws Exception
    {
        List<String> vLines = new ArrayList<String>(Arrays.asList(saBase));
        vLines.addAll(Arrays.asList(saLines));
        Files.write(Paths.get(System.getenv("PREREQ_HOST")), vLines);
        return new OipcrRulesEngine().runRule(sRule);
    }

    protected static void assertResult(String sStatus, String sText, OipcrIResult oResult)
    {
        assertEquals(sStatus, oResult.getStatus());
        assertEquals(sText, ((OipcrResultDetails) oResult.getDetails().get(0)).getActualValue());
    }

    protected static String text(String sKey, String... saArgs)
    {
        return OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", sKey,
                (saArgs.length == 0) ? null : saArgs);
    }

    /**
     * @return this machine's node name, found as the rules find it.
     */
    protected static String localNode() throws Exception
    {
        return OiixNetOps.getMachineName(OiixNetOps.getHostNameForIPAddress(new OiixNetOps().getHostIPAddress()));
    }

    protected static String stub(String sPath)
    {
        return new File("stubs", sPath).getAbsolutePath();
    }

    /**
     * Writes the file, or removes it where the content is null; putBack restores it.
     */
    protected void place(String sPath, byte[] baContent) throws Exception
    {
        Path oPath = Paths.get(sPath);
        if (!mSaved.containsKey(oPath))
            mSaved.put(oPath, Files.exists(oPath) ? Files.readAllBytes(oPath) : null);
        for (Path oDir = oPath.getParent(); !Files.exists(oDir); oDir = oDir.getParent())
            vMadeDirs.add(oDir);
        if (baContent == null)
            Files.deleteIfExists(oPath);
        else
        {
            Files.createDirectories(oPath.getParent());
            Files.write(oPath, baContent);
        }
    }

    protected void startOracm() throws Exception
    {
        oOracm = new ProcessBuilder("oracm").start();
        String[] saSeen = {"sh", "-c", "ps -ef | awk '{print $8}' | grep -qx oracm"};
        for (int i = 0; i < 100 && new ProcessBuilder(saSeen).start().waitFor() != 0; i++)
            Thread.sleep(50);
    }

    @After
    public void putBack() throws Exception
    {
        if (oOracm != null)
        {
            oOracm.destroy();
            oOracm.waitFor();
        }
        for (Map.Entry<Path, byte[]> oSaved : mSaved.entrySet())
        {
            if (oSaved.getValue() == null)
                Files.deleteIfExists(oSaved.getKey());
            else
                Files.write(oSaved.getKey(), oSaved.getValue());
        }
        for (Path oDir : vMadeDirs)
            Files.deleteIfExists(oDir);
    }
}
