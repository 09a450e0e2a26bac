package oracle.install.prereqs.util;

/**
 * An error of a prereq query, with its error code (a key of the PrereqRes bundle) and the text
 * that the message takes as its argument.
 */
public class InstallException extends Exception
{
    private final String sErrorCode;
    private final String sExceptionString;

    public InstallException(String sErrorCode, String sExceptionString)
    {
        super(sExceptionString);
        this.sErrorCode = sErrorCode;
        this.sExceptionString = sExceptionString;
    }

    /**
     * Wraps an unexpected error under the generic code 10000.
     */
    public InstallException(Throwable oCause)
    {
        this("10000", oCause.toString());
        initCause(oCause);
    }

    public String getErrorCode()
    {
        return sErrorCode;
    }

    public String getExceptionString()
    {
        return sExceptionString;
    }
}
