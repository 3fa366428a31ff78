// Stand-in for the AEL client's entity bean.
package com.micromuse.wave.applets.ael;

import java.io.Serializable;

public class AELEntityStruct implements Serializable {
    private String name_;

    public AELEntityStruct(String name) { name_ = name; }

    public String getName() { return name_; }
}
