package com.alibaba.wireless.roc.model;

import java.io.Serializable;

/**
 * A component template by its id.
 */
public class ComponentTemplateDO implements Serializable {

    private String componentTemplateId;
    private String template;

    public String getComponentTemplateId() {
        return componentTemplateId;
    }

    public void setComponentTemplateId(String componentTemplateId) {
        this.componentTemplateId = componentTemplateId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
