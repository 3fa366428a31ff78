// Stand-in for the console's FW_Globals: only the notice string that the adapters copy.
package candle.fw;

public class FW_Globals {
    public static final String IBMCopyright = "Copyright notice of the console (stand-in)";
}
