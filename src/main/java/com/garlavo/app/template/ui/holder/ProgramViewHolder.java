/*
 * Binds a program row: the image is loaded with the highlights placeholder, the name becomes the
 * title, and the run time becomes the duration.
 */
package com.garlavo.app.template.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.core.image.ImageLoaderHelper;
import com.garlavo.app.template.R;

import java.util.regex.Pattern;

public class ProgramViewHolder implements ViewBinder<UIProgram> {
    private final ImageView image;
    private final TextView title;
    private final TextView duration;
    public ProgramViewHolder(View view){
        image = (ImageView) view.findViewById(R.id.highlights_image);
        title = (TextView) view.findViewById(R.id.highlights_title);
        duration = (TextView) view.findViewById(R.id.highlights_duration);
    }
    @Override
    public void bind(UIProgram model) {
        ImageLoaderHelper.load(image.getContext(), image, model.getImageUrl(), R.drawable.app_placeholder_highlights);
        title.setText(model.getName());
        // a zero run time ("0:00" or "0.00") is shown as empty
        final Pattern pattern = Pattern.compile("[\\s]*[0][:][0][0][\\s]*|[\\s]*[0][.][0][0][\\s]*");
        // matches() requires the whole string to fit, so " 0:00 " and "0.00" are blanked while
        // "10:00" or "0:05" are shown as they are.
        duration.setText(
                pattern.matcher(model.getRunTime()).matches() ?
                "":model.getRunTime());
    }
}
