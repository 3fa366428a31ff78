// Stand-in for the console's help system: it prints the topic that it is asked to show.
package candle.kjr.help;

public class HelpManager {
    public static void loadTopic(String topic, Object context)
    {
        System.out.println("Help topic: " + topic);
    }
}
