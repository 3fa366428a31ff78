/*
 * Lists the service ids fetched through the adapter in a single-selection list and keeps the id
 * picked when OK is pressed. The constructor builds everything before it calls renderComponent, so
 * getServiceId reports a choice only after the constructor has returned.
 */
package candle.kev.adapters;

import candle.fw.FW_Globals;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.kev.resources.KevBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog in which the user chooses the service of a service template. The
 * constructor shows it and returns once it is closed.
 */
public class AELServicesDialog extends DialogAdapter {
    private static final String IBMCopyright = FW_Globals.IBMCopyright;

    private static Unit unit = null;

    static {
        unit = new Unit("AELServicesDialog","candle.kev.adapters","$Revision: 1.0 $");
    }

    private JList  services_  = null;
    private String serviceId_ = "";

    public AELServicesDialog(AELEventViewerAdapter teva, JDialog owner)
    {
        // Modal, with only OK and Cancel buttons and no Help, and not resizable.
        super(owner, true, OK | CANCEL, false);
        Function trace = unit.entry(entryOf.Public,"AELServicesDialog");
        setTitle(KevBundle.getBundle().getString("KEV_ID_SERVICES_DIALOG_TITLE"));
        // getServices gives an empty list when the login details are incomplete or the fetch
        // fails, so the list may be empty. editOK casts the picked item to String, so the server's
        // services must be strings.
        services_ = new JList(new Vector(teva.getServices()));
        services_.setVisibleRowCount(5);
        services_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getClientPane().add(new JScrollPane(services_), BorderLayout.CENTER);
        // Packing first gives the dialog its size, which centring it on the owner needs.
        getWindow().pack();
        dialog.setLocationRelativeTo(owner);
        // Must stay the last step, because a modal dialog blocks here until editOK or editCancel
        // closes it.
        renderComponent();
        trace.exit();
    }

    public Component getInitialFocusComponent() { return services_; }

    public void editOK(EditEvent e)
    {
        Function trace = unit.entry(entryOf.Public,"editOK(EditEvent)");
        // With nothing selected, serviceId_ keeps its earlier value, "" on the first press.
        if (services_.getSelectedValue() != null)
            serviceId_ = (String)services_.getSelectedValue();
        close();
        trace.exit();
    }

    public void editCancel(EditEvent e) { close(); }

    /**
     * The chosen service id, or "" when the dialog was cancelled or nothing was chosen.
     */
    public String getServiceId() { return serviceId_; }
}
