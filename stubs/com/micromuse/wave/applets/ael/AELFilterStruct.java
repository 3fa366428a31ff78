// Stand-in for the AEL client's filter bean: toString lists the fields that were set.
package com.micromuse.wave.applets.ael;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AELFilterStruct implements Serializable {
    private LinkedHashMap fields_ = new LinkedHashMap();

    private void set(String name, Object value) { if (value != null) fields_.put(name, value); }

    public void setDatasource(String datasource) { set("datasource", datasource); }
    public void setEntityGroup(String group) { set("entityGroup", group); }
    public void setEntityName(String name) { set("entityName", name); }
    public void setItmResources(ArrayList resources) { set("itmResources", resources); }
    public void setTemplateSQL(String sql) { set("templateSQL", sql); }
    public void setTemplateView(String view) { set("templateView", view); }
    public void setTemplateURL(String url) { set("templateURL", url); }
    public void setServiceName(String name) { set("serviceName", name); }

    public String toString() { return fields_.toString(); }
}
