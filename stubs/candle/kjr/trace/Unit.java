// Stand-in for the console's trace unit: it names the class whose methods are traced.
package candle.kjr.trace;

public class Unit {
    private String name_;

    public Unit(String name, String pkg, String revision) { name_ = pkg + "." + name; }

    public Function entry(entryOf kind, String method) { return new Function(name_ + "." + method); }
}
