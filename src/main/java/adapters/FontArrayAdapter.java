/*
 * Feeds a list from an array of font pairs and renders each entry in its own typeface, both in the
 * normal view and in the drop-down view. The first element of each pair is a font resource name
 * that is looked up at runtime, and the second element is the label shown.
 */
package adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

/**
 * The font adapter show font inside app
 */
public class FontArrayAdapter extends ArrayAdapter {
    private final Context context;
    private final Pair<String, String>[] fonts;

    public FontArrayAdapter(@NonNull Context context, int resource, Pair<String, String>[] fonts) {
        // No item list is passed to the superclass; the count and the items come from the
        // overrides below, which read the fonts array.
        super(context, resource);
        this.fonts = fonts;
        this.context = context;
    }

    public Pair<String, String> getFontPair(int position) {
        return fonts[position];
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The superclass builds the row from getItem, which returns the Pair, so until the font
        // step runs the text is the pair's toString().
        View v = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) v;
        Pair<String,String> font = fonts[position];
        // getIdentifier returns 0 when no font of that name exists; getFont then throws
        // NotFoundException, which is swallowed, so the row keeps the default typeface and the
        // superclass text.
        int fontRes = context.getResources().getIdentifier(font.first, "font", context.getPackageName());
        try {
            tv.setTypeface(ResourcesCompat.getFont(context, fontRes));
            tv.setText(font.second);
        } catch (Resources.NotFoundException ignored){}
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView tv = (TextView) v;
        Pair<String,String> font = fonts[position];
        int fontRes = context.getResources().getIdentifier(font.first, "font", context.getPackageName());
        try {
            tv.setTypeface(ResourcesCompat.getFont(context, fontRes));
            tv.setText(font.second);
        } catch (Resources.NotFoundException ignored){}
        return tv;
    }
}
