// Stand-in for the console's resource bundle: it reads the texts of a ResourceBundle.
package candle.kjr.resource;

import java.util.ResourceBundle;

public class Bundle {
    private ResourceBundle bundle_;

    public Bundle(ResourceBundle bundle) { bundle_ = bundle; }

    public String getString(String key) { return bundle_.getString(key); }
}
