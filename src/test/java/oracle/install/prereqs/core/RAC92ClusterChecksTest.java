/*
 * Runs the 9.2 RAC coexistence checks. The Windows rule runs on a described two-node cluster with
 * registry keys, a driver version and service states. The Linux rule runs with a real oracm
 * process and srvConfig.loc placed on disk. Each assertion changes a key or a file to show which
 * message the rule reports.
 */
package oracle.install.prereqs.core;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class RAC92ClusterChecksTest extends RuleTestBase
{
    private static final String WIN_RULE = "RAC92ClusterChecks.checkWin92RACexists";
    private static final String LINUX_RULE = "RAC92ClusterChecks.checkLinux92RACexists";
    /**
     * A 9.2 home under stubs whose cluster manager is 9.2.0.8.0, with its GSD described as
     * running.
     */
    private static final String[] HOME_92 = {"inventory.homes=ora92", "home.ora92.location=" + stub("ora92"),
        "home.ora92.comp.oracle.options.ops.clustermgr=9.2.0.8.0", "gsd92.running=true"};

    /**
     * No CM service; this machine in a cluster of two whose nodes have the osd9i key, cfs driver
     * 9.2.0.4 and GSD stopped.
     */
    private static String[] windowsCluster(String sSystemDir) throws Exception
    {
        // Each cluster line is a node name followed by a word. Only the first word counts as the
        // node, as in getDisplayNodes. The osd9i key is written in lower case for this machine and
        // upper case for n2, so registry keys are expected to match ignoring case.
        return new String[] {"windows.systemdir=" + sSystemDir, "cluster92.nodes=" + localNode() + " 1,n2 2",
            "registry.keys." + localNode() + "=HKEY_LOCAL_MACHINE/SOFTWARE/oracle/osd9i",
            "registry.keys.n2=HKEY_LOCAL_MACHINE/SOFTWARE/Microsoft,HKEY_LOCAL_MACHINE/SOFTWARE/ORACLE/OSD9I",
            "dllversion." + sSystemDir.replace(":", "\\:") + "/drivers/ocfs.sys=9.2.0.4", "service.OracleGSDService=1"};
    }

    @Test
    public void windows92ClusterBlocksOnDriverRegistryAndGSD() throws Exception
    {
        String[] saCluster = windowsCluster("C:/WINNT/system32");
        assertEquals("PASSED", run(WIN_RULE, saCluster).getStatus());
        assertResult("FAILED", text("S_CHECK_VALID_DRIVER_92RAC_CRS_ERROR", "9.2.0.2"),
                run(WIN_RULE, saCluster, "dllversion.C\\:/WINNT/system32/drivers/ocfs.sys=9.2.0.2"));
        // n2 with no registry keys fails with S_CHECK_COEX1_CRS_ERROR.
        assertResult("FAILED", text("S_CHECK_COEX1_CRS_ERROR"), run(WIN_RULE, saCluster, "registry.keys.n2="));
        // Setting OracleGSDService to 4 instead of 1 fails with the GSD error.
        assertResult("FAILED", text("S_CHECK_GSD_CRS_ERROR"), run(WIN_RULE, saCluster, "service.OracleGSDService=4"));
    }

    @Test
    public void windowsCMServiceAndCluster() throws Exception
    {
        String[] saCluster = windowsCluster("C:/WINNT/system32");
        String sClean = text("S_CHECK_CLEAN_92RAC_CRS_ERROR");
        // OracleCMService9i at 1 gives S_CHECK_CLEAN_92RAC_CRS_ERROR. At 0, with no GSD service,
        // the check passes.
        assertResult("FAILED", sClean, run(WIN_RULE, saCluster, "service.OracleCMService9i=1"));
        assertEquals("PASSED", run(WIN_RULE, saCluster, "service.OracleCMService9i=0", "service.OracleGSDService=").getStatus());
        // A cluster without this machine passes even with no driver version. This machine's
        // cluster with no driver version is not executed under 10001. The driver path appears as
        // the system directory followed by backslash-joined parts.
        assertEquals("PASSED", run(WIN_RULE, saCluster, "cluster92.nodes=n1,n2", "dllversion.C\\:/WINNT/system32/drivers/ocfs.sys=").getStatus());
        assertResult("NOT_EXECUTED", text("10001", ":The version of C:/WINNT/system32\\drivers\\ocfs.sys cannot be read"),
                run(WIN_RULE, saCluster, "dllversion.C\\:/WINNT/system32/drivers/ocfs.sys="));
        // An empty description has no Windows system directory, so the rule reports 10014.
        assertResult("NOT_EXECUTED", text("10014", ":This host has no Windows system directory"), run(WIN_RULE, new String[0]));

        File oSystemDir = new File("target/win");
        // The path is joined with backslashes, as the rule's own paths are. On a UNIX file system
        // this names a single file in target whose name contains the backslashes.
        File oCMService = new File(oSystemDir.getPath() + "\\osd9i\\cmsrvr.exe");
        oCMService.createNewFile();
        saCluster = windowsCluster(oSystemDir.getAbsolutePath());
        // With cmsrvr.exe present and no CM service described, the clean-install error appears.
        // OracleCMService9i at 1 gives S_CHECK_CMS_CRS_ERROR, and at 4 the check passes.
        assertResult("FAILED", sClean, run(WIN_RULE, saCluster));
        assertResult("FAILED", text("S_CHECK_CMS_CRS_ERROR"), run(WIN_RULE, saCluster, "service.OracleCMService9i=1"));
        assertEquals("PASSED", run(WIN_RULE, saCluster, "service.OracleCMService9i=4").getStatus());
        // place does not record this file, so putBack would leave it behind.
        oCMService.delete();
    }

    @Test
    public void linuxWithoutOracm() throws Exception
    {
        // Without oracm running, no 9.2 home passes, and a 9.2 home with the cluster manager fails
        // with 10044.
        assertEquals("PASSED", run(LINUX_RULE, new String[0]).getStatus());
        assertResult("FAILED", text("10044"), run(LINUX_RULE, HOME_92));
    }

    @Test
    public void linux92ClusterBlocksWhileGSDRuns() throws Exception
    {
        // Waits up to about five seconds (100 tries of 50 ms) until ps lists oracm, so the rule
        // sees it running. putBack stops the process.
        startOracm();
        place(RAC92OCRChecks.SRVCONFIG_UNIX, "srvconfig_loc=/dev/raw/raw1\n".getBytes());
        String[] saCluster = {"cluster92.nodes=n1,n2"};
        // With GSD running the rule fails with S_CHECK_GSD_CRS_ERROR. A false state passes, and an
        // empty state is not executed but carries the same message.
        assertResult("FAILED", text("S_CHECK_GSD_CRS_ERROR"), run(LINUX_RULE, HOME_92, saCluster));
        assertEquals("PASSED", run(LINUX_RULE, HOME_92, "cluster92.nodes=n1,n2", "gsd92.running=false").getStatus());
        assertResult("NOT_EXECUTED", text("S_CHECK_GSD_CRS_ERROR"), run(LINUX_RULE, HOME_92, "cluster92.nodes=n1,n2", "gsd92.running="));
        // Without the 9.2 home, a running oracm with a cluster fails with 10043. The home with no
        // cluster92 nodes passes.
        assertResult("FAILED", text("10043"), run(LINUX_RULE, saCluster));
        assertEquals("PASSED", run(LINUX_RULE, HOME_92).getStatus());
        // Once srvConfig.loc is removed, the same cluster with GSD running passes. CheckSrvCfg
        // likewise treats a node without that file as having no 9.2 configuration.
        place(RAC92OCRChecks.SRVCONFIG_UNIX, null);
        assertEquals("PASSED", run(LINUX_RULE, HOME_92, saCluster).getStatus());
    }
}
