/*
 * Binds a headline to a list row. It loads the headline image sized for list rows, formats the
 * headline date in the configured time zone, and sets the title. The image URL builder is not set
 * by the constructor; it must be injected before bind is first called.
 */
package com.garlavo.app.template.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.core.image.ImageLoaderHelper;
import com.garlavo.app.template.R;
import com.garlavo.app.template.util.ImageUrlBuilder;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.LocaleStore;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HeadLineViewHolder implements ViewBinder<UIHeadLine> {
    // set by HeadLineViewHolderInjector
    ImageUrlBuilder imageUrlBuilder;
    final TextView title;
    final TextView date;
    final ImageView image;

    private final Context context;
    /**
     * Day name, day, month name, year and time (hours 00-23). Names follow the default locale.
     */
    private final String dateFormat = "EEE, dd MMM yyyy HH:mm";
    public HeadLineViewHolder(View view, Context context){
        this.context = context;
        title = (TextView) view.findViewById(R.id.title);
        image = (ImageView) view.findViewById(R.id.image);
        date = (TextView) view.findViewById(R.id.date);
    }

    @Override
    public void bind(UIHeadLine model) {

        // The URL gets h and w query parameters taken from the list row's dimension resources.
        String imageSrc = imageUrlBuilder.withListImageSize(model.getImageUrl(), context);

        ImageLoaderHelper.load(context,this.image, imageSrc);
        Date date = model.getDateObj();
        // The zone comes from the timezone_format app setting. TimeZone.getTimeZone falls back to
        // GMT for an ID it cannot parse, so an unknown setting shows GMT times rather than
        // failing.
        String timeZoneStr = AppSettings.SettingValues.getValue("timezone_format");
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneStr);
        Locale local = Locale.getDefault();
        String dateStr = LocaleStore.DateFormats.format(date, dateFormat,timeZone , local);

        this.date.setText(dateStr);
        title.setText(model.getTitle());
    }
}
