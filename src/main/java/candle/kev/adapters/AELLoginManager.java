/*
 * Keeps one set of login details (host, user, password and port) in static fields shared by the
 * whole process; the private constructor leaves only the static methods for use. hasLoginInfo is
 * true only when host and user are non-blank, the port is non-zero and the password is non-null.
 * invalidateLoginInformation clears just the password, so that check fails until a password is set
 * again.
 */
package candle.kev.adapters;

import candle.fw.FW_Globals;

/**
 * This class manages all the security (login) issues/information
 * for the Adapter.
 */
public class AELLoginManager {

    private static final String IBMCopyright = FW_Globals.IBMCopyright;

    private static String hostName_ = null;
    private static String userName_ = null;
    private static String password_ = null;
    /**
     * Zero stands for no port; hasPort treats any other value, negatives included, as set.
     */
    private static int port_ = 0;


    private AELLoginManager() {}


    static void setLoginInfo(String hostname, String username, String password, int port)
    {
        setHostName(hostname);
        setUserName(username);
        setPassword(password);
        setPort(port);
    }


    static String getHostName() { return hostName_; } 
    static String getUserName() { return userName_; } 
    static String getPassword() { return password_; } 
    static int    getPort()     { return port_; } 


    static boolean hasLoginInfo()
    {
        return hasHostName() && hasUserName() && hasPort() && hasPassword();
    }


    /**
     * Trimming makes a whitespace-only host count as missing, and the same holds for the user
     * name.
     */
    static boolean hasHostName() { return (hostName_ != null) && (hostName_.trim().length() > 0); }
    static boolean hasUserName() { return (userName_ != null) && (userName_.trim().length() > 0); }

    // password can be an empty string
    static boolean hasPassword() { return (password_ != null) && (password_.trim().length() >= 0); }

    static boolean hasPort() { return (port_ != 0); }

    static void setHostName(String hostname) { hostName_ = hostname; }
    static void setUserName(String username) { userName_ = username; }
    static void setPassword(String password) { password_ = password; }
    static void setPort(int port) { port_ = port; }

    static void invalidateLoginInformation()
    {
        password_ = null;
    }
}
