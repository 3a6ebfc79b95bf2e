/*
 * Binds a category to a row view, showing its name next to a fixed placeholder image.
 */
package com.garlavo.app.template.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UICategory;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.template.R;

public class CategoryViewHolder implements ViewBinder<UICategory> {
    final Context context;
    final ImageView image;
    final TextView title;

    public CategoryViewHolder(View view, Context context){
        this.context = context;

        image = (ImageView) view.findViewById(R.id.highlights_image);
        title = (TextView) view.findViewById(R.id.highlights_title);
    }
    @Override
    public void bind(UICategory model) {
        // Every category gets the same placeholder drawable; only the title depends on the model.
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.app_placeholder_highlights));
        title.setText(model.getName());
    }
}
