// Stand-in for the console's dialog base: a JDialog with a client pane above OK, Cancel and Help.
package candle.fw.pres;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DialogAdapter {
    public static final int OK = 1;
    public static final int CANCEL = 2;
    public static final int HELP = 8;

    protected JDialog dialog;
    private JPanel clientPane_ = new JPanel(new BorderLayout());

    /**
     * buttons is a mask of OK, CANCEL and HELP; each button calls its edit method.
     */
    public DialogAdapter(Window owner, boolean modal, int buttons, boolean resizable)
    {
        dialog = new JDialog(owner, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        dialog.setResizable(resizable);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    Component c = getInitialFocusComponent();
                    if (c != null) c.requestFocusInWindow();
                }
                public void windowClosing(WindowEvent e) { editCancel(new EditEvent(DialogAdapter.this)); }
            });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if ((buttons & OK) != 0) buttonPanel.add(button("OK", OK));
        if ((buttons & CANCEL) != 0) buttonPanel.add(button("Cancel", CANCEL));
        if ((buttons & HELP) != 0) buttonPanel.add(button("Help", HELP));
        dialog.getContentPane().add(clientPane_, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private JButton button(String text, final int which)
    {
        JButton b = new JButton(text);
        b.addActionListener(e -> {
            EditEvent event = new EditEvent(DialogAdapter.this);
            if (which == OK) editOK(event);
            else if (which == CANCEL) editCancel(event);
            else editHelp(event);
        });
        return b;
    }

    public JPanel getClientPane() { return clientPane_; }
    public Window getWindow() { return dialog; }
    public void setTitle(String title) { dialog.setTitle(title); }
    public void setSuitableLocation(Point point, Component parent) { dialog.setLocation(point); }
    public Component getInitialFocusComponent() { return null; }

    /** Shows the dialog; a modal one blocks until it is hidden. */
    public void renderComponent() { dialog.setVisible(true); }

    public void close()
    {
        dialog.setVisible(false);
        cleanup();
    }

    public void cleanup() { dialog.dispose(); }

    public void editOK(EditEvent e) {}
    public void editCancel(EditEvent e) {}
    public void editHelp(EditEvent e) {}
}
