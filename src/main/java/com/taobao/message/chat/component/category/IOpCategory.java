package com.taobao.message.chat.component.category;

import com.taobao.message.chat.component.category.model.CategoryModel;

import java.util.List;

/**
 * The operations on conversation list rows: delete, mark read, stick and set the reminder.
 */
public interface IOpCategory {
    void remove(String identifier, CategoryModel model);

    void setRead(String identifier, List<CategoryModel> list);

    void setRead(String identifier, CategoryModel model);

    void pin(String identifier, CategoryModel model, boolean pin);

    void remind(String identifier, CategoryModel model, int type);
}
