/*
 * Settings screen for the user's incognito chat identity: an incognito switch, a display name, an
 * emoji avatar, a message gradient color and a font. onCreate reads each saved value from
 * PrefsHelper, shows it, and then attaches listeners. The avatar, switch and color are saved to
 * preferences at the moment they change, through static handlers that take this activity as their
 * first argument. The name is saved only when leaving through back or the up arrow; both routes go
 * through saveNameAndExit, which always returns RESULT_OK.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapters.EmojiListAdapter;
import adapters.FontArrayAdapter;
import adapters.MessageColorAdapter;
import ads.ContentFilter;
import ads.EmojiProvider;
import ads.PrefsHelper;
import dialogs.AvatarSelectedListener;
import app.ui.ClickDispatcher;
import app.ui.ClickRouter;
import app.listeners.ReportReviewCallbacks;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.MessageColor;

public class SettingChatRoomActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    /**
     * Index of the chosen emoji as text; it is set only in onAvatarSelected.
     */
    String avatarIndex;
    FontArrayAdapter fontAdapter;
    EmojiProvider emojiRepository;
    private ContentFilter preferences;
    private MaterialToolbar toolbar;
    private SwitchCompat incognitoSwitch;
    private RelativeLayout avatarContainer;
    private EditText nameInput;
    private ImageView avatarView;
    private MessageColorAdapter colorAdapter;
    private RecyclerView colorList;
    private AppCompatSpinner fontSpinner;
    /**
     * One entry per gradient, with exactly one marked checked at colorPosition once onCreate has
     * run.
     */
    List<MessageColor> colors = new ArrayList<>();
    int colorPosition;

    /**
     * i indexes the emoji provider's list and must be inside it. The chosen emoji is shown at
     * once, stored under avatarIncognito, and the picker dialog is closed.
     */
    public static void onAvatarSelected (SettingChatRoomActivity settingChatRoomActivity, AlertDialog alertDialog, int i, int position)
    {
		settingChatRoomActivity.avatarIndex = "" + i;
		Log.d("__avatar", TextBuilder.of("onClick: ").append(settingChatRoomActivity.avatarIndex).toString());
		settingChatRoomActivity.avatarView.setImageResource((settingChatRoomActivity.emojiRepository.getEmojis()).get(i).getEmoji());
		PrefsHelper.putIntPref("avatarIncognito", i, settingChatRoomActivity);
		alertDialog.dismiss();
}

	/**
	 * Shows every emoji in a four-column grid inside a plain AlertDialog.
	 */
	public static void showAvatarPicker (SettingChatRoomActivity settingChatRoomActivity, View v)
	{
		android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(settingChatRoomActivity);
		View avatarView = LayoutInflater.from(settingChatRoomActivity).inflate(R.layout.emoji_bottom_sheet, null);
		RecyclerView emojiList = avatarView.findViewById(R.id.recyclerView);
		emojiList.setHasFixedSize(true);
		emojiList.setLayoutManager(new GridLayoutManager(settingChatRoomActivity, 4));
		EmojiListAdapter emojiAdapter = new EmojiListAdapter(settingChatRoomActivity.emojiRepository.getEmojis());
		emojiList.setAdapter(emojiAdapter);
		dialogBuilder.setView(avatarView);
		final android.app.AlertDialog dialog = dialogBuilder.create();
		dialog.show();
		// The listener is built with both the activity and this dialog, and is attached only after
		// the dialog exists.
		emojiAdapter.setListener(new AvatarSelectedListener(settingChatRoomActivity, dialog));
}

	/**
	 * Turning the switch on replaces the name with "#Alone" plus the last five digits of the
	 * current time in milliseconds, so a time ending in 98765 gives "#Alone98765". Turning it off
	 * leaves the name unchanged; the flag is saved in both cases.
	 */
	public static void onIncognitoToggled (SettingChatRoomActivity settingChatRoomActivity, CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			String currentMillis = String.valueOf(System.currentTimeMillis());
			settingChatRoomActivity.nameInput.setText(TextBuilder.of("#Alone").append(currentMillis.substring(currentMillis.length() - 5)).toString());
		}
		PrefsHelper.putBooleanPref("isIncognito", isChecked, settingChatRoomActivity);
}

	private void saveNameAndExit () {
		// The trimmed name passes through the content filter, and the second value of the returned
		// pair is kept. If that value is empty, the previously saved name stays.
		String name = preferences.filterText(nameInput.getText().toString().trim()).second;
		if (name.length() > 0) PrefsHelper.putStringPref("nameIncognito", name, this);
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onBackPressed() {
		saveNameAndExit();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// The up arrow saves and finishes the same way back does; super still runs, and its return
		// value is passed on.
		if (item.getItemId() == android.R.id.home) saveNameAndExit();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_chat_room);

		toolbar = findViewById(R.id.toolBar);
		incognitoSwitch = findViewById(R.id.incognitoSwitchWhere);
		avatarContainer = findViewById(R.id.avatarContainer);
		nameInput = findViewById(R.id.nameInput);
		RelativeLayout fontView = findViewById(R.id.fontTitle);
		RelativeLayout colorChooser = findViewById(R.id.colorObject);
		avatarView = findViewById(R.id.avatarView);
		fontSpinner = findViewById(R.id.fontView);
		colorList = findViewById(R.id.colorList);
		preferences = ContentFilter.getInstance(this);

		setSupportActionBar(toolbar);
		// requireNonNull throws if no support action bar is set; setSupportActionBar above
		// supplies one from the toolbar.
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The emoji provider is created only if it doesn't exist yet, and both the avatar lookup
		// and the picker read it.
		if (emojiRepository == null) emojiRepository = new EmojiProvider();

		boolean isIncognito = PrefsHelper.getBooleanPref("isIncognito",
				this,
				false);
		// Shows "Alone***" when no name has been saved.
		String nameIncognito = PrefsHelper.getStringPref("nameIncognito",
				"Alone***",
				this);
		nameInput.setText(nameIncognito);
		incognitoSwitch.setChecked(isIncognito);
		// The listener is attached after setChecked, so restoring the saved state neither renames
		// nor rewrites preferences.
		incognitoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onIncognitoToggled(this, buttonView, isChecked));

		int avatarPosition = PrefsHelper.getIntPref("avatarIncognito",
				this,
				0);
		// The saved avatar index is used without a range check, so it must still fit the emoji
		// list.
		avatarView.setImageResource(emojiRepository.getEmojis().get(avatarPosition).getEmoji());
		avatarContainer.setOnClickListener(new ClickRouter(this, 8));
		avatarView.setOnClickListener(new ClickDispatcher(this, 8));

		colorPosition = PrefsHelper.getIntPref("color_position", this, 0);
		ArrayList<MessageColor> messageColors = new ArrayList<>();
		for (String[] colorItems : MessageColor.GRADIENT_COLORS) {
			MessageColor color = new MessageColor(false, colorItems);
			messageColors.add(color);
		}
		colors = messageColors;
		// A saved position beyond the current gradient list falls back to 0. For example, with 12
		// gradients a saved 15 becomes 0.
		if (colorPosition > MessageColor.GRADIENT_COLORS.size() - 1) colorPosition = 0;
		colors.get(colorPosition).setCheck(true);
		colorAdapter = new MessageColorAdapter(colors);
		// Color swatches are laid out six per row.
		colorList.setLayoutManager(new GridLayoutManager(this, 6));
		colorList.setHasFixedSize(true);
		colorList.setAdapter(colorAdapter);
		colorAdapter.setListener(new ReportReviewCallbacks(this));

		int fontPosition = PrefsHelper.getIntPref("position_font", this, 0);

		// Twelve fonts, each a pair of an identifier string and a display label; their order fixes
		// the index that fontPosition refers to.
		Pair<String, String>[] fonts = new Pair[]{new Pair<>("roboto_regular", "Roboto " + "regular"), new Pair<>(
				"roboto_medium",
								"Roboto medium"),
						new Pair<>("andika_regular", "Andika " + "regular"), new Pair<>("sansita_swashed", "Sansita Swashed"), new Pair<>(
				"pacifico_regular",
				"Pacifico Regular"),
						new Pair<>("courgette_regular", "Courgette regular"), new Pair<>("pangolin_regular", "Pangolin regular"), new Pair<>(
				"specialelite_regular",
				"Specialelite" + " regular"),
						new Pair<>("stylescript_regular", "StyleScrip regular"), new Pair<>("lobster_regular", "Lobster regular"), new Pair<>(
				"fairymuffinroundpop",
				"Fairymuffinroundpop"),
						new Pair<>("playball_regular", "Playball " + "regular")};
		fontAdapter = new FontArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fonts);
		fontSpinner.setAdapter(fontAdapter);
		// A saved index outside the adapter's count is ignored, and the spinner keeps its default
		// selection.
		if (fontPosition < fontAdapter.getCount()) fontSpinner.setSelection(fontPosition);
		fontSpinner.setOnItemSelectedListener(new FontSelectedListener(this));
	}

	/**
	 * Moves the check mark from the old swatch to the tapped one, refreshes both rows, and saves
	 * the new index. Tapping the already selected swatch does nothing. For example, with
	 * colorPosition 2, tapping 5 unchecks row 2, checks row 5, and stores 5 under color_position.
	 */
	public static void onColorSelected(SettingChatRoomActivity settingChatRoomActivity, int position, MessageColor messageColor) {
		if (position != settingChatRoomActivity.colorPosition) {
			messageColor.setCheck(true);
			settingChatRoomActivity.colors.get(settingChatRoomActivity.colorPosition).setCheck(false);
			settingChatRoomActivity.colorAdapter.notifyItemChanged(settingChatRoomActivity.colorPosition);
			// The list entry is replaced with the passed object so the list holds the instance
			// that was just checked.
			settingChatRoomActivity.colors.set(position, messageColor);
			settingChatRoomActivity.colorAdapter.notifyItemChanged(position);
			settingChatRoomActivity.colorPosition = position;
			PrefsHelper.putIntPref("color_position", position, settingChatRoomActivity);
		}
}


}
