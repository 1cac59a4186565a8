/*
 * Builds the rows of a settings list, choosing a layout and behaviour by row position and writing
 * every change straight to stored preferences. Positions 0 and 1 are colour editors whose three
 * sliders each rewrite two hex digits of one entry in a stored string array. Position 3 is a
 * slider for a hold time, and positions 2 and 4 to 9 are switches bound to boolean keys. Position
 * 10 resets stored algorithm sets after confirmation, positions 11 and 12 open a link or a mail
 * chooser, and position 13 is a static row. Each row reads its current value from preferences when
 * built and saves on every user change, so the adapter keeps no setting values of its own apart
 * from the shared colour array.
 */
package com.norrarel.thecubeapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class SettingsAdapter extends BaseAdapter {

    /**
     * Last colour array read from preferences; shared by both colour rows and all their slider
     * listeners, and replaced on every read.
     */
    String[] colors;
    /**
     * Row titles indexed by position; its length sets the row count.
     */
    String[] rubriker;
    /**
     * Used to inflate layouts, reach preferences through its application context, build the reset
     * dialog and start external activities.
     */
    Context context;


    /**
     * Stores the title array by reference; the colour array stays null until the first colour row
     * is built.
     */
    public SettingsAdapter(Context context, String[] rubriker) {
        this.context = context;
        this.rubriker = rubriker;
    }

    /**
     * One row per title; getView handles only positions 0 to 13 and returns null beyond them, so
     * the title array should hold at most 14 entries.
     */
    public int getCount() {
        return rubriker.length;
    }

    /**
     * Returns the position itself, boxed, rather than a data object.
     */
    public Object getItem(int pos) {
        return pos;
    }

    public long getItemId(int pos) {
        return pos;
    }


    /**
     * Inflates a fresh layout on each call instead of reusing the passed view, then binds it to
     * preferences according to the position. The holder is set as the tag, but the listeners reach
     * it through the final local they capture.
     */
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        // Positions 0 and 1 each edit the colour string at the same index of the stored colour
        // array, expected in "#RRGGBB" form, since the substrings below read indexes 1 to 7.
        if (pos < 2) {
            final ViewHolder viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.color_item, viewGroup, false);
            viewHolder.rubrikText = view.findViewById(R.id.rubrikText);
            viewHolder.seekBar1 = view.findViewById(R.id.seekBar1);
            viewHolder.seekBar2 = view.findViewById(R.id.seekBar2);
            viewHolder.seekBar3 = view.findViewById(R.id.seekBar3);
            viewHolder.colorView = view.findViewById(R.id.view);
            view.setTag(viewHolder);

            // Read once here so the sliders' starting positions and tints below come from the
            // saved colour.
            colors = preferences.getStringArrayPrefs(keys.colorsKey, context.getApplicationContext());

            viewHolder.seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Re-reads the stored array on every change, so the edit starts from what was
                    // last saved, including changes made by the other colour row.
                    colors = preferences.getStringArrayPrefs(keys.colorsKey, context.getApplicationContext());
                    String oldColor = colors[pos];
                    String newColor = "";
                    // Copies the old string but replaces indexes 1 and 2, the first digit pair,
                    // with the single string ColorAdjuster.hex returns for the progress. Index 2
                    // is skipped so the pair is written only once. For example, "#102030" with hex
                    // returning "FF" becomes "#FF2030".
                    for (int i = 0; i < oldColor.length(); i++) {
                        if (i == 1 || i == 2) {
                            if (i != 2) {
                                newColor += ColorAdjuster.hex(progress);
                            }
                            continue;
                        }
                        newColor += oldColor.charAt(i);
                    }

                    // Saves the full array back, then repaints the swatch and all three slider
                    // tracks, because each track is tinted with the whole colour and not only its
                    // own digit pair.
                    colors[pos] = newColor;
                    Log.i("COLOR", colors[pos]);
                    preferences.saveStringArrayPrefs(keys.colorsKey, colors, context.getApplicationContext());
                    viewHolder.colorView.setBackgroundColor(Color.parseColor(colors[pos]));
                    // MULTIPLY blends the colour with the track drawable's own pixels rather than
                    // replacing them.
                    viewHolder.seekBar1.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                    viewHolder.seekBar2.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                    viewHolder.seekBar3.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            viewHolder.seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Same re-read as the first slider, so this edit builds on the latest saved
                    // colour.
                    colors = preferences.getStringArrayPrefs(keys.colorsKey, context.getApplicationContext());
                    String oldColor = colors[pos];
                    String newColor = "";
                    // Same rebuild as the first slider but for indexes 3 and 4, the second digit
                    // pair. For example, "#102030" with hex returning "FF" becomes "#10FF30".
                    for (int i = 0; i < oldColor.length(); i++) {
                        if (i == 3 || i == 4) {
                            if (i != 4) {
                                newColor += ColorAdjuster.hex(progress);
                            }
                            continue;
                        }
                        newColor += oldColor.charAt(i);
                    }

                    colors[pos] = newColor;
                    Log.i("COLOR", colors[pos]);
                    preferences.saveStringArrayPrefs(keys.colorsKey, colors, context.getApplicationContext());
                    viewHolder.colorView.setBackgroundColor(Color.parseColor(colors[pos]));
                    viewHolder.seekBar1.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                    viewHolder.seekBar2.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                    viewHolder.seekBar3.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            viewHolder.seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Same re-read as the other sliders.
                    colors = preferences.getStringArrayPrefs(keys.colorsKey, context.getApplicationContext());
                    String oldColor = colors[pos];
                    String newColor = "";
                    // Replaces indexes 5 and 6, the last digit pair. For example, "#102030" with
                    // hex returning "FF" becomes "#1020FF".
                    for (int i = 0; i < oldColor.length(); i++) {
                        if (i == 5 || i == 6) {
                            if (i != 6) {
                                newColor += ColorAdjuster.hex(progress);
                            }
                            continue;
                        }
                        newColor += oldColor.charAt(i);
                    }

                    colors[pos] = newColor;
                    Log.i("COLOR", colors[pos]);
                    preferences.saveStringArrayPrefs(keys.colorsKey, colors, context.getApplicationContext());
                    viewHolder.colorView.setBackgroundColor(Color.parseColor(colors[pos]));
                    viewHolder.seekBar1.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                    viewHolder.seekBar2.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                    viewHolder.seekBar3.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Starting positions come from ColorAdjuster.value on each digit pair. The listeners
            // are already attached, so any progress change here calls onProgressChanged, which
            // rebuilds and saves the colour from that progress.
            viewHolder.seekBar1.setProgress(ColorAdjuster.value(colors[pos].substring(1, 3)));
            viewHolder.seekBar2.setProgress(ColorAdjuster.value(colors[pos].substring(3, 5)));
            viewHolder.seekBar3.setProgress(ColorAdjuster.value(colors[pos].substring(5, 7)));

            viewHolder.seekBar1.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
            viewHolder.seekBar2.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
            viewHolder.seekBar3.getProgressDrawable().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);

            // Thumbs get one fixed colour with SRC_ATOP, which paints over the thumb's opaque
            // pixels and keeps its shape.
            viewHolder.seekBar1.getThumb().setColorFilter(Color.parseColor("#AAAAAA"), PorterDuff.Mode.SRC_ATOP);
            viewHolder.seekBar2.getThumb().setColorFilter(Color.parseColor("#AAAAAA"), PorterDuff.Mode.SRC_ATOP);
            viewHolder.seekBar3.getThumb().setColorFilter(Color.parseColor("#AAAAAA"), PorterDuff.Mode.SRC_ATOP);

            viewHolder.rubrikText.setText(rubriker[pos]);


        } else if (pos == 2) {
            // Switch row for the inspection flag. The same pattern repeats for positions 4 to 9,
            // each with its own key and info string.
            final ViewHolder viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.switch_item, viewGroup, false);
            viewHolder.switchButton = view.findViewById(R.id.switch1);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.switchButton.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.inspection_info);

            Boolean checked = preferences.getBooleanPrefs(keys.inspectionKey, context.getApplicationContext());
            // Checked before the click listener is set, and setChecked does not fire a click
            // listener, so loading the value does not save it back.
            viewHolder.switchButton.setChecked(checked);

            // When a tap toggles the switch, the click listener runs after the toggle, so
            // isChecked gives the new state that is stored.
            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    preferences.saveBooleanPrefs(keys.inspectionKey, viewHolder.switchButton.isChecked(), context.getApplicationContext());
                }
            });
        } else if (pos == 3) {
            final ViewHolder viewHolder = new ViewHolder();
            // Slider row for a hold time. The value is stored as the raw progress count and shown
            // as progress divided by 20, in seconds.
            view = LayoutInflater.from(context).inflate(R.layout.slider_item, viewGroup, false);
            viewHolder.rubrikText = view.findViewById(R.id.rubrikText);
            viewHolder.infoText = view.findViewById(R.id.infoText);
            viewHolder.seekBar1 = view.findViewById(R.id.seekBar1);
            viewHolder.valueText = view.findViewById(R.id.valueText);

            view.setTag(viewHolder);

            viewHolder.rubrikText.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.hold_time_info);

            int holdTime = preferences.getIntPrefs(keys.holdKey, context.getApplicationContext());
            // On the first build, while the first-hold flag is not yet true, the code sets the
            // flag and forces both the stored and local value to 11, which displays as "0.55s".
            // Later builds keep whatever was saved.
            if (!preferences.getBooleanPrefs(keys.firstHoldKey, context.getApplicationContext())) {
                preferences.saveBooleanPrefs(keys.firstHoldKey, true, context.getApplicationContext());
                preferences.saveIntPrefs(keys.holdKey, 11, context.getApplicationContext());
                holdTime = 11;
            }

            // Set before the listener is attached, so this starting value is not written back.
            viewHolder.seekBar1.setProgress(holdTime);
            viewHolder.valueText.setText(holdTime * 1.0 / 20.0 + "s");

            viewHolder.seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Saves every intermediate value while dragging. For example, progress 30 is
                    // stored as 30 and shown as "1.5s".
                    preferences.saveIntPrefs(keys.holdKey, progress, context.getApplicationContext());
                    viewHolder.valueText.setText(progress * 1.0 / 20.0 + "s");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else if (pos == 4) {
            final ViewHolder viewHolder = new ViewHolder();
            // Same switch pattern as position 2, bound to the fullscreen key.
            view = LayoutInflater.from(context).inflate(R.layout.switch_item, viewGroup, false);
            viewHolder.switchButton = view.findViewById(R.id.switch1);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.switchButton.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.fullscreen_info);

            Boolean fullscreenEnabled = preferences.getBooleanPrefs(keys.fullscreenKey, context.getApplicationContext());
            viewHolder.switchButton.setChecked(fullscreenEnabled);

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    preferences.saveBooleanPrefs(keys.fullscreenKey, viewHolder.switchButton.isChecked(), context.getApplicationContext());
                }
            });
        } else if (pos == 5) {
            final ViewHolder viewHolder = new ViewHolder();
            // Same switch pattern, bound to the hide-timer key.
            view = LayoutInflater.from(context).inflate(R.layout.switch_item, viewGroup, false);
            viewHolder.switchButton = view.findViewById(R.id.switch1);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.switchButton.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.hide_info);

            boolean isEnabled = preferences.getBooleanPrefs(keys.hideTimerKey, context.getApplicationContext());
            viewHolder.switchButton.setChecked(isEnabled);

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    preferences.saveBooleanPrefs(keys.hideTimerKey, viewHolder.switchButton.isChecked(), context.getApplicationContext());
                }
            });
        } else if (pos == 6) {
            final ViewHolder viewHolder = new ViewHolder();
            // Same switch pattern, bound to the haptic feedback key.
            view = LayoutInflater.from(context).inflate(R.layout.switch_item, viewGroup, false);
            viewHolder.switchButton = view.findViewById(R.id.switch1);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.switchButton.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.haptic_feedback_info);

            boolean isEnabled = preferences.getBooleanPrefs(keys.hapticFeedbackKey, context.getApplicationContext());
            viewHolder.switchButton.setChecked(isEnabled);

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    preferences.saveBooleanPrefs(keys.hapticFeedbackKey, viewHolder.switchButton.isChecked(), context.getApplicationContext());
                }
            });
        } else if (pos == 7) {
            final ViewHolder viewHolder = new ViewHolder();
            // Same switch pattern, bound to the timer sound key.
            view = LayoutInflater.from(context).inflate(R.layout.switch_item, viewGroup, false);
            viewHolder.switchButton = view.findViewById(R.id.switch1);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.switchButton.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.timer_sound_info);

            boolean isEnabled = preferences.getBooleanPrefs(keys.timerSoundKey, context.getApplicationContext());
            viewHolder.switchButton.setChecked(isEnabled);

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    preferences.saveBooleanPrefs(keys.timerSoundKey, viewHolder.switchButton.isChecked(), context.getApplicationContext());
                }
            });
        } else if (pos == 8) {
            final ViewHolder viewHolder = new ViewHolder();
            // Same switch pattern, bound to the automatic session switch key.
            view = LayoutInflater.from(context).inflate(R.layout.switch_item, viewGroup, false);
            viewHolder.switchButton = view.findViewById(R.id.switch1);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.switchButton.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.automatic_info);

            boolean isEnabled = preferences.getBooleanPrefs(keys.automaticSessionSwitchesKey, context.getApplicationContext());
            viewHolder.switchButton.setChecked(isEnabled);

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    preferences.saveBooleanPrefs(keys.automaticSessionSwitchesKey, viewHolder.switchButton.isChecked(), context.getApplicationContext());
                }
            });
        } else if (pos == 9) {
            final ViewHolder viewHolder = new ViewHolder();
            // Same switch pattern, bound to the key for detecting personal bests automatically.
            view = LayoutInflater.from(context).inflate(R.layout.switch_item, viewGroup, false);
            viewHolder.switchButton = view.findViewById(R.id.switch1);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.switchButton.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.automatic_pb_info);

            boolean isEnabled = preferences.getBooleanPrefs(keys.automaticallyDetectPbs, context.getApplicationContext());
            viewHolder.switchButton.setChecked(isEnabled);

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    preferences.saveBooleanPrefs(keys.automaticallyDetectPbs, viewHolder.switchButton.isChecked(), context.getApplicationContext());
                }
            });
        } else if (pos == 10) {
            final ViewHolder viewHolder = new ViewHolder();
            // Button row whose reset overwrites the stored algorithm sets only after the user
            // confirms in a dialog.
            view = LayoutInflater.from(context).inflate(R.layout.button_item, viewGroup, false);
            viewHolder.button = view.findViewById(R.id.button);
            viewHolder.rubrikText = view.findViewById(R.id.rubrikText);
            viewHolder.infoText = view.findViewById(R.id.infoText);

            view.setTag(viewHolder);

            viewHolder.rubrikText.setText(rubriker[pos]);
            viewHolder.infoText.setText(R.string.reset_algorithms_to_default);

            viewHolder.button.setText(R.string.reset);
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Are you sure?");
                    builder.setMessage("Reset all algorithms to default?");
                    builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Writes data.defaultAlgsets over the whole stored algorithm-set
                            // value, using the adapter's context directly rather than its
                            // application context. Cancel then closes the dialog.
                            preferences.save2dStringPrefs(keys.algsetsKey, data.defaultAlgsets, context);
                            Toast.makeText(context, "All algorithms reset", Toast.LENGTH_LONG).show();
                            dialogInterface.cancel();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Closes the dialog and leaves the stored sets untouched.
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();

                }
            });
        } else if (pos == 11) { //CONTACT / SOCIALS
            final ViewHolder viewHolder = new ViewHolder();
            // Contact row. The holder's infoText and valueText fields are reused for the two
            // tappable texts of this layout, not for an info line and a value.
            view = LayoutInflater.from(context).inflate(R.layout.contact_item, viewGroup, false);
            viewHolder.rubrikText = view.findViewById(R.id.rubrikText);
            viewHolder.infoText = view.findViewById(R.id.instaText);
            viewHolder.valueText = view.findViewById(R.id.emailText);

            view.setTag(viewHolder);

            viewHolder.rubrikText.setText(rubriker[pos]);
            viewHolder.infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the link in whichever app handles a view intent for it, started from
                    // the adapter's context.
                    intent.setData(Uri.parse("https://instagram.com/example_dev"));
                    context.startActivity(intent);
                }
            });

            viewHolder.valueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SENDTO with a mailto URI restricts the choices to apps that handle mailto.
                    // The chooser, with a null title, lets the user pick one each time.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "contact@mail.example", null));
                    context.startActivity(Intent.createChooser(intent, null));
                }
            });
        } else if (pos == 12) {//PRIVACY POLICY
            final ViewHolder viewHolder = new ViewHolder();
            // Tapping the text opens the privacy link with a view intent.
            view = LayoutInflater.from(context).inflate(R.layout.privacy_policy_item, viewGroup, false);
            viewHolder.rubrikText = view.findViewById(R.id.rubrikText);
            viewHolder.privacyText = view.findViewById(R.id.privacyText);

            view.setTag(viewHolder);

            viewHolder.rubrikText.setText(rubriker[pos]);
            viewHolder.privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://privacy.example"));
                    context.startActivity(intent);
                }
            });
        } else if (pos == 13) {//EXTRA
            final ViewHolder viewHolder = new ViewHolder();
            // Static row with no bindings; its holder stays empty.
            view = LayoutInflater.from(context).inflate(R.layout.extra_item, viewGroup, false);

            view.setTag(viewHolder);
        } else {
            // Positions past 13 produce no view.
            return null;
        }


        return view;
    }

    /**
     * Holds the widgets of one row. Only the fields its row type uses are set and the rest stay
     * null. Listeners read the widgets through a final local reference to it.
     */
    private static class ViewHolder {
        SeekBar seekBar1;
        SeekBar seekBar2;
        SeekBar seekBar3;
        View colorView;
        TextView rubrikText;
        Switch switchButton;
        TextView infoText;
        TextView valueText;
        TextView privacyText;
        Button button;
    }
}
