// Stand-in for the console's trace entry kinds.
package candle.kjr.trace;

public enum entryOf { Public }
