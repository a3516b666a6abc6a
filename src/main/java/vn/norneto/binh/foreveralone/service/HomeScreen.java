package vn.norneto.binh.foreveralone.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import io.paperdb.Paper;
import vn.norneto.binh.foreveralone.MainActivity;
import vn.norneto.binh.foreveralone.R;

/**
 * Home-screen widget of the counter. CounterFragment stores the total-days text under Paper
 * "title" and broadcasts ACTION_APPWIDGET_UPDATE here; each widget shows that text and opens the
 * app when tapped.
 */
public class HomeScreen extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Stays "0" when Paper cannot be read or holds no "title" yet.
        String days = "0";
        try {
            // This receiver may run before anything else in the process has initialized Paper.
            Paper.init(context);
            days = Paper.book().read("title", "0");
        } catch (Exception ignored) {
        }
        Intent open = new Intent(context, MainActivity.class);
        // Request code 0 with UPDATE_CURRENT: all widgets share one intent and open the same
        // screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home_screen);
            // Every widget gets the same text; only its id differs.
            views.setTextViewText(R.id.widget_days_text, days);
            views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
            appWidgetManager.updateAppWidget(id, views);
        }
    }
}
