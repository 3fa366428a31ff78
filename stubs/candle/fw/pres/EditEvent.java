// Stand-in for the console's EditEvent: the event that a dialog button hands to its edit method.
package candle.fw.pres;

import java.util.EventObject;

public class EditEvent extends EventObject {
    public EditEvent(Object source) { super(source); }
}
