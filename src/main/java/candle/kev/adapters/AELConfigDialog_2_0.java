/*
 * Two-tab configuration dialog. A Templates tab lists the adapter's templates by name and
 * description, and an Entities tab from the base class is added only when entity groups exist. The
 * Templates tab is always index 0, and getEventFilter and editOK use the selected tab index to
 * decide whether the filter comes from the chosen template or from the data source, group and
 * entity. Choosing a template clears the ITM checkbox and enables it only if that template allows
 * ITM filtering. OK on a service template first asks for a service id in a separate dialog and
 * stays open if none is given.
 */
package candle.kev.adapters;

import candle.fw.FW_Globals;
import candle.fw.pres.EditEvent;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.micromuse.wave.applets.ael.AELFilterStruct;
import com.micromuse.wave.applets.ael.AELTemplateStruct;
import com.micromuse.wave.utility.LabelValueBean;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Configuration dialog class for the event adapter.
 */
public class AELConfigDialog_2_0 extends AELConfigDialog { 
    private static final String IBMCopyright = FW_Globals.IBMCopyright;

    /**
     * A HashMap that contains the templates.   The key is the template name
     * and the value is an AELTemplateStruct containing all of the
     * information about the template.
     */
    private HashMap templatesList = null;
    
    /**
     * Tabbed pane that will appear at the top of the dialog
     */
    private JTabbedPane tabbedPane = new JTabbedPane();
    
    /**
     * Read-only, single-selection table whose first column holds the template name used as the key
     * into templatesList.
     */
    private JTable templatesTable = null;
    
    /**
     * Service id for the selected service template
     */
    private String serviceId = null;

    private static Unit unit = null;

    
    static {
        unit = new Unit("AELConfigDialog_2_0","candle.kev.adapters","$Revision: 1.0 $");
    }

    public AELConfigDialog_2_0(AELEventViewerAdapter teva)
    {
        super(teva);
        Function trace = unit.entry(entryOf.Public,"AELConfigDialog_2_0");
        this.teva_ = teva;

        // Added first so the Templates tab is index 0, which getEventFilter and editOK test for.
        tabbedPane.addTab(resBundle.getString("KEV_ID_TEMPLATES"), createTemplatePanel());
 
        // The entity panel is always built, since it creates the widgets the base class checks,
        // but it becomes a tab only when the adapter reports at least one entity group.
        JPanel entityPanel = createEntitiesPanel();
        if (getEntityGroups().size() > 0)
            tabbedPane.addTab(resBundle.getString("KEV_ID_ENTITIES"), entityPanel);

        getClientPane().add(tabbedPane,BorderLayout.CENTER);
        getWindow().pack();
        setSuitableLocation(getCenterDisplayLocation(),teva_.getCandleFrame());
        trace.exit();
    }
    


    private JPanel createTemplatePanel() {
        Function trace = unit.entry(entryOf.Public,"createTemplatePanel");
        JPanel configPanel = new JPanel(new BorderLayout());
        TitledBorder titleB = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                      resBundle.getString("KEV_ID_TEMPLATE_NAME"));
        titleB.setTitleJustification(javax.swing.border.TitledBorder.LEFT);
        // Any exception while building the table is printed, and the panel is returned with
        // whatever had been added to it.
        try {
            DefaultTableModel templateDataModel =  createTemplateDataModel();

            // Cells are never editable, so the table serves only for selection.
            templatesTable = new JTable(templateDataModel) {
                public boolean isCellEditable(int rowIndex, int vColIndex) {
                    return false;
                }
            };
            templatesTable.setShowHorizontalLines(true);
            templatesTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
            templatesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JScrollPane templatesTablePanel = new JScrollPane(templatesTable);
            templatesTablePanel.setBorder(titleB);
            configPanel.add(templatesTablePanel,BorderLayout.CENTER);
            
            // Replaces the table's default selection model. Row 0 is selected once the listener
            // is attached, so the first template sets the ITM checkbox like any other. Removals,
            // e.g. a control-click on the selected row, are ignored, so one template stays selected.
            ListSelectionModel newModel = new DefaultListSelectionModel() {
                public void removeSelectionInterval(int index0, int index1) {
                }
            };
            newModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            newModel.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int[] rows = templatesTable.getSelectedRows();
                    String templateName = null;
                    // With single selection this yields the only selected row.
                    for (int i = 0; i < rows.length; i++) {
                        // Column 0 of the last selected row holds the template name.
                        templateName = (String)templatesTable.getValueAt(rows[i], 0); 
                    }
                    AELTemplateStruct templateStruct = (AELTemplateStruct)getTemplates().get(templateName);
                    // Cleared on every template change, so an ITM choice never carries over to the
                    // next template. It is then enabled only for templates that allow ITM
                    // filtering.
                    filterByItm.setSelected(false);
                    if (templateStruct.isFilterByItm()) {
                        filterByItm.setEnabled(true); 
                    }
                    else {
                        filterByItm.setEnabled(false);
                    }

                }
            });
            templatesTable.setSelectionModel(newModel);
            newModel.setSelectionInterval(0,0);
        }
        catch (Exception e) { e.printStackTrace();}
        trace.exit();
        return configPanel;
    }

    /**
     * Builds a two-column Name/Description model with one row per template, in the HashMap's key
     * order.
     */
    private DefaultTableModel createTemplateDataModel() {
        Function trace = unit.entry(entryOf.Public,"createTemplateDataModel");
        DefaultTableModel dataModel = new DefaultTableModel();
        dataModel.addColumn(resBundle.getString("KEV_ID_NAME")); 
        dataModel.addColumn(resBundle.getString("KEV_ID_DESCRIPTION"));
        // Called for its side effect of loading templatesList, which the next line reads directly.
        getTemplates();
        Set keys =  templatesList.keySet();

        String[] templates = new String[keys.size()];
        templates = (String[])keys.toArray(templates);
        for (int i = 0; i < templates.length; i++) {
            String templateName = templates[i];
            AELTemplateStruct template = (AELTemplateStruct)templatesList.get(templateName);
            String description = template.getDescription();
            dataModel.addRow(new Object[] {templateName, description});
        }
        trace.exit();
        return dataModel;
    }
    
    /**
     * Asks the adapter for the templates only while the field is still null; afterwards the cached
     * map is returned.
     */
    private HashMap getTemplates() {
        Function trace = unit.entry(entryOf.Public,"getTemplates");
        if (templatesList == null)  {
            templatesList = teva_.getTemplates();
        }
        trace.exit();
        return templatesList;
    }
    
    
    public AELFilterStruct getEventFilter()
    {
        Function trace = unit.entry(entryOf.Public,"getEventFilter");
        AELFilterStruct filter = new AELFilterStruct();
        
        // Index 0 is the Templates tab; any other index means the Entities tab.
        int sel = tabbedPane.getSelectedIndex();
        if (sel == 0) {
            int[] rows = templatesTable.getSelectedRows();
            String templateName = null;
                    for (int i = 0; i < rows.length; i++) {
                        templateName = (String)templatesTable.getValueAt(rows[i], 0); 
                    }
            AELTemplateStruct templateStruct = (AELTemplateStruct)getTemplates().get(templateName);
            filter.setTemplateSQL(templateStruct.getTemplateSQL());
            filter.setTemplateView(templateStruct.getView());
            filter.setTemplateURL(templateStruct.getURL());
            // serviceId is assigned only in editOK when a service template is confirmed; otherwise
            // it is null here.
            filter.setServiceName(serviceId);
        }
        else {
            String datasource = getDesiredDatasource();
            LabelValueBean item = (LabelValueBean)entityGroup_.getSelectedItem();
            String group = item.getValue();
            String entityName = (String)entityNames_.getSelectedValue();
            filter.setDatasource(datasource);
            filter.setEntityGroup(group);
            filter.setEntityName(entityName);
        }
        
        // The ITM resources apply to either kind of filter whenever the checkbox is ticked.
        if (filterByItm.isSelected()) {
            filter.setItmResources(teva_.getCandleValues());
        }
        trace.exit();
        return filter;
    }

    public void editOK(EditEvent e)
    {
        Function trace = unit.entry(entryOf.Public,"editOK(EditEvent)");               
        // Only the Templates tab needs extra input on OK; with the Entities tab the code goes
        // straight to configured_.
        int sel = tabbedPane.getSelectedIndex();
        if (sel == 0) {
            int[] rows = templatesTable.getSelectedRows();
            String templateName = null;
            for (int i = 0; i < rows.length; i++) {
                templateName = (String)templatesTable.getValueAt(rows[i], 0); 
            }
            AELTemplateStruct templateStruct = (AELTemplateStruct)getTemplates().get(templateName);
            if (templateStruct.isService()) {
                try {
                   
                    // Opens the services dialog with this dialog as its owner and reads the
                    // service id it returns.
                    AELServicesDialog servicesDialog = new AELServicesDialog(teva_,dialog);
                    serviceId = servicesDialog.getServiceId();
                    // An empty id leaves configured_ false and the dialog open, so the user can
                    // pick again or cancel.
                    if (serviceId.length() <= 0) {
                        return;
                    }
                }
                catch (Exception ex1) {
                    // On a failure the stack trace is printed and the dialog is hidden, then the
                    // code falls through and still marks the dialog configured.
                    ex1.printStackTrace();
                    setNormalCursor();
                }
            }

        }


        configured_ = true;
        close();
        trace.exit();  
    }
   
     
    /**
     * Restores the default cursor and hides the dialog window.
     */
    private void setNormalCursor() {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        dialog.setVisible(false);
    }    
}
