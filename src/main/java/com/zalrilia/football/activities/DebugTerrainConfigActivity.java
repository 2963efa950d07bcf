/*
 * Debug editor for a starting terrain layout and a next-turn flag. The layout is a list of cells
 * stored encoded under debug_terrain_configuration, shown as editable text and written back only
 * when Set is pressed, while Reset writes an empty list. The checkbox is saved independently on
 * every toggle.
 */
package com.zalrilia.football.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import base.ToolbarActivity;

import codec.MoveCodec;

import com.zalrilia.football.R;

import format.MoveTextFormat;

import game.Cell;

import java.util.LinkedList;

public class DebugTerrainConfigActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_starting_configuration);
        setToolbarTitle("Initial terrain Configuration");

        // Shows the currently saved layout; with nothing saved, the decoder is handed null because
        // that is the default given.
        EditText configView = findViewById(R.id.terrain_configuration);
        configView.setText(MoveTextFormat.format(
                MoveCodec.decode(preferences.sharedPreferences.getString("debug_terrain_configuration", null))));

        findViewById(R.id.set_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText configView = findViewById(R.id.terrain_configuration);
                preferences
                        .editor
                        .putString("debug_terrain_configuration", MoveCodec.encode(MoveTextFormat.parse(configView.getEditableText().toString())))
                        .apply();
                finish();
            }
        });
        findViewById(R.id.reset_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences
                        .editor
                        .putString("debug_terrain_configuration", MoveCodec.encode(new LinkedList<Cell>()))
                        .apply();
                finish();
            }
        });
        CheckBox nextTurn = findViewById(R.id.next_turn);
        // Starts checked when the key has never been written.
        nextTurn.setChecked(preferences.sharedPreferences.getBoolean("debug_player_moves_next", true));
        nextTurn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saved on each toggle, so the flag persists even if the screen is left without
                // pressing Set or Reset.
                preferences
                        .editor
                        .putBoolean("debug_player_moves_next", isChecked)
                        .apply();
            }
        });
    }
}
