/*
 * Runs the two CRS checks through the rules engine on a three-node host description and changes a
 * key or two per run to pin down when the latest-version check passes, fails or is not executed,
 * and when the CSS check fails on running stacks or unwritable homes. Each run rewrites the whole
 * description, so a run's extra lines override CLUSTER for that run only.
 */
package oracle.install.prereqs.core;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class CRSLatestVersionChecksTest extends RuleTestBase
{
    private static final String LATEST = "CRSLatestVersionChecks.checkForLatestCRS";
    private static final String CSS_DOWN = "CRSLatestVersionChecks.checkIfCSSStackIsDown";
    /** Three nodes at 10.2.0.3 with CSS down, on platform 46, in the stand-in CRS home (no lib). */
    private static final String[] CLUSTER = {"platform=46", "var.LOCAL_NODE=n1", "list.REMOTE_NODES=n2,n3",
        "inventory.homes=db,crs", "inventory.crshome=crs", "home.db.location=/u01/db", "home.crs.location=" + stub("crs"),
        "crs.nodes=n1,n2,n3", "crs.version.n1=10.2.0.3.0", "crs.version.n2=10.2.0.3.0", "crs.version.n3=10.2.0.3.0"};

    @Test
    public void latestCRSOnAllNodes() throws Exception
    {
        assertEquals("PASSED", run(LATEST, CLUSTER).getStatus());
        // A node one patch level below the others (10.2.0.2.0 against 10.2.0.3.0) is expected to
        // fail the check.
        assertEquals("FAILED", run(LATEST, CLUSTER, "crs.version.n2=10.2.0.2.0").getStatus());
        // An empty version for n3 gives FAILED rather than NOT_EXECUTED.
        assertEquals("FAILED", run(LATEST, CLUSTER, "crs.version.n3=").getStatus());
        assertResult("NOT_EXECUTED", text("10018"), run(LATEST, CLUSTER, "inventory.crshome="));
    }

    @Test
    public void versionsAreAskedOfTheNodesThatOlsnodesLists() throws Exception
    {
        assertEquals("FAILED", run(LATEST, CLUSTER, "crs.nodes=n1,n4", "crs.version.n4=10.2.0.4").getStatus());
        assertEquals("PASSED", run(LATEST, CLUSTER, "crs.nodes=n1", "crs.version.n2=10.2.0.4").getStatus());
        // An empty node list makes olsnodes exit with status 1. The expected argument is the text
        // CRSLatestVersionInfo's constructor throws under code 10000, with a leading colon.
        assertResult("NOT_EXECUTED", text("10000", ":olsnodes failed with status 1"), run(LATEST, CLUSTER, "crs.nodes="));
    }

    @Test
    public void cssStackMustBeDownAndCRSHomeWritable() throws Exception
    {
        assertResult("FAILED", text("10021", "n1,n3"), run(CSS_DOWN, CLUSTER, "crs.css.up=n1,n3"));
        String sLib = "  " + stub("crs") + "/lib";
        // With CSS down everywhere, the CRS home under stubs still has no lib directory. So each
        // node is listed under 10020 as a newline, "Node:" and its name, then two spaces and the
        // lib path.
        assertResult("FAILED", text("10020", "\nNode:n1" + sLib + "\nNode:n2" + sLib + "\nNode:n3" + sLib), run(CSS_DOWN, CLUSTER));
        assertEquals("PASSED", run(CSS_DOWN, CLUSTER, "platform=3").getStatus());
        assertEquals("PASSED", run(CSS_DOWN, CLUSTER, "inventory.crshome=").getStatus());
    }

    @Test
    public void cssNodesAndWritableHome() throws Exception
    {
        // With LOCAL_NODE empty, only crs.nodes counts. Of n3 and n4 with CSS up, only n4 is
        // listed, so only n4 is named.
        assertResult("FAILED", text("10021", "n4"), run(CSS_DOWN, CLUSTER, "var.LOCAL_NODE=", "crs.nodes=n1,n4", "crs.css.up=n3,n4"));
        // This home gets a real, writable lib directory, and its bin links to the bin under stubs
        // so the commands still run.
        Path oHome = Paths.get("target/crs").toAbsolutePath();
        Files.createDirectories(oHome.resolve("lib"));
        // createSymbolicLink throws if the link already exists, so a rerun over the same target
        // directory skips it.
        if (!Files.exists(oHome.resolve("bin")))
            Files.createSymbolicLink(oHome.resolve("bin"), Paths.get(stub("crs/bin")));
        assertEquals("PASSED", run(CSS_DOWN, CLUSTER, "platform=2", "home.crs.location=" + oHome).getStatus());
    }
}
