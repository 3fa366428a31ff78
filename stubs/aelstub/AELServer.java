// Stand-in for the AEL server: a small HTTP server that answers the adapter's fetches from a
// properties data file (ael-sample.properties beside it), each answer a serialized Java object.
// Wrong basic-authentication credentials get 401.
// Start: java -cp target/classes aelstub.AELServer PORT USER PASSWORD DATAFILE
package aelstub;

import com.micromuse.wave.applets.ael.AELEntityStruct;
import com.micromuse.wave.applets.ael.AELTemplateStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Properties;

public class AELServer implements HttpHandler {
    private String authorization_;
    private Properties data_;

    private AELServer(String user, String password, Properties data)
    {
        authorization_ = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
        data_ = data;
    }

    /** Starts it on the loopback address; port 0 takes a free port (server.getAddress().getPort()). */
    public static HttpServer start(int port, String user, String password, Properties data) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new AELServer(user, password, data));
        server.start();
        return server;
    }

    public static Properties load(String file) throws IOException
    {
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(file)) { data.load(in); }
        return data;
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        Object answer = null;
        if (!authorization_.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"AEL\"");
            exchange.sendResponseHeaders(401, -1);
        } else if ((answer = answer(exchange.getRequestURI().getPath().substring(1))) == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(answer); }
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
        }
        exchange.close();
    }

    /** version, datasources, services, entitygroups, entities or templates; null for anything else. */
    private Object answer(String what)
    {
        if (what.equals("version")) return data_.getProperty("version");
        if (what.equals("datasources") || what.equals("services")) return list(what);
        HashMap map = new HashMap();
        if (what.equals("templates")) {
            for (Object name : list("templates")) {
                String[] t = data_.getProperty("template." + name).split("\\|");
                map.put(name, new AELTemplateStruct(t[0], t[1], t[2], t[3],
                            Boolean.parseBoolean(t[4]), Boolean.parseBoolean(t[5])));
            }
            return map;
        }
        ArrayList all = new ArrayList();
        for (Object group : list("groups")) {
            ArrayList entities = new ArrayList();
            for (Object name : list("group." + group))
                entities.add(new AELEntityStruct((String)name));
            map.put(group, entities);
            all.addAll(entities);
        }
        if (what.equals("entitygroups")) return map;
        return what.equals("entities") ? all : null;
    }

    private ArrayList list(String key)
    {
        ArrayList items = new ArrayList();
        for (String item : data_.getProperty(key, "").split(","))
            if (item.trim().length() > 0) items.add(item.trim());
        return items;
    }

    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), args[1], args[2], load(args[3]));
        System.out.println("AEL server stand-in on localhost:" + args[0]);
    }
}
