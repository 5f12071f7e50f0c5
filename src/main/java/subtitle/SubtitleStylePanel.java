/*
 * Listens to the size bar, the background-alpha bar, the background switch and a colour row built
 * by ColorAdapter. Each change is written into the shared SubtitleGestureListener style and
 * mirrored on sampleText. While notifyChanges is false, the controls still update their labels and
 * the sample's size, but they leave the style untouched. hide() saves the size and background
 * alpha to the default preferences and makes the real subtitle view visible again.
 */
package subtitle;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContextWrapper;
import app.player.menu.PlayerControl;
import app.subtitle.SubtitleColorUtil;
import app.subtitle.SubtitleGestureListener;
import app.util.DensityUtil;

/**
 * The subtitle style panel: size (15 to 60 sp), colour and the background box ("effect", its
 * alpha), previewed on a sample while the real subtitles are hidden. Closing it keeps the style.
 */
public class SubtitleStylePanel implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The swatch colours, all opaque, in list order; ColorAdapter shows one swatch per entry.
     */
    public static final int[] COLORS = {Color.WHITE, Color.YELLOW, 0xFFFFC107, Color.GREEN, Color.CYAN,
            0xFF2196F3, 0xFFE91E63, Color.RED, Color.BLACK};

    public final SubtitleGestureListener style;
    public final PlayerControl host;
    public View panelView;
    public TextView sizeText;
    public SeekBar sizeSeekBar;
    public TextView sampleText;
    public Switch effectSwitch;
    public TextView effectText;
    public SeekBar effectSeekBar;
    /**
     * false while the controls are set from the style, so their listeners change nothing.
     */
    public boolean notifyChanges = true;
    public boolean resumeOnDismiss;
    public final ColorAdapter colorAdapter = new ColorAdapter();

    public SubtitleStylePanel(SubtitleGestureListener style, PlayerControl host) {
        this.style = style;
        this.host = host;
    }

    public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Compared by value with each swatch. It starts at 0, which matches none of COLORS, so no
         * swatch is ringed until one is tapped or this field is set.
         */
        public int selectedColor;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View swatch = new View(parent.getContext());
            int size = DensityUtil.dpToPx(parent.getContext(), 32.0f);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dpToPx(parent.getContext(), 8.0f);
            swatch.setLayoutParams(params);
            return new RecyclerView.ViewHolder(swatch) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int color = COLORS[position];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            // The chosen swatch gets a 3 dp blue ring and every other swatch a 1 dp gray one.
            swatch.setStroke(DensityUtil.dpToPx(holder.itemView.getContext(), color == selectedColor ? 3.0f : 1.0f),
                    color == selectedColor ? 0xFF2196F3 : Color.GRAY);
            holder.itemView.setBackground(swatch);
            holder.itemView.setOnClickListener(v -> {
                selectedColor = color;
                style.setSubtitleColor(color);
                applyColor(color);
                // Rebinds every swatch so the ring moves from the old choice to the new one.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return COLORS.length;
        }
    }

    /**
     * Shows a text colour on the sample, with the background box it gets.
     */
    public void applyColor(int color) {
        // Before the panel's views exist there is no sample to colour.
        if (sampleText == null) {
            return;
        }
        sampleText.setTextColor(color);
        // The shadow contrasts with the text: white behind black text, black behind every other
        // colour.
        sampleText.setShadowLayer(2.0f, 1.0f, 1.0f, color == Color.BLACK ? Color.WHITE : Color.BLACK);
        // A bgAlpha of 0 means the box is off. Otherwise the box colour comes from
        // SubtitleColorUtil.blend of the text colour and bgAlpha.
        sampleText.setBackgroundColor(style.bgAlpha == 0 ? Color.TRANSPARENT : SubtitleColorUtil.blend(color, style.bgAlpha));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == sizeSeekBar) {
            // Progress 0 is 15 sp, so progress 25 shows and sets 40.
            int size = progress + 15;
            sizeText.setText(String.valueOf(size));
            sampleText.setTextSize(2, size);
            if (notifyChanges) {
                style.setTextSize(size);
            }
        } else if (seekBar == effectSeekBar) {
            // Shown as a percent of the bar's max, where Math.max keeps a max of 0 from dividing
            // by zero. With a max of 200, progress 50 shows 25%.
            effectText.setText(String.valueOf(progress * 100 / Math.max(1, seekBar.getMax())) + "%");
            // The bar changes the style only while the box is switched on; otherwise its value
            // waits until the switch is turned on.
            if (notifyChanges && effectSwitch.isChecked()) {
                style.bgAlpha = progress;
                style.updateBackground();
                applyColor(style.subtitleColor);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs even while notifyChanges is false, so the bar's enabled state always follows the
        // switch.
        effectSeekBar.setEnabled(isChecked);
        if (!notifyChanges) {
            return;
        }
        // Switching on with the bar at 0 still gives alpha 1, since 0 would read as no box.
        // Switching off stores 0 but leaves the bar's value for the next time.
        style.bgAlpha = isChecked ? Math.max(1, effectSeekBar.getProgress()) : 0;
        style.updateBackground();
        applyColor(style.subtitleColor);
    }

    /**
     * Closes the panel, shows the subtitles again in the new style and keeps it for later videos.
     */
    public void hide() {
        // Returning when the panel is already hidden keeps a second call from saving again or
        // resuming playback twice.
        if (panelView == null || panelView.getVisibility() != View.VISIBLE) {
            return;
        }
        panelView.setVisibility(View.GONE);
        sampleText.setVisibility(View.GONE);
        style.subtitleView.setVisibility(View.VISIBLE);
        // apply() writes asynchronously, so hide returns without waiting for the disk.
        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit()
                .putInt("subtitleSize", style.textSize).putInt("subtitleBgAlpha", style.bgAlpha).apply();
        if (resumeOnDismiss && host != null) {
            host.resumePlayback(0);
        }
    }
}
