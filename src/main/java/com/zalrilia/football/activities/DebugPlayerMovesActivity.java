/*
 * Editor for a debug list of board cells kept in shared preferences under debug_player_moves. The
 * stored string is decoded by MoveCodec and shown as text through MoveTextFormat; saving runs the
 * reverse path, text parsed to cells and then encoded, and both buttons close the screen after
 * writing.
 */
package com.zalrilia.football.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import base.ToolbarActivity;

import codec.MoveCodec;

import com.zalrilia.football.R;

import format.MoveTextFormat;

import game.Cell;

import java.util.LinkedList;
import java.util.List;

public class DebugPlayerMovesActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_player_moves);
        setToolbarTitle("Fake Player Moves");

        // Null is the default, so before anything is saved the decoder is handed null.
        String playerMoves = preferences.sharedPreferences.getString("debug_player_moves", null);
        List<Cell> playerMovesList = MoveCodec.decode(playerMoves);

        EditText moves = findViewById(R.id.debug_moves);
        moves.setText(MoveTextFormat.format(playerMovesList));

        findViewById(R.id.set_moves).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is looked up again at click time so the text as currently edited is
                // read.
                String moves = ((EditText) findViewById(R.id.debug_moves)).getEditableText().toString();
                List<Cell> movesList = MoveTextFormat.parse(moves);
                preferences.editor
                        .putString("debug_player_moves", MoveCodec.encode(movesList))
                        .apply();
                finish();
            }
        });
        findViewById(R.id.reset_moves).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stores the encoding of an empty list instead of removing the key.
                preferences.editor
                        .putString("debug_player_moves", MoveCodec.encode(new LinkedList<Cell>()))
                        .apply();
                finish();
            }
        });
    }
}
