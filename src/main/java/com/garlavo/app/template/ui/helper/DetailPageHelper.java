/*
 * Holds the detail_* views of a detail page and fills them: text goes through NLTextView, and the
 * image through ImageLoaderHelper with the highlights placeholder. It also adds a share item to
 * the options menu. When that item is picked, the title and link are sent to the system chooser
 * and the share is tracked.
 */
package com.garlavo.app.template.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.image.ImageLoaderHelper;
import com.garlavo.app.template.R;
import com.garlavo.engine.ui.widget.NLTextView;

import java.util.Date;

/**
 * The text part of a detail page (a headline, a highlight clip): title, date, description and
 * image in the page's detail_* views, and the share action of its options menu.
 */
public class DetailPageHelper {

    private final Activity activity;
    private final TextView title;
    private final TextView date;
    private final TextView description;
    private final ImageView image;

    /**
     * The views are looked up once; the layout may lack detail_image, which setImageUrl allows
     * for.
     */
    public DetailPageHelper(View root, Activity activity) {
        this.activity = activity;
        title = (TextView) root.findViewById(R.id.detail_title);
        date = (TextView) root.findViewById(R.id.detail_date);
        description = (TextView) root.findViewById(R.id.detail_description);
        image = (ImageView) root.findViewById(R.id.detail_image);
    }

    public void setTitle(String text) {
        NLTextView.setText(title, text);
    }

    public void setDate(String text) {
        NLTextView.setText(date, text);
    }

    public void setDescription(String text) {
        NLTextView.setText(description, text);
    }

    /**
     * A layout without detail_image simply ignores the URL.
     */
    public void setImageUrl(String url) {
        if (image != null) {
            ImageLoaderHelper.load(activity, image, url, R.drawable.app_placeholder_highlights);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The detail_share id given here is the one onOptionsItemSelected checks for.
        menu.add(Menu.NONE, R.id.detail_share, Menu.NONE, R.string.detail_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Shares the page's title and link through the system's chooser when the share item is
     * picked; false for any other item.
     */
    public boolean onOptionsItemSelected(MenuItem item, String screenName, String title, String link, Date date, String imageUrl) {
        if (item.getItemId() != R.id.detail_share) {
            return false;
        }
        // Sent as plain text: the subject is the title, and the body is the title with the link on
        // the next line.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        activity.startActivity(Intent.createChooser(send, title));
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        // The manager instance is checked for null before the share is tracked.
        if (analytics != null) {
            analytics.trackShareClicked();
        }
        return true;
    }
}
