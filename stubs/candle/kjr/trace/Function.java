// Stand-in for the console's traced method: print writes to standard error, exit writes nothing.
package candle.kjr.trace;

public class Function {
    private String where_;

    Function(String where) { where_ = where; }

    public void print(String message) { System.err.println(where_ + ": " + message); }

    public void exit() {}
}
