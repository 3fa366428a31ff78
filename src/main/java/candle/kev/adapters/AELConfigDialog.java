/*
 * Base class for the adapter's modal configuration dialogs. The constructor builds an
 * OK/Cancel/Help dialog with an ITM filter checkbox along the bottom. Subclasses call
 * createEntitiesPanel to add a data source combo, an entity group combo and an entity list, all
 * fed from the event viewer adapter. The group map fetched there is kept in entityGroupList, and
 * picking a group refills the entity list from that map, while the list's own listener keeps one
 * entity selected. Only OK sets configured_, so isConfigured turns true only after OK;
 * getDesiredDatasource and the subclass's getEventFilter expose what was chosen.
 */
package candle.kev.adapters;

import candle.fw.FW_Globals;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.kev.resources.KevBundle;
import candle.kev.resources.KevIds;
import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.micromuse.wave.applets.ael.AELEntityStruct;
import com.micromuse.wave.applets.ael.AELFilterStruct;
import com.micromuse.wave.utility.LabelValueBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides some common functionality used by the
 * adapter configuration dialogs.
 */
public abstract class AELConfigDialog extends DialogAdapter implements ListSelectionListener, KevIds {
    private static final String IBMCopyright = FW_Globals.IBMCopyright;

    /**
     * Trace unit shared by all instances; it is created in the static block below, and each traced
     * method opens an entry on it.
     */
    private static Unit unit = null;
    
    
    /**
     * Constant for the default entity group name
     */
    private static final String ENTITY_DEFAULT_GROUP_NAME = "<default>";
    
    /**
     * Flag telling whether or not the user has finished the configuration process
     */
    protected boolean configured_ = false;
    /**
     * Maps a group name to an ArrayList of AELEntityStruct. It is null until createEntitiesPanel
     * fills it, and getEntityGroupItems and updateEntityList read it, so they only work after that
     * call.
     */
    HashMap          entityGroupList = null;
    
    /**
     * Adapter that owns this dialog; it supplies the parent frame, data sources, entity groups
     * and, in subclasses, the ITM values.
     */
    protected AELEventViewerAdapter teva_  = null;
    protected JCheckBox             filterByItm = null;
    protected JList                 entityNames_  = null;
    protected JComboBox             dataSource_    = null;
    protected JComboBox             entityGroup_     = null;
    /**
     * Last data source chosen in the combo; it stays null when the adapter reports no data
     * sources.
     */
    protected String                desiredDatasource_ = null;
    protected static Bundle  resBundle = KevBundle.getBundle();
    
    
    /**
     * Trace entry of the current method. It is reassigned at each traced call, and the data source
     * listener prints through whatever it holds at that moment.
     */
    Function ras1 = null;
    
    static {
        unit = new Unit("AELConfigDialog","candle.kev.adapters","$Revision: 1.0 $");
    }

    public AELConfigDialog(AELEventViewerAdapter teva)
    {
        // The OK, CANCEL and HELP flags request those three buttons.
        super(teva.getCandleFrame(),true,OK | CANCEL | HELP, false);
        ras1 = unit.entry(entryOf.Public,"AELConfigDialog");
        teva_ = teva;
        Dimension screen = dialog.getToolkit().getScreenSize();
        Dimension mySize = dialog.getSize();
        // Centers the dialog from its current size; for example, a 1920x1080 screen and a 400x300
        // dialog give (760, 390). Subclasses reposition it after pack, once the real size is
        // known.
        int xpos = (screen.width - mySize.width)  / 2;
        int ypos = (screen.height - mySize.height) / 2;
        Point point = new Point(xpos, ypos);
        setTitle(resBundle.getString("KEV_ID_CONFIG_DIALOG_TITLE"));
        setSuitableLocation(point,teva.getCandleFrame());
        filterByItm = new JCheckBox(resBundle.getString("KEV_ID_CONFIG_FILTER_BY_IP_HOST"));
        JPanel itmPanel = new JPanel(new GridLayout(1,0));
        itmPanel.add(filterByItm);
        TitledBorder titleFilterITM = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                      resBundle.getString("KEV_ID_CONFIG_FILTER_BY_ITM"));
        titleFilterITM.setTitleJustification(javax.swing.border.TitledBorder.LEFT);      
        itmPanel.setBorder(titleFilterITM);
        // The ITM checkbox takes the bottom of the client pane, and subclasses put their own
        // panels in CENTER.
        getClientPane().add(itmPanel,BorderLayout.SOUTH);
        ras1.exit();
    }
    
    

    /**
     * This method will create a JPanel containing a JList filled in with entity names.   
     */
    protected JPanel createEntitiesPanel() {
        // Creates the combos, the list and the group map that renderComponent, getEventFilter and
        // the private helpers rely on, so it must run before any of them is used.
        ras1 = unit.entry(entryOf.Public,"createEntitiesPanel");
        JPanel configPanel = new JPanel();
        // Two rows, each holding a label and combo pair.
        GridLayout layout = new GridLayout(2,2);
        configPanel.setLayout(layout);
        JPanel mainPanel = new JPanel(new BorderLayout());
        ArrayList datasources = getDatasources();
        entityGroupList = getEntityGroups();
        

        configPanel.setBorder(new CompoundBorder(new EtchedBorder(),
            new EmptyBorder(10,10,10,10)));

        String[] dataSourceList = new String[datasources.size()];
        // toArray fills the presized array, so an empty list of data sources gives an empty combo.
        dataSourceList = (String[])datasources.toArray(dataSourceList);
        dataSource_ = new JComboBox(dataSourceList);
        dataSource_.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    // Only the SELECTED half of a change is kept; the DESELECTED event for the
                    // previous item is ignored.
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        desiredDatasource_ = ((String)dataSource_.getSelectedItem());
                        ras1.print("Datasource changed, desired datasource = "+ desiredDatasource_);
                    }
                }
            });

        // The combo model already starts on its first item, so setSelectedIndex(0) fires no item
        // event, and the desired data source is set directly here.
        if (dataSourceList.length > 0)  {
            dataSource_.setSelectedIndex(0);
            desiredDatasource_ = (String) dataSource_.getSelectedItem();
        }

        
        Vector entityGroupItems = getEntityGroupItems();
        entityGroup_ = new JComboBox(entityGroupItems);
        entityGroup_.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        LabelValueBean item = (LabelValueBean)entityGroup_.getSelectedItem();
                        // The bean's value is the raw map key rather than the displayed label, so
                        // the lookup also works for the default group.
                        updateEntityList(item.getValue());
                    }
                }
            });        
        entityNames_ = new JList();
        entityNames_.setVisibleRowCount(5);
        entityNames_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Registered before the list is filled, so the first selection made in updateEntityList
        // already passes through valueChanged.
        entityNames_.addListSelectionListener(this);
                
        // As with the data source, selecting the already selected first group fires no event, so
        // the first group's entities are loaded here explicitly.
        if (entityGroupItems.size() > 0)  {
            entityGroup_.setSelectedIndex(0);
            LabelValueBean item = (LabelValueBean)entityGroupItems.get(0);
            updateEntityList(item.getValue());
        }
        
        JLabel dataSourceLabel = new JLabel(resBundle.getString("KEV_ID_DATA_SOURCE_LABEL"));
        JLabel entityGroupLabel = new JLabel(resBundle.getString("KEV_ID_ENTITY_GROUP_LABEL"));

        configPanel.add(dataSourceLabel);
        configPanel.add(dataSource_);
        configPanel.add(entityGroupLabel);
        configPanel.add(entityGroup_);
        
        TitledBorder titleB = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                      resBundle.getString("KEV_ID_ENTITY_NAME"));
        titleB.setTitleJustification(javax.swing.border.TitledBorder.LEFT);
        JPanel entityPanel = new JPanel(new GridLayout(1,0));
        entityPanel.setBorder(titleB);
        // Scrolls vertically only, with five rows visible at a time.
        entityPanel.add(new JScrollPane(entityNames_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        
        mainPanel.add(configPanel,BorderLayout.NORTH);
        mainPanel.add(entityPanel,BorderLayout.CENTER);
        
        ras1.exit();
        return mainPanel;
    }
    
    
    /**
     * Turns each group key into a LabelValueBean. The label is the key itself, or the localized
     * default-group text for "<default>", and the value is always the key. Items follow the
     * HashMap's iteration order.
     */
    private Vector getEntityGroupItems() {
        Set keys =  entityGroupList.keySet();

        String[] entityGroupNames = new String[keys.size()];
        entityGroupNames = (String[])keys.toArray(entityGroupNames);
        Vector items = new Vector(keys.size());
        for (int i = 0; i < entityGroupNames.length; i++) {
            String label = entityGroupNames[i];
            if (ENTITY_DEFAULT_GROUP_NAME.equals(label))
                label = resBundle.getString("KEV_ID_ENTITY_DEFAULT_GROUP");
            items.add(new LabelValueBean(label, entityGroupNames[i]));   
        }
        return items;
    }
    
    
    /**
     * Replaces the list contents with the names of the AELEntityStruct entries under the given
     * group key, then selects the first one. For an empty group, JList ignores index 0 and nothing
     * is selected.
     */
    private void updateEntityList(String group) {
        ArrayList entities = (ArrayList)entityGroupList.get(group);
        Vector input = new Vector();
        for (int i=0; i<entities.size(); i++) {
            AELEntityStruct struct = (AELEntityStruct)entities.get(i);
            input.add(struct.getName());
        }
        entityNames_.setListData(input);
        entityNames_.setSelectedIndex(0);
        entityNames_.invalidate();
    }
    
    

    /**
     * Data access goes through these protected hooks, each delegating to the adapter, so a
     * subclass can override where the lists come from.
     */
    protected ArrayList getDatasources() {
        return teva_.getDatasources();
    }
    
    protected ArrayList getEntities() {
        return teva_.getEntities();
    }
    
    protected HashMap getEntityGroups() {
        return teva_.getEntityGroups();
    }


    public void renderComponent()
    {
        // entityNames_ is set only by createEntitiesPanel; if no entity panel was built, the
        // dialog closes instead of rendering.
        if (entityNames_ != null)
            super.renderComponent();
        else
            close();
    }

    public Component getInitialFocusComponent() { return filterByItm; }

    /**
     * Keeps one entity selected. If a change empties the selection, such as a control-click on the
     * selected row, the first index in the event is selected again.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        if (entityNames_.isSelectionEmpty())
            entityNames_.setSelectedIndex(e.getFirstIndex());
    }

    public void cleanup()
    {
        ras1 = unit.entry(entryOf.Public,"cleanup()");
        // Guards dialogs that never built the entity panel.
        if (entityNames_ != null)
            entityNames_.removeListSelectionListener(this);
        super.cleanup();
        ras1.exit();
    }


    /**
     * Same centering as in the constructor, but computed on demand so it uses the size after pack.
     */
    public Point getCenterDisplayLocation()
    {
        Dimension screen = dialog.getToolkit().getScreenSize();
	Dimension mySize = dialog.getSize();
	int xpos = (screen.width - mySize.width)  / 2;
	int ypos = (screen.height - mySize.height) / 2;
	return new Point(xpos, ypos);
    }

    public void editOK(EditEvent e)
    {
        ras1 = unit.entry(entryOf.Public,"editOK(EditEvent)");
        // Only OK sets this flag; Cancel leaves it false.
        configured_ = true;
        close();
        ras1.exit();
    }

    public void editCancel(EditEvent e)
    {
        ras1 = unit.entry(entryOf.Public,"editCancel(EditEvent)");
        close();
        ras1.exit();
    }

    public void editHelp(EditEvent e)
    {
        ras1 = unit.entry(entryOf.Public,"editHelp(EditEvent)");
        // Help opens a fixed topic and leaves the dialog open.
        HelpManager.loadTopic("kev.dialog.configure",null);
        ras1.exit();
    }
    
    public String getDesiredDatasource() { return desiredDatasource_; }

    /**
     * Each subclass builds the filter from its own widgets.
     */
    public abstract AELFilterStruct getEventFilter();

    public boolean isConfigured() { return configured_; }

}
