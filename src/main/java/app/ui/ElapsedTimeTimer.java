/*
 * Drives a live elapsed-time display for a CounterFragment. On each tick it parses the owner's
 * counting start date, works out the seconds since then, and writes a
 * years/months/weeks/days/hours/minutes/seconds breakdown into the owner's text views. When the
 * countdown finishes it hands the owner back to CounterFragment.restartTimer. A tick that arrives
 * after the owner's activity is gone, or while the fragment is detached, does nothing.
 */
package app.ui;

import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

class ElapsedTimeTimer extends CountDownTimer {
    final CounterFragment owner;

    ElapsedTimeTimer(CounterFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        CounterFragment.restartTimer(this.owner);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.getActivity() == null || owner.getActivity().isDestroyed() || owner.getActivity().isFinishing() || !owner.isAdded()) {
            return;
        }
        // Strict dd/MM/yyyy parsing: an impossible day, such as the 31st of a 30-day month, throws
        // instead of rolling into the next month. On a ParseException the trace is printed and
        // date keeps its current-time default, so elapsed comes out near zero.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        simpleDateFormat.setLenient(false);
        String countingStartDate = owner.userInfo.getCountingStartDate();
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(countingStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Objects.requireNonNull(date);
        long startMillis = date.getTime();
        // The parsed date is midnight of that day in the default time zone, so elapsed counts from
        // that midnight.
        long elapsedSeconds = (Calendar.getInstance().getTimeInMillis() - startMillis) / 1000;
        if (elapsedSeconds >= 0) {
            CounterFragment.updateCounter(owner, elapsedSeconds);
            // Units have fixed lengths: 365-day years, 30-day months and 7-day weeks. For
            // 40,000,000 seconds that is 462 whole days, giving 1 year, 3 months, 1 week and 0
            // days, then 23 hours, 6 minutes and 40 seconds.
            String years = String.format(Locale.getDefault(), "%d", Long.valueOf((elapsedSeconds / 86400) / 365));
            String months = String.format(Locale.getDefault(), "%d", Long.valueOf(((elapsedSeconds / 86400) % 365) / 30));
            String weeks = String.format(Locale.getDefault(), "%d", Long.valueOf((((elapsedSeconds / 86400) % 365) % 30) / 7));
            String days = String.format(Locale.getDefault(), "%d", Long.valueOf((((elapsedSeconds / 86400) % 365) % 30) % 7));
            String hours = String.format(Locale.getDefault(), "%d", Long.valueOf((elapsedSeconds % 86400) / 3600));
            String minutes = String.format(Locale.getDefault(), "%d", Long.valueOf(((elapsedSeconds % 86400) % 3600) / 60));
            String seconds = String.format(Locale.getDefault(), "%d", Long.valueOf(((elapsedSeconds % 86400) % 3600) % 60));
            owner.headerTextOne.setText(years);
            owner.headerTextTwo.setText(months);
            owner.footerTextOne.setText(weeks);
            owner.footerTextTwo.setText(days);
            owner.captionText.setText(hours);
            owner.detailText.setText(minutes);
            owner.noteText.setText(seconds);
            return;
        }
        // A start date in the future makes elapsed negative. The counter still receives that
        // value, but every field shows 0, including the total days.
        CounterFragment.updateCounter(owner, elapsedSeconds);
        owner.totalDaysText.setText("0");
        owner.headerTextOne.setText("0");
        owner.headerTextTwo.setText("0");
        owner.footerTextOne.setText("0");
        owner.footerTextTwo.setText("0");
        owner.captionText.setText("0");
        owner.detailText.setText("0");
        owner.noteText.setText("0");
    }
}
