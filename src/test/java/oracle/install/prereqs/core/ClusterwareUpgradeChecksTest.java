package oracle.install.prereqs.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClusterwareUpgradeChecksTest extends RuleTestBase
{
    /** A rolling upgrade (one remote node of four) of a 10.2.0.2 CRS home with the one-off. */
    private static final String[] ROLLING = {"list.CLUSTER_NODES=n1,n2,n3,n4", "list.REMOTE_NODES=n2",
        "var.LOCAL_NODE=n1", "var.ORACLE_HOME=/u01/crs", "inventory.homes=db,crs", "home.db.location=/u01/db",
        "home.crs.location=/u01/crs", "home.crs.comp.oracle.crs=10.2.0.2.0",
        "home.crs.patchset.oracle.crs=10.2.0.2.0 Clusterware Patch Set", "home.crs.oneoff.p1=1111,4745373"};

    /**
     * Runs the feasibility rule on ROLLING plus the given lines, which override ROLLING's keys of
     * the same name.
     */
    private static String status(String... saLines) throws Exception
    {
        return run("ClusterwareUpgradeChecks.checkClusterwareUpgradeFeasibility", ROLLING, saLines).getStatus();
    }

    @Test
    public void rollingUpgradeOf10202NeedsTheOneOff() throws Exception
    {
        assertEquals("PASSED", status());
        // Without 4745373 the rolling case fails. Listing n2 to n4 as remote nodes, every node but
        // the local one, passes even so.
        assertEquals("FAILED", status("home.crs.oneoff.p1=1111"));
        assertEquals("PASSED", status("home.crs.oneoff.p1=1111", "list.REMOTE_NODES=n2,n3,n4"));
        // An empty cluster node list leaves the rule unable to run.
        assertEquals("NOT_EXECUTED", status("list.CLUSTER_NODES="));
    }

    @Test
    public void versionsUpTo101OrAfter10203NeedNoPatchset() throws Exception
    {
        assertEquals("PASSED", status("home.crs.comp.oracle.crs=10.1.0.5.0", "home.crs.patchset.oracle.crs="));
        assertEquals("PASSED", status("home.crs.comp.oracle.crs=10.2.0.4", "home.crs.patchset.oracle.crs="));
        assertEquals("FAILED", status("home.crs.comp.oracle.crs=10.2.0.3.0", "home.crs.oneoff.p1="));
    }

    @Test
    public void patchsetDecides() throws Exception
    {
        assertEquals("FAILED", status("home.crs.patchset.oracle.crs=10.2.0.1.0"));
        assertEquals("FAILED", status("home.crs.patchset.oracle.crs="));
        assertEquals("PASSED", status("home.crs.patchset.oracle.crs=10.2.0.3", "home.crs.oneoff.p1="));
        // No oracle.crs component version fails, even with oracle.rdbms at 10.2.0.2.0.
        assertEquals("FAILED", status("home.crs.comp.oracle.crs=", "home.crs.comp.oracle.rdbms=10.2.0.2.0"));
    }
}
