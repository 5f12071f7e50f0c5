/*
 * Drives one subtitle lookup, from choosing languages to downloading a file. reset must run before
 * search: it swaps in a fresh cancel flag and OpenSubtitlesApi, and it loads the saved or default
 * languages into selectedCodes and selectedNames. search logs in and queries the service on a
 * worker thread, then posts the list to showResults on the main thread. showResults either lists
 * the hits or reports a failure, and picking a hit hands it to SubtitleDownloader through
 * download. Cancelling sets the shared flag so late results are dropped, and onCancel and dismiss
 * end the service session through logOut.
 */
package app.subtitle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bridania.xdplayer.widget.SpanClickableTextView;

import app.core.AppContextWrapper;
import app.player.menu.PlayerControl;
import app.util.DensityUtil;
import app.util.MessageUtils;
import app.util.TintedProgressDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Finds and downloads subtitles for the video playing: searches by the video's hash and by a name
 * in the chosen languages, lists what was found and downloads the pick (SubtitleDownloader), which
 * the player then loads. Cancelling the search dialog resumes playback if the search paused it.
 */
public class PlayerController implements DialogInterface.OnCancelListener {

    /**
     * Told when a downloaded subtitle is ready; SubtitleDownloader reaches the player through it.
     */
    public interface DownloadListener {
    }

    /**
     * Parallel to LANGUAGE_NAMES: the service's three-letter codes.
     */
    public static final String[] LANGUAGE_CODES = {"eng", "ger", "spa", "fre", "ind", "por", "rus", "ara", "cze",
            "ita", "jpn", "kor", "pol", "chi", "zht", "ell", "per", "hin", "hun", "dut", "tha", "tur", "ukr", "swe",
            "may", "vie", "dan", "rum", "slo", "fin", "tgl"};
    /**
     * Same order and length as LANGUAGE_CODES, so index i names code i; the chip adapter relies on
     * this to map a label back to its code.
     */
    public static final String[] LANGUAGE_NAMES = {"English", "German", "Spanish", "French", "Indonesian",
            "Portuguese", "Russian", "Arabic", "Czech", "Italian", "Japanese", "Korean", "Polish",
            "Chinese (simplified)", "Chinese (traditional)", "Greek", "Persian", "Hindi", "Hungarian", "Dutch",
            "Thai", "Turkish", "Ukrainian", "Swedish", "Malay", "Vietnamese", "Danish", "Romanian", "Slovak",
            "Finnish", "Tagalog"};
    /**
     * Two-letter device languages per entry of LANGUAGE_CODES, for the first default.
     */
    public static final String[] LANGUAGE_TAGS = {"en", "de", "es", "fr", "in", "pt", "ru", "ar", "cs", "it",
            "ja", "ko", "pl", "zh", "zh", "el", "fa", "hi", "hu", "nl", "th", "tr", "uk", "sv", "ms", "vi", "da",
            "ro", "sk", "fi", "tl"};

    public final Activity context;
    public String videoPath;
    public String videoTitle;
    /**
     * The video the current search was started for.
     */
    public String currentPath;
    public DownloadListener listener;
    public PlayerControl playerControl;
    /**
     * Set when opening the dialog paused playback, so closing the flow resumes it.
     */
    public boolean resumeOnDismiss;
    public SpanClickableTextView titleView;
    /**
     * These are the codes sent to the service, while selectedNames holds their display names,
     * which the TreeSet keeps sorted for the label.
     */
    public Set<String> selectedCodes = new HashSet<>();
    public Set<String> selectedNames = new TreeSet<>();
    /**
     * reset replaces this flag instead of reusing it, and each search captures the instance that
     * is current when it starts.
     */
    public AtomicBoolean cancelled = new AtomicBoolean();
    public OpenSubtitlesApi api;
    public TintedProgressDialog progressDialog;
    public AlertDialog resultDialog;
    public String userAgent = "XPlayer v1";

    public PlayerController(Activity context) {
        this.context = context;
    }

    /**
     * Starts a fresh flow for videoPath: a new cancel flag and service, and the saved languages.
     */
    public void reset() {
        // Setting the old flag first makes a search still running from the previous flow drop its
        // results, and the new instance leaves later searches uncancelled.
        cancelled.set(true);
        cancelled = new AtomicBoolean();
        api = new OpenSubtitlesApi(userAgent, cancelled);
        currentPath = videoPath;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application);
        // With no saved languages, the defaults are English plus the device language's code. A
        // German device ("de") gives {eng, ger}, and an English one only adds eng again, which the
        // set ignores.
        Set<String> saved = prefs.getStringSet("subSearchLan", null);
        selectedCodes = new HashSet<>();
        if (saved != null && !saved.isEmpty()) {
            selectedCodes.addAll(saved);
        } else {
            selectedCodes.add("eng");
            String tag = Locale.getDefault().getLanguage();
            // The first match wins, so "zh" always maps to chi (simplified) and never to zht.
            for (int i = 0; i < LANGUAGE_TAGS.length; i++) {
                if (LANGUAGE_TAGS[i].equals(tag)) {
                    selectedCodes.add(LANGUAGE_CODES[i]);
                    break;
                }
            }
        }
        selectedNames = new TreeSet<>();
        // Walking LANGUAGE_CODES instead of the set leaves out saved codes that are not in the
        // table.
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (selectedCodes.contains(LANGUAGE_CODES[i])) {
                selectedNames.add(LANGUAGE_NAMES[i]);
            }
        }
    }

    /**
     * For example, codes {ger, eng} give "English, German", because the TreeSet sorts the names.
     */
    public String buildLanguageLabel() {
        return TextUtils.join(", ", selectedNames);
    }

    /**
     * Searches in a background thread; the results dialog, or the failure or nothing-found
     * message, follows on the main thread.
     */
    public void search(final String query) {
        // Both are captured now so a later reset, which swaps both fields, cannot redirect this
        // search; the posted check reads this flag, not whatever cancelled holds by then.
        final AtomicBoolean flag = cancelled;
        final OpenSubtitlesApi searchApi = api;
        progressDialog = new TintedProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.subtitle_searching));
        // Cancelling the progress dialog reaches onCancel, which sets flag, so results that arrive
        // afterwards are not shown.
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
        final OpenSubtitlesApi.SearchParams params = new OpenSubtitlesApi.SearchParams(
                selectedCodes.toArray(new String[0]));
        // An empty query is sent as none, which leaves the search to the hash and the path token.
        params.query = TextUtils.isEmpty(query) ? null : query;
        final String path = currentPath;
        new Thread() {
            @Override
            public void run() {
                // The results' saved path: beside a local video, under its name; else in the
                // subtitle folder.
                File file = path != null && path.startsWith("/") ? new File(path)
                        : new File(AppDirs.subtitleDirectory(), videoTitle == null ? "subtitle" : videoTitle);
                // Hash and size are sent only for an existing regular file, so a remote video or a
                // missing saved path is searched without them.
                if (file.isFile()) {
                    params.movieHash = computeHash(file);
                    params.movieSize = String.valueOf(file.length());
                }
                // The token is the path without its extension: "/sdcard/Movies/a.mp4" gives
                // "/sdcard/Movies/a". In "/sdcard/my.dir/video" the dot lies before the last
                // slash, so the path is kept whole.
                String token = file.getPath();
                int dot = token.lastIndexOf('.');
                if (dot > token.lastIndexOf('/')) {
                    token = token.substring(0, dot);
                }
                // The returned token is not checked here; logging in sets session.token, which
                // logOut later ends.
                searchApi.session.logIn("en");
                final List<OpenSubtitlesApi.SubtitleResult> results = searchApi.restClient.search(params, token);
                AppContextWrapper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the main thread, as onCancel does, so a cancel handled
                        // before it keeps the results dialog from opening.
                        if (!flag.get()) {
                            showResults(results);
                        }
                    }
                });
            }
        }.start();
    }

    public final void showResults(final List<OpenSubtitlesApi.SubtitleResult> results) {
        dismissProgress();
        // A finishing activity can no longer show dialogs, so the results are dropped.
        if (context.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.subtitle_download);
        // A null result means the search failed and an empty list means nothing matched; either
        // way only a message is shown, and cancelling it goes to onCancel.
        if (results == null || results.isEmpty()) {
            builder.setMessage(results == null ? R.string.subtitle_search_failed : R.string.subtitle_not_found);
            builder.setPositiveButton(R.string.ok, new ResetClickListener(this));
            builder.setOnCancelListener(this);
        } else {
            String[] labels = new String[results.size()];
            for (int i = 0; i < labels.length; i++) {
                OpenSubtitlesApi.SubtitleResult result = results.get(i);
                // Each row reads as "file name (language)", and the tapped row's index picks the
                // same entry from results.
                labels[i] = result.fileName + " (" + result.language + ")";
            }
            builder.setItems(labels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    download(results.get(which));
                }
            });
            builder.setNegativeButton(R.string.cancel, new ControllerClickListener(this));
            builder.setOnDismissListener(new ControllerDismissListener(this));
        }
        // The dialog is kept so that dismiss can close it.
        resultDialog = builder.show();
    }

    public final void download(OpenSubtitlesApi.SubtitleResult result) {
        progressDialog = new TintedProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.subtitle_downloading));
        // The dialog cannot be cancelled, so the user cannot close it while SubtitleDownloader
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new SubtitleDownloader(this, result).start();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Sets the current flow's flag so a search still in flight drops its results.
        cancelled.set(true);
        dismissProgress();
        // Playback resumes only when opening the flow paused it.
        if (resumeOnDismiss && playerControl != null) {
            playerControl.resumePlayback(0);
        }
        logOut();
    }

    /**
     * Closes what the flow shows and ends the service session.
     */
    public void dismiss() {
        dismissProgress();
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later dismiss never
        // touches an old dialog.
        resultDialog = null;
        logOut();
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public final void logOut() {
        if (api != null && api.session.token != null) {
            // The token is passed in because the next line clears the field. Clearing it makes a
            // second logOut, such as onCancel followed by dismiss, do nothing.
            new LogOutThread(api.session, api.session.token).start();
            api.session.token = null;
        }
    }

    /**
     * The OpenSubtitles hash: the file size plus the 64-bit little-endian words of its first and
     * last 64 KiB, as 16 hex digits; null when the file can't be read.
     */
    public static String computeHash(File file) {
        // For a 100000-byte file this reads bytes 0 to 65535 and 34464 to 99999. A 1000-byte file
        // has a chunk of 1000 and an offset of 0, so the same bytes are summed twice.
        long size = file.length();
        long chunk = Math.min(65536, size);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The additions wrap modulo 2^64, and %016x prints the long's two's-complement bits,
            // so a negative sum still gives 16 digits.
            long hash = size;
            hash += sumWords(in, 0, chunk);
            hash += sumWords(in, Math.max(0, size - 65536), chunk);
            return String.format(Locale.ENGLISH, "%016x", hash);
        } catch (Exception e) {
            return null;
        }
    }

    private static long sumWords(RandomAccessFile in, long offset, long length) throws java.io.IOException {
        // chunk is at most 65536, so the cast to int cannot overflow.
        byte[] data = new byte[(int) length];
        in.seek(offset);
        in.readFully(data);
        long sum = 0;
        // Only whole 8-byte words count, so a trailing 1 to 7 bytes are skipped.
        for (int i = 0; i + 8 <= data.length; i += 8) {
            long word = 0;
            // Byte 7 is shifted in first and ends up highest, which makes the word little-endian:
            // bytes 01 00 00 00 00 00 00 00 give 1.
            for (int b = 7; b >= 0; b--) {
                word = (word << 8) | (data[i + b] & 0xFF);
            }
            sum += word;
        }
        return sum;
    }

    /**
     * The chosen languages as chips above the language list; tapping a chip unchecks that
     * language, in the list too.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * labels is the chip list shown. names, codes and choices are the dialog's own
         * collections, changed in place so that a tap updates them too.
         */
        public final ArrayList<String> labels;
        public final Set<String> names;
        public final Set<String> codes;
        public final boolean[] choices;
        public final ListView listView;
        public final View.OnClickListener onChange;

        public LanguageAdapter(ArrayList<String> labels, Set<String> names, Set<String> codes, boolean[] choices,
                               ListView listView, View.OnClickListener onChange) {
            this.labels = labels;
            this.names = names;
            this.codes = codes;
            this.choices = choices;
            this.listView = listView;
            this.onChange = onChange;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView chip = new TextView(parent.getContext());
            int pad = DensityUtil.dpToPx(parent.getContext(), 6.0f);
            chip.setPadding(pad * 2, pad, pad * 2, pad);
            chip.setBackgroundColor(0xFFE0E0E0);
            chip.setTextColor(Color.BLACK);
            return new RecyclerView.ViewHolder(chip) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The tap handler finds the label's index in LANGUAGE_NAMES to reach the matching
            // code, checked flag and list row. A label not in the table is still removed from
            // labels and names.
            final String label = labels.get(position);
            ((TextView) holder.itemView).setText(label + "  \u00D7");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = -1;
                    for (int i = 0; i < LANGUAGE_NAMES.length; i++) {
                        if (LANGUAGE_NAMES[i].equals(label)) {
                            index = i;
                            break;
                        }
                    }
                    labels.remove(label);
                    names.remove(label);
                    if (index >= 0) {
                        codes.remove(LANGUAGE_CODES[index]);
                        choices[index] = false;
                        if (listView != null) {
                            listView.setItemChecked(index, false);
                        }
                    }
                    // The whole list is refreshed because the removed position is not tracked, and
                    // onChange then lets the dialog react to the new choice.
                    notifyDataSetChanged();
                    if (onChange != null) {
                        onChange.onClick(v);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }
    }
}
