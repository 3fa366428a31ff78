package candle.kev.resources;

import candle.fw.FW_Globals;
import candle.kjr.resource.Bundle;

import java.util.ResourceBundle;

/**
 * This class gives access to the KEV_ID_* texts of the adapters,
 * kept in KevResources.properties beside it.
 */
public class KevBundle {
    private static final String IBMCopyright = FW_Globals.IBMCopyright;

    private static Bundle bundle_ = null;

    private KevBundle() {}

    public static synchronized Bundle getBundle()
    {
        if (bundle_ == null)
            bundle_ = new Bundle(ResourceBundle.getBundle("candle.kev.resources.KevResources"));
        return bundle_;
    }
}
