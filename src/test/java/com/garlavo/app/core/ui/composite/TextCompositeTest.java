package com.garlavo.app.core.ui.composite;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.ui.SimpleHolder;
import com.garlavo.app.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A schedule date header row shows its entry's date, and a reused row the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class TextCompositeTest {

    private static UIEntry header(final String date) {
        return new UIEntry.SimpleEntry(5) {
            @Override
            public String getTitle() {
                return date;
            }
        };
    }

    @Test
    public void aHeaderRowShowsItsDate() {
        SimpleHolder<UIEntry> row = new SimpleHolder<>(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.item_schedule_date);
        row.setBinder(new TextComposite(row.itemView, R.id.schedule_date));
        TextView date = (TextView) row.itemView.findViewById(R.id.schedule_date);

        row.bind(header("14/03/2024"));
        assertEquals("14/03/2024", date.getText().toString());
        row.bind(header("15/03/2024"));
        assertEquals("15/03/2024", date.getText().toString());
    }
}
