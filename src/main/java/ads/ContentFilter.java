/*
 * Holds a per-country list of blocked words loaded from Firestore and masks those words in text.
 * The single instance starts the load in its constructor, using the current user's country code.
 * Until the asynchronous read succeeds the list is empty, and filterText returns text unchanged.
 */
package ads;

import android.content.Context;
import android.util.Pair;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import vn.norneto.binh.foreveralone.UserManager;

public class ContentFilter {
    List<String> blockedWords = new ArrayList<>();

    private static ContentFilter instance;

    public static ContentFilter getInstance(Context context) {
        if (instance == null) {
            instance = new ContentFilter(context);
        }
        return instance;
    }

    private ContentFilter(Context context) {
        String country = UserManager.getInstance().getUserInfo(context).getCountryCodeName();
        loadBlackList(country);
    }

    private void loadBlackList(String country) {
        FirebaseFirestore.getInstance().collection("content_filter").document(country).get()
                .addOnSuccessListener(snapshot -> applyBlackList(this, snapshot));
    }

    /**
     * A missing document for the country triggers a load of the "US" document instead. An existing
     * document without black_list keeps the current list.
     */
    public static void applyBlackList(ContentFilter filter, DocumentSnapshot snapshot) {
        if (!snapshot.exists()) {
            filter.loadBlackList("US");
        } else if (snapshot.contains("black_list")) {
            filter.blockedWords = (List<String>) snapshot.get("black_list");
        }
    }

    public void reloadBlackList(Context context) {
        loadBlackList(UserManager.getInstance().getUserInfo(context).getCountryCodeName());
    }


    /**
     * Returns whether anything was masked, together with the masked text. The text is lowercased
     * but the words are not, so only lower-case entries can match. Example: words [bad] and text
     * "Bad bad" give "*** bad"; the search resumes after the mask and the result is (true, "***
     * ***").
     */
    public Pair<Boolean, String> filterText(String text) {
        if (blockedWords.isEmpty()) {
            return new Pair<>(false, text);
        }
        boolean result = false;
        String lowerText = text.toLowerCase();
        StringBuilder builder = new StringBuilder(text);
        for (String s : blockedWords) {
            int startIndex = lowerText.indexOf(s);
            while (startIndex >= 0) {
                result = true;
                builder.replace(startIndex, startIndex + s.length(), "***");
                lowerText = builder.toString().toLowerCase();
                startIndex = lowerText.indexOf(s, startIndex + "***".length());
            }
        }
        return new Pair<>(result, builder.toString());
    }
}
