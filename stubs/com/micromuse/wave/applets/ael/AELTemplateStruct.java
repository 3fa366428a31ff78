// Stand-in for the AEL client's template bean.
package com.micromuse.wave.applets.ael;

import java.io.Serializable;

public class AELTemplateStruct implements Serializable {
    private String description_;
    private String templateSQL_;
    private String view_;
    private String url_;
    private boolean service_;
    private boolean filterByItm_;

    public AELTemplateStruct(String description, String templateSQL, String view, String url,
                             boolean service, boolean filterByItm)
    {
        description_ = description;
        templateSQL_ = templateSQL;
        view_ = view;
        url_ = url;
        service_ = service;
        filterByItm_ = filterByItm;
    }

    public String getDescription() { return description_; }
    public String getTemplateSQL() { return templateSQL_; }
    public String getView() { return view_; }
    public String getURL() { return url_; }
    public boolean isService() { return service_; }
    public boolean isFilterByItm() { return filterByItm_; }
}
