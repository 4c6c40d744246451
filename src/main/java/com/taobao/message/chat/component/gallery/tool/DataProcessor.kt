/*
 * Adds new images to the top of an existing flat section list. Each image is grouped under a label
 * made from its timestamp. The images are taken from last to first, and each one either joins the
 * top section or starts a new header-plus-item pair at index 0. The top row of the list must be a
 * header whenever the list is not empty.
 */
package com.taobao.message.chat.component.gallery.tool

import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.uikit.media.query.bean.ImageItem

/**
 * Groups image items into dated sections.
 */
object DataProcessor {

    /**
     * This is computed once, when the object is first used, so every later call compares against
     * that moment.
     */
    private val currentWeek: String = TimeStampTool.transToWeek(System.currentTimeMillis())
    /**
     * The text before the colon in the "yy/MM:WW" string is its year/month part.
     */
    private val currentYearMonth: String = currentWeek.split(":").get(0)

    @JvmStatic
    fun processItems(currentItems: MutableList<SectionItem<ImageItem>>, addToFrontImageItems: List<ImageItem>?) {
        if (addToFrontImageItems == null) {
            return
        }
        // Going backwards means the first image in the input ends up closest to the top.
        for (imageItem in addToFrontImageItems.reversed()) {
            val displayDate: String = getDisplayDate(imageItem.dateAdded)
            if (currentItems.size == 0) {
                insertNewSection(displayDate, currentItems, imageItem)
            } else {
                val section: Section = currentItems.get(0).section
                // Only the top section is checked, so a date matching a deeper section still
                // starts a new section.
                if (section.name == displayDate) {
                    // Index 1 places the item right after the top header.
                    currentItems.add(1, SectionItem(section, imageItem, false))
                } else {
                    insertNewSection(displayDate, currentItems, imageItem)
                }
            }
        }
    }

    private fun insertNewSection(displayDate: String, currentItems: MutableList<SectionItem<ImageItem>>, imageItem: ImageItem) {
        val section: Section = Section(displayDate)
        // Adding the item first and then the header, both at 0, leaves the header at 0 and the
        // item at 1.
        currentItems.add(0, SectionItem(section, imageItem, false))
        currentItems.add(0, SectionItem(section, null, true))
    }

    private fun getDisplayDate(millSecond: Long): String {
        val inputWeek: String = TimeStampTool.transToWeek(millSecond)
        var displayDate = inputWeek.split(":").get(0)
        // An image from the current week gets one fixed label. An image from the current month but
        // another week gets a second label. Any other image keeps its yy/MM text.
        if (currentWeek == inputWeek) {
            displayDate = "本周"
        } else if (currentYearMonth == displayDate) {
            displayDate = "这个月"
        }
        return displayDate
    }
}
