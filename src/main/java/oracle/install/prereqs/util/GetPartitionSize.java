package oracle.install.prereqs.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Sizes a partition or file.
 */
public class GetPartitionSize
{
    /**
     * @return the size of the file or block device at the path in whole megabytes.
     * @throws IOException where the path can't be opened.
     */
    public static int getPartitionSizeLinux(String sPath) throws IOException
    {
        try (RandomAccessFile oFile = new RandomAccessFile(sPath, "r"))
        {
            return (int) (oFile.length() / 1048576);
        }
    }
}
