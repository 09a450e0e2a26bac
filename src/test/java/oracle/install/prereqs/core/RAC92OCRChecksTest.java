/*
 * Runs the Linux 9.2 OCR partition check against a file of chosen size that srvConfig.loc points
 * to. It pins the lower bound at 100 MB, counted in the whole megabytes that GetPartitionSize's
 * truncating division gives, and covers a missing partition, a missing srvConfig.loc and a
 * malformed srvConfig.loc.
 */
package oracle.install.prereqs.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

public class RAC92OCRChecksTest extends RuleTestBase
{
    /** A 9.2 home with the cluster manager. */
    private static final String[] HOME_92 = {"inventory.homes=db,ora92", "home.db.location=/u01/db",
        "home.db.comp.oracle.options.ops.clustermgr=8.1.7.0.0", "home.ora92.location=/u01/ora92",
        "home.ora92.comp.oracle.options.ops.clustermgr=9.2.0.8.0"};

    /** Points srvConfig.loc at a file of that many bytes (none for a negative size). */
    private String partition(long lBytes, String... saLines) throws Exception
    {
        File oOcr = new File("target/ocr-partition");
        // The old file is deleted first so that a negative size leaves no partition at all.
        oOcr.delete();
        if (lBytes >= 0)
            try (RandomAccessFile oFile = new RandomAccessFile(oOcr, "rw"))
            {
                oFile.setLength(lBytes);
            }
        // srvConfig.loc gets one srvconfig_loc line with the absolute path, so the rule finds the
        // file from any working directory.
        place(RAC92OCRChecks.SRVCONFIG_UNIX, ("srvconfig_loc=" + oOcr.getAbsolutePath() + "\n").getBytes());
        return run("RAC92OCRChecks.checkLinux92OCRPartition", HOME_92, saLines).getStatus();
    }

    @Test
    public void ocrPartitionOf120MBPasses() throws Exception
    {
        assertEquals("PASSED", partition(120L * 1048576));
    }

    @Test
    public void partitionSizeBounds() throws Exception
    {
        assertEquals("PASSED", partition(100L * 1048576));
        // One byte short: 104857599 / 1048576 truncates to 99, under the bound.
        assertEquals("FAILED", partition(100L * 1048576 - 1));
        assertEquals("NOT_EXECUTED", partition(-1));
        // With no cluster manager version in the 9.2 home, a missing partition still passes.
        assertEquals("PASSED", partition(-1, "home.ora92.comp.oracle.options.ops.clustermgr="));
    }

    @Test
    public void srvConfigLocMissingOrMalformed() throws Exception
    {
        place(RAC92OCRChecks.SRVCONFIG_UNIX, null);
        // No srvConfig.loc gives NOT_EXECUTED with S_CHECK_PARTITION_OCR_CRS_ERROR. A line without
        // srvconfig_loc= is not executed either.
        assertResult("NOT_EXECUTED", text("S_CHECK_PARTITION_OCR_CRS_ERROR"), run("RAC92OCRChecks.checkLinux92OCRPartition", HOME_92));
        place(RAC92OCRChecks.SRVCONFIG_UNIX, "/dev/raw/raw1\n".getBytes());
        assertEquals("NOT_EXECUTED", run("RAC92OCRChecks.checkLinux92OCRPartition", HOME_92).getStatus());
    }
}
