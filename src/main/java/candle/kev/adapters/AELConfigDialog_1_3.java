/*
 * Entity-only configuration dialog. The constructor places the base class's entities panel in the
 * center, packs, shows an error box when the adapter returned no entity groups, and recenters on
 * the packed size. getEventFilter copies the chosen data source, group key and entity name into a
 * new AELFilterStruct, and adds the adapter's ITM values when the checkbox is ticked.
 */
package candle.kev.adapters;

import candle.fw.FW_Globals;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.micromuse.wave.applets.ael.AELFilterStruct;
import com.micromuse.wave.utility.LabelValueBean;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AELConfigDialog_1_3 extends AELConfigDialog { 
    private static final String IBMCopyright = FW_Globals.IBMCopyright;

    private static Unit unit = null;

    static {
        unit = new Unit("AELConfigDialog_1_3","candle.kev.adapters","$Revision: 1.0 $");
    }

    public AELConfigDialog_1_3(AELEventViewerAdapter teva)
    {
        super(teva);
        Function trace = unit.entry(entryOf.Public,"AELConfigDialog_1_3");
        JPanel entitiesPanel = createEntitiesPanel();
        getClientPane().add(entitiesPanel,BorderLayout.CENTER);
        getWindow().pack();
        // The warning does not stop construction; the group combo and the entity list are simply
        // left empty.
        if (entityGroupList.isEmpty()) {
                JOptionPane.showMessageDialog(null, resBundle.getString("KEV_ID_ERROR_FETCH_DS_ID"),
                        resBundle.getString("KEV_ID_ERROR_FETCH_DS_TITLE_ID"), JOptionPane.ERROR_MESSAGE);  
        }
        setSuitableLocation(getCenterDisplayLocation(),teva_.getCandleFrame());
        trace.exit();
    }
    

    public AELFilterStruct getEventFilter()
    {
        Function trace = unit.entry(entryOf.Public,"getEventFilter");
        AELFilterStruct filter = new AELFilterStruct();
        String datasource = getDesiredDatasource();
        LabelValueBean item = (LabelValueBean)entityGroup_.getSelectedItem();
        // With an empty group map nothing is selected, and the filter has no group.
        String group = (item != null) ? item.getValue() : null;
        // Null when the list has nothing selected, for example with an empty group.
        String entityName = (String)entityNames_.getSelectedValue();
        filter.setDatasource(datasource);
        filter.setEntityGroup(group);
        filter.setEntityName(entityName);
        if (filterByItm.isSelected()) {
            filter.setItmResources(teva_.getCandleValues());
        }
        trace.exit();
        return filter;
    }
}
