/*
 * A mutable holder for one click: ids of the page (programaId), the template and the template
 * slot, a type, and the clicked content's id, name and type. All seven fields are strings that
 * start as null and pass through their getters and setters unchanged, with no checks. The type
 * field and contentType are independent, and neither is derived from the other.
 */
package com.veldadex.kznktv.statistics;

/**
 * A click on a page or recommendation slot, sent by SendClickEventUtils.
 */
public class StatisticsClickModel {
    private String programaId;
    private String templateId;
    private String templateSitId;
    private String type;
    private String contentId;
    private String contentName;
    private String contentType;

    public String getProgramaId() {
        return programaId;
    }

    public void setProgramaId(String programaId) {
        this.programaId = programaId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateSitId() {
        return templateSitId;
    }

    public void setTemplateSitId(String templateSitId) {
        this.templateSitId = templateSitId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
