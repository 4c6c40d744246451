// Stand-in for the chat component library's conversation list row model
// (com.taobao.message.chat.component.category.model.CategoryModel): a tree node's view values, the
// component that shows it, the node it came from and, for a section, its child rows.
package com.taobao.message.chat.component.category.model;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;
import java.util.Map;

public class CategoryModel {
    public Map<String, Object> viewMap;
    /** The component that shows the row: the view map's "component" value. */
    public String component;
    /** The source of the row: the tree node it was made from. */
    public Object context;
    /** A section's rows. */
    public List<CategoryModel> categoryModels;

    public CategoryModel(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
        Object name = viewMap == null ? null : viewMap.get("component");
        this.component = name == null ? null : String.valueOf(name);
    }

    public ContentNode getContentNode() {
        return context instanceof ContentNode ? (ContentNode) context : null;
    }
}
