/*
 * Copies a feed headline field by field into a type 7 row. The description becomes the content,
 * and the date is kept both as text and as a Date from DateConverter.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.service.bean.V5HeadLine;
import com.garlavo.app.core.util.DateConverter;

/**
 * Turns a headline of the news feed into its row. The feed's image is a full URL; a headline
 * without one keeps a null image.
 */
public class HeadLineConverter {

    private final DateConverter dateConverter;

    public HeadLineConverter(DateConverter dateConverter) {
        this.dateConverter = dateConverter;
    }

    /**
     * A null headline throws NullPointerException at the first getter.
     */
    public UIEntry convert(V5HeadLine headLine) {
        UIHeadLine entry = new UIHeadLine();
        entry.setId(headLine.getId());
        entry.setTitle(headLine.getTitle());
        entry.setContent(headLine.getDescription());
        entry.setImageUrl(headLine.getImage());
        entry.setLink(headLine.getLink());
        entry.setDate(headLine.getDate());
        // The parser gets the same raw string that was stored, so the two date fields always come
        // from one value.
        entry.setDateObj(dateConverter.convert(headLine.getDate()));
        return entry;
    }
}
