// Stand-in for the AEL client's LabelValueBean: a shown label and the value behind it.
package com.micromuse.wave.utility;

import java.io.Serializable;

public class LabelValueBean implements Serializable {
    private String label_;
    private String value_;

    public LabelValueBean(String label, String value) { label_ = label; value_ = value; }

    public String getValue() { return value_; }

    public String toString() { return label_; }
}
