/*
 * Drives the adapter and its configuration dialogs against an HTTP server started in the same
 * process by AELServer, which loads the sample properties with each test's key=value changes
 * applied. configure blocks while its modal dialog is open, so it runs on a background thread. The
 * test thread finds the showing dialog by its title, clicks buttons on the event thread and then
 * reads the result with a timeout. Login details are set through static AELLoginManager calls, so
 * each adapter(...) call replaces those of the one before it.
 */
package candle.kev.adapters;

import static org.junit.Assert.*;

import aelstub.AELServer;

import com.micromuse.wave.utility.LabelValueBean;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * What the adapter does, run against the AEL server stand-in on its sample data.
 */
public class AELEventViewerAdapterTest {
    /**
     * Every server started is kept here so that stopServers stops it even when a test fails part
     * way.
     */
    private ArrayList servers_ = new ArrayList();

    /** Starts a stand-in server on the sample data with the given key=value changes, and logs in to it. */
    private AELEventViewerAdapter adapter(String... changes) throws Exception
    {
        Properties data = AELServer.load("stubs/ael-sample.properties");
        for (String change : changes) {
            // The split is at the first '=', so a value may itself contain '='. "groups=" sets an
            // empty value, which the server reads as no groups. A change without '=' gives -1 here
            // and makes substring throw.
            int eq = change.indexOf('=');
            data.setProperty(change.substring(0, eq), change.substring(eq + 1));
        }
        // Port 0 lets the system pick a free port, which is read back on the server's address when
        // logging in.
        HttpServer server = AELServer.start(0, "admin", "secret", data);
        servers_.add(server);
        // No frame is given. The two resources come back in itmResources when the dialog filters
        // by them.
        AELEventViewerAdapter adapter = new AELEventViewerAdapter(null, new ArrayList(Arrays.asList("hostA", "hostB")));
        adapter.setLoginInfo("localhost", "admin", "secret", server.getAddress().getPort());
        return adapter;
    }

    @After
    public void stopServers()
    {
        for (Object server : servers_) ((HttpServer)server).stop(0);
    }

    /**
     * configure and the dialog constructors can block on a modal dialog, so they run on their own
     * thread. FutureTask.get later returns their result or times out.
     */
    private static FutureTask inBackground(FutureTask task)
    {
        new Thread(task).start();
        return task;
    }

    private static Dialog waitFor(String title) throws Exception
    {
        // Polls up to 100 times, 100 ms apart, so about 10 seconds in all. The sleep sits in the
        // update clause, so it runs only after a pass that found nothing.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog)w).getTitle()))
                    return (Dialog)w;
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Walks the component tree depth first, in component order, so nested panels and tabs are
     * searched too.
     */
    private static ArrayList find(Container c, Class type)
    {
        ArrayList found = new ArrayList();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(child);
            if (child instanceof Container) found.addAll(find((Container)child, type));
        }
        return found;
    }

    /**
     * Clicks go through invokeLater, so a click that opens a modal dialog does not block the test
     * thread. When no button has that text, nothing happens and no error is raised.
     */
    private static void click(Container c, String text)
    {
        for (Object b : find(c, AbstractButton.class))
            if (text.equals(((AbstractButton)b).getText()))
                SwingUtilities.invokeLater(((AbstractButton)b)::doClick);
    }

    /**
     * Selects the row of the first table whose column 0 equals name. invokeAndWait returns only
     * after the selection listeners have run, so the dialog has reacted by then.
     */
    private static void selectTemplate(Window w, String name) throws Exception
    {
        JTable table = (JTable)find(w, JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
                if (name.equals(table.getValueAt(r, 0))) table.setRowSelectionInterval(r, r);
        });
    }

    @Test
    public void version13ShowsEntityDialogWithHelpAndCancelGivesNothing() throws Exception
    {
        // HelpManager prints the help topic to System.out. Output is captured here and restored in
        // finally, even if an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The method reference evaluates adapter(...) at once, so the server is started and
            // logged in to on the test thread before the background thread starts.
            FutureTask run = inBackground(new FutureTask(adapter("version=1.3")::configure));
            Dialog d = waitFor("Configure Event List");
            // A version 1.3 server is expected to give the dialog without tabs.
            assertTrue(find(d, JTabbedPane.class).isEmpty());
            click(d, "Help");
            click(d, "Cancel");
            assertNull(run.get(10, TimeUnit.SECONDS));
        } finally { System.setOut(out); }
        assertTrue(printed.toString().contains("Help topic: kev.dialog.configure"));
    }

    @Test
    public void version20ServiceTemplateTakesTheChosenService() throws Exception
    {
        FutureTask run = inBackground(new FutureTask(adapter()::configure));
        Dialog d = waitFor("Configure Event List");
        selectTemplate(d, "ServiceStatus");
        click(d, "OK");
        Dialog services = waitFor("Choose a Service");
        click(services, "Cancel");
        // Waits up to about 5 seconds for the services dialog to hide before checking that the
        // configure dialog is still open and configure has not returned.
        for (int i = 0; i < 50 && services.isShowing(); i++) Thread.sleep(100);
        assertTrue(d.isShowing());
        assertFalse(run.isDone());

        click(d, "OK");
        services = waitFor("Choose a Service");
        JList list = (JList)find(services, JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue("svc-mail", false));
        click(services, "OK");
        // The fields appear in the order their setters were called, because the filter prints them
        // from a LinkedHashMap.
        assertEquals("{templateSQL=select * from alerts.status where Service = %s, templateView=Services, "
                     + "templateURL=http://localhost/ael/services, serviceName=svc-mail}",
                     String.valueOf(run.get(10, TimeUnit.SECONDS)));
    }

    @Test
    public void entityDialogFollowsTheGroupAndBuildsTheFilter() throws Exception
    {
        // The dialog is built on the test thread and its package-visible fields are read directly.
        AELConfigDialog_1_3 dialog = new AELConfigDialog_1_3(adapter("version=1.3"));
        assertEquals(2, dialog.dataSource_.getItemCount());
        ArrayList labels = new ArrayList();
        for (int i = 0; i < dialog.entityGroup_.getItemCount(); i++) {
            LabelValueBean item = (LabelValueBean)dialog.entityGroup_.getItemAt(i);
            labels.add(item.toString());
            if (item.getValue().equals("<default>")) dialog.entityGroup_.setSelectedItem(item);
        }
        // The default group is shown by its label, while "<default>" stays the value behind it.
        assertTrue(labels.contains("Default group") && !labels.contains("<default>"));
        assertEquals("All Events", dialog.entityNames_.getSelectedValue());
        // Clearing the selection is expected to leave "Warnings", the item at index 2, selected.
        dialog.entityNames_.setSelectedIndex(2);
        dialog.entityNames_.clearSelection();
        assertEquals("Warnings", dialog.entityNames_.getSelectedValue());

        dialog.editOK(null);
        assertTrue(dialog.isConfigured());
        assertEquals("{datasource=AEL_PRIMARY, entityGroup=<default>, entityName=Warnings}", dialog.getEventFilter().toString());
        // Filtering by resources adds the list given to the adapter, hostA and hostB.
        dialog.filterByItm.setSelected(true);
        assertTrue(dialog.getEventFilter().toString().endsWith("itmResources=[hostA, hostB]}"));
    }

    @Test
    public void emptyGroupMapShowsTheFetchError() throws Exception
    {
        // An empty group list makes the dialog show "Event List Error" while it is being built, so
        // it is built in the background while this thread closes the error dialog.
        AELEventViewerAdapter adapter = adapter("version=1.3", "groups=");
        FutureTask build = inBackground(new FutureTask(() -> new AELConfigDialog_1_3(adapter)));
        click(waitFor("Event List Error"), "OK");
        AELConfigDialog_1_3 dialog = (AELConfigDialog_1_3)build.get(10, TimeUnit.SECONDS);
        dialog.editOK(null);
        // With no groups, only the data source gets into the filter.
        assertEquals("{datasource=AEL_PRIMARY}", dialog.getEventFilter().toString());
    }

    @Test
    public void templateDialogFiltersByTemplateOrEntity() throws Exception
    {
        AELConfigDialog_2_0 dialog = new AELConfigDialog_2_0(adapter());
        Window w = dialog.getWindow();
        // A template that allows resource filtering enables the box. Critical is expected to clear
        // and disable it.
        selectTemplate(w, "HostEvents");
        assertTrue(dialog.filterByItm.isEnabled());
        dialog.filterByItm.setSelected(true);
        selectTemplate(w, "Critical");
        assertFalse(dialog.filterByItm.isSelected() || dialog.filterByItm.isEnabled());
        JTable table = (JTable)find(w, JTable.class).get(0);
        // A control-click on the selected row leaves it selected.
        SwingUtilities.invokeAndWait(() -> table.changeSelection(table.getSelectedRow(), 0, true, false));

        dialog.editOK(null);
        assertTrue(dialog.isConfigured());
        assertEquals("{templateSQL=select * from alerts.status where Severity = 5, templateView=Default, "
                     + "templateURL=http://localhost/ael/critical}", dialog.getEventFilter().toString());
        ((JTabbedPane)find(w, JTabbedPane.class).get(0)).setSelectedIndex(1);
        assertTrue(dialog.getEventFilter().toString().startsWith("{datasource=AEL_PRIMARY, entityGroup="));
    }

    @Test
    public void firstTemplateSetsTheBoxAndNoGroupsHidesTheEntitiesTab() throws Exception
    {
        // With Critical as the only template, its setting decides the box. With no groups, only
        // the templates tab is shown.
        AELConfigDialog_2_0 dialog = new AELConfigDialog_2_0(adapter("templates=Critical", "groups="));
        assertFalse(dialog.filterByItm.isEnabled());
        assertEquals(1, ((JTabbedPane)find(dialog.getWindow(), JTabbedPane.class).get(0)).getTabCount());
    }

    @Test
    public void loginNeedsHostUserPortAndPassword()
    {
        // A blank host or user, port 0 or a null password each count as incomplete, while an empty
        // password is accepted.
        AELLoginManager.setLoginInfo(" ", "admin", "", 1);
        assertFalse(AELLoginManager.hasLoginInfo());
        AELLoginManager.setLoginInfo("localhost", " ", "", 1);
        assertFalse(AELLoginManager.hasLoginInfo());
        AELLoginManager.setLoginInfo("localhost", "admin", "", 0);
        assertFalse(AELLoginManager.hasLoginInfo());
        AELLoginManager.setLoginInfo("localhost", "admin", null, 1);
        assertFalse(AELLoginManager.hasLoginInfo());
        AELLoginManager.setLoginInfo("localhost", "admin", "", 1);
        assertTrue(AELLoginManager.hasLoginInfo());
    }

    @Test
    public void refusedLoginClearsThePasswordAndAsksNoMore() throws Exception
    {
        AELEventViewerAdapter adapter = adapter();
        // A wrong password gets 401, so the fetch gives the empty list and clears only the
        // password. Host, user and port are kept.
        AELLoginManager.setPassword("wrong");
        assertTrue(adapter.getDatasources().isEmpty());
        assertNull(AELLoginManager.getPassword());
        assertEquals("localhost", AELLoginManager.getHostName());
        assertEquals("admin", AELLoginManager.getUserName());
        assertTrue(AELLoginManager.hasPort());
        // A server whose password is "null" would answer a request made with the cleared password.
        HttpServer open = AELServer.start(0, "admin", "null", AELServer.load("stubs/ael-sample.properties"));
        servers_.add(open);
        // Only the port changes, so the password stays null and hasLoginInfo stops the request
        // from being sent.
        AELLoginManager.setPort(open.getAddress().getPort());
        assertTrue(adapter.getTemplates().isEmpty());
    }
}
