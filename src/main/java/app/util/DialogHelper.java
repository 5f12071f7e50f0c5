/*
 * Static helpers that build and show dialogs. The property dialogs fill a property layout from
 * bean fields and hide the format or resolution row when its lookup returns null. Other helpers
 * show a bottom sheet sized to its content, show a create-playlist dialog whose confirm button
 * stays disabled while its text field is empty, toggle the soft keyboard, and show a hint popup.
 * The methods share no state.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.dialog.ActionPopup;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class DialogHelper {
	
	/**
	 * Inflates with a null parent, so the dialog supplies the layout params. Each value_ row is
	 * filled from one bean field: value_location from the parent directory of title, and size from
	 * startTime as a readable size plus the raw count with US grouping (1234567 shows as
	 * "1,234,567"). Date comes from duration read as epoch milliseconds in FULL style, and length
	 * from lastModified.
	 */
	public static void showPropertiesDialog(Activity activity, VideoPlayListBean item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.layout_property, null, false);
		
		((TextView) view.findViewById(R.id.value_name)).setText(item.path);
		((TextView) view.findViewById(R.id.value_location)).setText(new File(item.title).getParent());
		((TextView) view.findViewById(R.id.value_size)).setText(String.format(Locale.ENGLISH,"%s (%s bytes)", AppInfo.formatFileSize(item.startTime), NumberFormat.getNumberInstance(Locale.US).format(item.startTime)));
		((TextView) view.findViewById(R.id.value_date)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(new Date(item.duration)));
		((TextView) view.findViewById(R.id.value_length)).setText(DurationFormatter.formatDuration(item.lastModified));
		
		// A null lookup hides the whole row with GONE, so the row takes no space rather than
		// showing an empty value.
		String formatName = MediaFileUtils.getFormatName(item.path);
		if (formatName == null) {
			view.findViewById(R.id.format_layout).setVisibility(View.GONE);
		}else {
			((TextView) view.findViewById(R.id.value_format)).setText(formatName);
		}
		
		// Resolution is looked up from title, while the format lookup above uses path.
		String resolution = MediaInfoUtils.getResolution(item.title);
		if (resolution == null) {
			view.findViewById(R.id.resolution_layout).setVisibility(View.GONE);
		}else {
			((TextView) view.findViewById(R.id.value_resolution)).setText(resolution);
		}
		
		builder.setTitle(R.string.properties);
		// custom content view of the dialog, no layout resource
		builder.setView(view);
		// A null listener means OK only dismisses the dialog.
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}
	
	/**
	 * Returns silently on a null item. Otherwise it fills the same rows as showPropertiesDialog,
	 * minus resolution, from layout_property_music, and adds artist and album rows.
	 */
	public static void showMusicPropertiesDialog(Context context, VideoPlayListBean item) {
		if (item == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_property_music, null, false);
		
		((TextView) view.findViewById(R.id.value_name)).setText(item.path);
		((TextView) view.findViewById(R.id.value_location)).setText(new File(item.title).getParent());
		((TextView) view.findViewById(R.id.value_size)).setText(String.format(Locale.ENGLISH,"%s (%s bytes)", AppInfo.formatFileSize(item.startTime), NumberFormat.getNumberInstance(Locale.US).format(item.startTime)));
		((TextView) view.findViewById(R.id.value_date)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(new Date(item.duration)));
		((TextView) view.findViewById(R.id.value_length)).setText(DurationFormatter.formatDuration(item.lastModified));
		
		String formatName = MediaFileUtils.getFormatName(item.path);
		if (formatName == null) {
			view.findViewById(R.id.format_layout).setVisibility(View.GONE);
		}else {
			((TextView) view.findViewById(R.id.value_format)).setText(formatName);
		}
		
		((TextView) view.findViewById(R.id.value_artist)).setText(item.subtitlePath != null ? item.subtitlePath:context.getString(R.string.unknown));
		((TextView) view.findViewById(R.id.value_album)).setText(item.mimeType != null ?item.mimeType:context.getString(R.string.unknown));
		
		builder.setTitle(R.string.properties);
		// custom content view of the dialog, no layout resource
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}

	/**
	 * Returns null and shows nothing if either argument is null. setContentView must run before
	 * getParent, because the view only gains the sheet container as its parent once it is placed
	 * in the dialog.
	 */
	public static BottomSheetDialog showBottomSheet(Activity activity, View view, DialogInterface.OnDismissListener listener){
		if (activity==null||view==null) return null;
		BottomSheetDialog d = new ActionPopup(activity);
		d.setContentView(view);
		View parentView = (View) view.getParent();
		BottomSheetBehavior behavior = BottomSheetBehavior.from(parentView);
		// measure(0,0) passes UNSPECIFIED specs, so the measured height is the content's natural
		// height; using that as the peek height lets the collapsed sheet show all of the content.
		view.measure(0,0);
		behavior.setPeekHeight(view.getMeasuredHeight());
		// The cast requires the sheet container to sit in a CoordinatorLayout; the params are set
		// again so the new gravity takes effect.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		parentView.setLayoutParams(layoutParams);
		d.setOnDismissListener(listener);
		d.show();
		return d;
	}
	
	public static void showCreatePlaylistDialog(final Context context, final PlaylistNameListener listener) {
		final AlertDialog dialog;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.create_playlist);
		builder.setView(R.layout.playlist_add_edittext_dialog);
		builder.setNegativeButton(R.string.cancel, null);
		// Both buttons get null here and real click handlers after show(), because getButton
		// returns the buttons only once the dialog is shown. Handlers set directly on the buttons
		// replace the builder's automatic dismiss.
		builder.setPositiveButton(R.string.create, null);
		dialog = builder.show();

		// The view given to setView exists only after show(), so this lookup has to follow it.
		final AppCompatEditText editText = (AppCompatEditText) dialog.findViewById(R.id.create_playlist);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Posting delays showSoftInput until the current focus change has finished.
					editText.post(new Runnable() {
						@Override 
						public void run() {
							((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
						}
					});
				}
			}
		});
		
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives the EditText itself and reads the name from it. The
				// keyboard is hidden while the window token is still valid, and the dialog then
				// closes whatever the listener did.
				listener.onNameConfirmed(editText);
				((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSoftInputShown(editText, false);
				dialog.dismiss();
			}
		});
		
		// This must follow setOnFocusChangeListener so that gaining focus opens the keyboard as
		// the dialog appears.
		editText.requestFocus();
		// The field starts empty, so confirm starts disabled. The watcher below enables it for any
		// non-empty text; a single space counts.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				}else {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
			}
		});
	}

	/**
	 * Hiding uses the view's window token, so the view must be attached for the hide to reach its
	 * window.
	 */
	public static void setSoftInputShown(View view, boolean shown) {
		InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (shown)
			inputManager.showSoftInput(view,0);
		else
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows a hint popup below the anchor view that closes itself after one second.
	 */
	public static void showHintPopup(View anchor,int xOffset,int yOffset,String message){
		View contentView = View.inflate(anchor.getContext() , R.layout.add_hint , null);
		// MATCH_PARENT width stretches the popup across the window, and the height wraps the
		// message.
		final PopupWindow popupWindow = new PopupWindow(contentView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView msg=contentView.findViewById(R.id.msg);
		msg.setText(message);
		popupWindow.setAnimationStyle(R.style.hintWindowAnime);
		popupWindow.showAsDropDown(anchor,xOffset,yOffset);
		// Dismissal is posted through the anchor's handler, so it runs on the UI thread 1000 ms
		// later.
		anchor.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupWindow.dismiss();
			}
		},1000);
	}
	
	/**
	 * Called when the confirm button is pressed; it receives the dialog's EditText at that moment.
	 */
	public interface PlaylistNameListener {
		void onNameConfirmed(AppCompatEditText editText);
	}
}
