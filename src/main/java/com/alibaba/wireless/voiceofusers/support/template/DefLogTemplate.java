/*
 * Renders a list of log elements as an HTML body for the description and as plain text for a file.
 * A LogGroupElement prints its title as a heading followed by each of its child elements. Any
 * other element prints its own title and desc. Titles and descriptions are appended as they are,
 * without escaping. A null or empty list yields an empty string.
 */
package com.alibaba.wireless.voiceofusers.support.template;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.util.List;

/**
 * 默认日志模板
 */
public class DefLogTemplate implements ILogTemplate {

    @Override
    public String outputDesc(List<IMonitor.LogElement> elementList) {
        StringBuffer buffer = new StringBuffer();
        if(elementList != null && elementList.size() > 0) {

            for(int index = 0; index < elementList.size(); index++) {
                IMonitor.LogElement element = elementList.get(index);

                // The instanceof check picks the layout, and in both outputs a group's own desc is
                // never printed.
                if(element instanceof IMonitor.LogGroupElement) {
                    IMonitor.LogGroupElement groupElement = (IMonitor.LogGroupElement) element;

                    // 显示大的修饰
                    buffer.append("<p><div  style=\"color: red; \">");
                    buffer.append("<strong>");
                    buffer.append("-----");
                    buffer.append(groupElement.title);
                    buffer.append("-----");

                    buffer.append("</strong>");
                    buffer.append("<br/><br/>");

                    buffer.append("</div></p>");



                    // Children are rendered one level deep only: a child that is itself a group is
                    // printed by its title and desc, like a plain element.
                    for(int childIndex = 0; childIndex < groupElement.elements.size(); childIndex++) {
                        IMonitor.LogElement childElement = groupElement.elements.get(childIndex);

                        buffer.append("<p><div>");
                        buffer.append("<strong>");
                        buffer.append("[");
                        buffer.append(childElement.title);
                        buffer.append("]");

                        buffer.append("</strong>");
                        buffer.append("<br/><br/>");

                        buffer.append("<p>");
                        buffer.append(childElement.desc);
                        buffer.append("</p>");
                        buffer.append("</div></p>");

                        // append after
                        buffer.append(FDUtils.htmlSeparator());
                        buffer.append(FDUtils.htmlSeparator());
                    }


                } else {

                    // A plain element uses the same markup as a group child: a bracketed bold
                    // title, then the desc in its own paragraph.
                    buffer.append("<p><div>");
                    buffer.append("<strong>");
                    buffer.append("[");
                    buffer.append(element.title);
                    buffer.append("]");
                    buffer.append("</strong>");
                    buffer.append("<br/><br/>");

                    buffer.append("<p>");
                    buffer.append(element.desc);
                    buffer.append("</p>");

                    // end
                    buffer.append("</div></p>");

                    // append after
                    buffer.append(FDUtils.htmlSeparator());
                    buffer.append(FDUtils.htmlSeparator());
                }
            }
        }
        return buffer.toString();
    }

    @Override
    public String outputFile(List<IMonitor.LogElement> elementList) {

        StringBuffer buffer = new StringBuffer();

        if(elementList != null && elementList.size() > 0) {
            for(int index = 0; index < elementList.size(); index ++) {
                IMonitor.LogElement element = elementList.get(index);

                if(element instanceof IMonitor.LogGroupElement) {
                    IMonitor.LogGroupElement groupElement = (IMonitor.LogGroupElement) element;

                    // In the file form a group title is wrapped in 【】 and followed by a single
                    // file separator, for example 【Net】.
                    buffer.append("【");
                    buffer.append(groupElement.title);
                    buffer.append("】");
                    buffer.append(FDUtils.fileSeparator());

                    if(groupElement.elements.size() > 0) {

                        for(int childIndex = 0; childIndex < groupElement.elements.size(); childIndex++) {
                            IMonitor.LogElement childElement = groupElement.elements.get(childIndex);

                            buffer.append("【");
                            buffer.append(childElement.title);
                            buffer.append("】");
                            buffer.append(FDUtils.fileSeparator());
                            buffer.append(childElement.desc);
                            // Each child ends with two separators: the first ends the desc and the
                            // second sets it apart from the next entry.
                            buffer.append(FDUtils.fileSeparator());

                            // end
                            buffer.append(FDUtils.fileSeparator());
                        }
                    }


                } else {
                    // Plain elements follow the child layout: 【title】, separator, desc, then two
                    // separators.
                    buffer.append("【");
                    buffer.append(element.title);
                    buffer.append("】");
                    buffer.append(FDUtils.fileSeparator());
                    buffer.append(element.desc);
                    buffer.append(FDUtils.fileSeparator());
                    // 结尾处需要换行
                    buffer.append(FDUtils.fileSeparator());
                }
            }
        }

        return buffer.toString();
    }
}
