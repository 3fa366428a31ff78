// Example that does the console's part: it creates the adapter with the console's frame and two
// resources, logs in, lets the user configure the event list view and prints the filter.
// Start: java -cp target/classes aelstub.ConsoleExample HOST PORT USER PASSWORD
package aelstub;

import candle.kev.adapters.AELEventViewerAdapter;

import com.micromuse.wave.applets.ael.AELFilterStruct;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;

public class ConsoleExample {
    public static void main(String[] args)
    {
        JFrame console = new JFrame("Console");
        AELEventViewerAdapter adapter = new AELEventViewerAdapter(console,
                new ArrayList(Arrays.asList("host1.example.com", "host2.example.com")));
        adapter.setLoginInfo(args[0], args[2], args[3], Integer.parseInt(args[1]));
        AELFilterStruct filter = adapter.configure();
        System.out.println(filter == null ? "Nothing was configured." : "Filter: " + filter);
        System.exit(0);
    }
}
