package candle.kev.adapters;

import candle.fw.FW_Globals;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.micromuse.wave.applets.ael.AELFilterStruct;

import java.awt.Frame;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

/**
 * This class is the event viewer adapter that the console calls. It fetches
 * what the configuration dialogs show from the AEL server, with the login
 * details kept by AELLoginManager, and shows the dialog that fits the
 * server's version.
 */
public class AELEventViewerAdapter {
    private static final String IBMCopyright = FW_Globals.IBMCopyright;

    private static Unit unit = null;

    static {
        unit = new Unit("AELEventViewerAdapter","candle.kev.adapters","$Revision: 1.0 $");
    }

    private Frame     candleFrame_  = null;
    private ArrayList candleValues_ = null;

    /**
     * candleValues are the console's resources, host names or addresses, that the
     * resource filter hands on.
     */
    public AELEventViewerAdapter(Frame candleFrame, ArrayList candleValues)
    {
        candleFrame_ = candleFrame;
        candleValues_ = candleValues;
    }

    public void setLoginInfo(String hostname, String username, String password, int port)
    {
        AELLoginManager.setLoginInfo(hostname, username, password, port);
    }

    public Frame getCandleFrame() { return candleFrame_; }

    public ArrayList getCandleValues() { return candleValues_; }

    public ArrayList getDatasources() { return (ArrayList)fetch("datasources", new ArrayList()); }

    public ArrayList getEntities() { return (ArrayList)fetch("entities", new ArrayList()); }

    /**
     * Group name, "<default>" for the default group, to an ArrayList of AELEntityStruct.
     */
    public HashMap getEntityGroups() { return (HashMap)fetch("entitygroups", new HashMap()); }

    public HashMap getTemplates() { return (HashMap)fetch("templates", new HashMap()); }

    public ArrayList getServices() { return (ArrayList)fetch("services", new ArrayList()); }

    /**
     * Shows the configuration dialog for the server's version and returns its
     * filter, or null when the user did not configure the view.
     */
    public AELFilterStruct configure()
    {
        Function trace = unit.entry(entryOf.Public,"configure");
        AELConfigDialog configDialog = null;
        if ("2.0".equals(fetch("version", "")))
            configDialog = new AELConfigDialog_2_0(this);
        else
            configDialog = new AELConfigDialog_1_3(this);
        configDialog.renderComponent();
        AELFilterStruct filter = null;
        if (configDialog.isConfigured())
            filter = configDialog.getEventFilter();
        trace.exit();
        return filter;
    }

    /**
     * Asks the AEL server for what, sent back as a serialized object. Without
     * complete login details nothing is asked; then, and on any failure, empty
     * is returned. A refused login clears the password.
     */
    private Object fetch(String what, Object empty)
    {
        Function trace = unit.entry(entryOf.Public,"fetch");
        Object answer = empty;
        if (AELLoginManager.hasLoginInfo()) {
            try {
                URL url = new URL("http", AELLoginManager.getHostName(), AELLoginManager.getPort(), "/" + what);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                String login = AELLoginManager.getUserName() + ":" + AELLoginManager.getPassword();
                conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes("UTF-8")));
                if (conn.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    trace.print("Login refused by " + url);
                    AELLoginManager.invalidateLoginInformation();
                }
                else {
                    try (ObjectInputStream in = new ObjectInputStream(conn.getInputStream())) {
                        answer = in.readObject();
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        trace.exit();
        return answer;
    }
}
