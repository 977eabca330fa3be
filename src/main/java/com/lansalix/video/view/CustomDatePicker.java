/*
 * Shows the platform date dialog, and with showSpecificTime a time dialog after it, both editing
 * one Calendar seeded from the time passed to show. The chosen moment goes to ResultHandler as
 * text. The constructor parses the range bounds once. showSpecificTime must be set before the user
 * confirms, because both the dialog chain and the output pattern read it at that moment. deliver
 * clamps the value to the range and picks the pattern.
 */
package com.lansalix.video.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date (and, with showSpecificTime, an hour and minute) between a start and an end
 * ("yyyy-MM-dd HH:mm"), starting at the shown time, and hands back "yyyy-MM-dd HH:mm" (or
 * "yyyy-MM-dd"). A choice outside the range is pulled back into it.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Date start;
    private final Date end;
    private boolean specificTime;
    private boolean loop;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // A null or unparsable start falls back to the epoch, which leaves the range with no
        // practical lower bound.
        this.start = parse(startDate, new Date(0));
        // A null or unparsable end falls back to the moment of construction, not the moment of
        // show.
        this.end = parse(endDate, new Date());
    }

    /**
     * Tries the full pattern first and then the date-only one, so a date-only text parses to
     * midnight of that day. Only when both fail does it return the fallback.
     */
    private Date parse(String text, Date fallback) {
        try {
            Date d = format.parse(text);
            return d != null ? d : fallback;
        } catch (ParseException | NullPointerException e) {
            try {
                Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
                return d != null ? d : fallback;
            } catch (ParseException | NullPointerException e2) {
                return fallback;
            }
        }
    }

    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    public void show(String time) {
        final Calendar c = Calendar.getInstance();
        // An unparsable or null time opens the dialog on the end of the range.
        c.setTime(parse(time, end));
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            // set(y, m, d) keeps the hour and minute parsed from the shown time. In date-only mode
            // they still count in the clamp in deliver.
            c.set(y, m, d);
            if (specificTime) {
                // The time dialog opens on the hour and minute already held in c, in 24-hour mode.
                new TimePickerDialog(context, (v, h, min) -> {
                    c.set(Calendar.HOUR_OF_DAY, h);
                    c.set(Calendar.MINUTE, min);
                    deliver(c);
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            } else {
                deliver(c);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // These limits work on whole days in the picker. A time picked on the first or last day
        // can still fall outside the range, so deliver clamps again.
        dialog.getDatePicker().setMinDate(start.getTime());
        dialog.getDatePicker().setMaxDate(end.getTime());
        dialog.show();
    }

    private void deliver(Calendar c) {
        Date d = c.getTime();
        // For example, with start at 09:30 on some day, picking that day at 08:00 delivers start
        // itself.
        if (d.before(start)) d = start;
        if (d.after(end)) d = end;
        // The date-only pattern drops the time, so a value clamped to end yields only end's date.
        handler.handle(specificTime ? format.format(d) : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d));
    }
}
