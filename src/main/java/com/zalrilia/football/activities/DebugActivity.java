/*
 * Debug menu screen whose three buttons open the fake player moves editor, open the starting
 * terrain editor, or deliberately crash the app.
 */
package com.zalrilia.football.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.ToolbarActivity;

import com.zalrilia.football.R;

public class DebugActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setToolbarTitle("Debug Options");

        // Each editor opens on top of this menu, which stays in the back stack because nothing
        // here calls finish.
        findViewById(R.id.add_player_moves)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DebugActivity.this, DebugPlayerMovesActivity.class));
                    }
                });

        findViewById(R.id.add_predefined_terrain)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DebugActivity.this, DebugTerrainConfigActivity.class));
                    }
                });

        findViewById(R.id.crash_app)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Thrown from the click handler on the main thread and not caught here, so
                        // tapping the button ends the process.
                        throw new RuntimeException("This is an intended crash");
                    }
                });
    }
}
