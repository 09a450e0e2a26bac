/*
 * Runs the local-only CSS checks with no 9.2 cluster described. The Linux rule is given
 * /etc/oracle/ocr.loc through place, and the Windows rule the ocr registry key with its local_only
 * value. Each assertion varies that file or key, or the 9.2 cluster's nodes.
 */
package oracle.install.prereqs.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalCSSChecksTest extends RuleTestBase
{
    private static final String OCR_LOC = "/etc/oracle/ocr.loc";
    /** No 9.2 cluster; this machine's registry has the ocr key with local_only true. */
    private static final String[] NO_CLUSTER = {"registry.keys=HKEY_LOCAL_MACHINE/SOFTWARE/Oracle/ocr",
        "registry.value.HKEY_LOCAL_MACHINE/SOFTWARE/Oracle/ocr/local_only=true"};

    /**
     * Places the ocr.loc content, or removes the file for null, and returns the Linux rule's
     * status. putBack restores the file after each test.
     */
    private String linux(String sOcrLoc, String... saLines) throws Exception
    {
        place(OCR_LOC, (sOcrLoc == null) ? null : sOcrLoc.getBytes());
        return run("LocalCSSChecks.checkLinuxLocalCSSexists", NO_CLUSTER, saLines).getStatus();
    }

    @Test
    public void linuxLocalOnlyCSSFails() throws Exception
    {
        // local_only=TRUE fails with S_CHECK_COEX2_CRS_ERROR, while FALSE and a missing ocr.loc
        // pass.
        place(OCR_LOC, "ocrconfig_loc=/etc/oracle/ocr\nlocal_only=TRUE\n".getBytes());
        assertResult("FAILED", text("S_CHECK_COEX2_CRS_ERROR"), run("LocalCSSChecks.checkLinuxLocalCSSexists", NO_CLUSTER));
        assertEquals("PASSED", linux("local_only=FALSE\n"));
        assertEquals("PASSED", linux(null));
    }

    @Test
    public void linuxLocalOnlyValue() throws Exception
    {
        // An empty value fails, yet " true" with a leading space passes, and so does a file with
        // no local_only line at all.
        assertEquals("FAILED", linux("local_only=\n"));
        assertEquals("PASSED", linux("local_only= true\n"));
        assertEquals("PASSED", linux("ocrconfig_loc=/etc/oracle/ocr\n"));
        // A 9.2 cluster of n1 and n2 makes local_only=TRUE pass on Linux.
        assertEquals("PASSED", linux("local_only=TRUE\n", "cluster92.nodes=n1,n2"));
    }

    @Test
    public void windowsLocalOnlyCSSFails() throws Exception
    {
        String sRule = "LocalCSSChecks.checkWinLocalCSSexists";
        assertResult("FAILED", text("S_CHECK_COEX2_CRS_WIN_ERROR"), run(sRule, NO_CLUSTER));
        assertEquals("PASSED", run(sRule, NO_CLUSTER,
                "registry.value.HKEY_LOCAL_MACHINE/SOFTWARE/Oracle/ocr/local_only=false").getStatus());
        // The cluster line " NAME" in upper case still matches this machine. This is expected
        // because getDisplayNodes trims each entry and getClusterState compares names ignoring
        // case.
        assertEquals("PASSED", run(sRule, NO_CLUSTER, "cluster92.nodes=n1, " + localNode().toUpperCase()).getStatus());
    }

    @Test
    public void windowsClusterStateAndRegistry() throws Exception
    {
        String sRule = "LocalCSSChecks.checkWinLocalCSSexists";
        // On Windows a 9.2 cluster that doesn't hold this machine still fails.
        assertEquals("FAILED", run(sRule, NO_CLUSTER, "cluster92.nodes=n1,n2").getStatus());
        assertEquals("PASSED", run(sRule, NO_CLUSTER, "registry.keys=HKEY_LOCAL_MACHINE/SOFTWARE/Oracle/other").getStatus());
        // Keeping only the first NO_CLUSTER line leaves the key without its local_only value, so
        // the rule is not executed and reports 10001.
        assertResult("NOT_EXECUTED", text("10001", ":The registry value HKEY_LOCAL_MACHINE\\SOFTWARE\\Oracle\\ocr"
                + "\\local_only does not exist"), run(sRule, new String[] {NO_CLUSTER[0]}));
    }
}
