/*
 * Maps a category's service sub-categories to UICategory rows, one per input item in input order.
 * Each row gets the item's id and name and an image URL resolved through the shared
 * ImageUrlProvider.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.bean.UICategory;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.services.bean.NLSCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the sub categories of a category into category rows, in the service's order.
 */
public class SubCategoryConverter {

    private final ImageUrlProvider imageUrlProvider;

    public SubCategoryConverter(ImageUrlProvider imageUrlProvider) {
        this.imageUrlProvider = imageUrlProvider;
    }

    /**
     * A null list gives an empty one.
     */
    public List<UIEntry> convert(List<NLSCategory> categories) {
        List<UIEntry> entries = new ArrayList<>();
        if (categories != null) {
            // A null element throws NullPointerException when its id is read.
            for (NLSCategory source : categories) {
                UICategory category = new UICategory();
                category.setId(source.getId());
                category.setName(source.getName());
                // Only the normal-size image is asked for here (false); ProgramConverter also
                // resolves the big one.
                category.setImageUrl(imageUrlProvider.resolve(source.getImage(), false));
                entries.add(category);
            }
        }
        return entries;
    }
}
