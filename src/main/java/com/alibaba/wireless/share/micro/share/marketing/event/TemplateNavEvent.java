package com.alibaba.wireless.share.micro.share.marketing.event;

/**
 * Posted to switch the share screen between the marketing template and the picture share;
 * toTemplate asks for the template.
 */
public class TemplateNavEvent {
    public boolean toTemplate;
}
