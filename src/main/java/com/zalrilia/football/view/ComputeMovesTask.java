/*
 * Works out the computer's next moves on a background thread and hands them to the layout on the
 * UI thread. doInBackground reads layout.terrain: on HARD it asks findPath for a path from the
 * current cell, and otherwise it builds a distance map from the current cell, picks a target cell
 * and asks buildPath for the route there. The node indices are turned into cells with toCell, and
 * the first entry is dropped. The result is held back until about 800 ms have passed unless fast
 * play is on. onPostExecute either reports game over or stores the moves and triggers a replay.
 */
package com.zalrilia.football.view;

import android.os.AsyncTask;
import android.util.Log;

import com.zalrilia.football.FootballApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import game.Cell;
import game.Difficulty;
import game.PuzzleBoard;

public class ComputeMovesTask extends AsyncTask<Void, Void, List<Cell>> {

    /**
     * Shared between both threads: doInBackground only reads its terrain, and onPostExecute writes
     * pendingMoves, replayAvailable and turnCount.
     */
    public final FootballLayout layout;

    public ComputeMovesTask(FootballLayout layout) {
        this.layout = layout;
    }

    @Override
    public List<Cell> doInBackground(Void... voids) {
        long start = System.currentTimeMillis();
        List<Cell> moves;
        PuzzleBoard terrain = this.layout.terrain;
        if (terrain.difficulty == Difficulty.HARD) {
            List<Integer> nodes = terrain.findPath(terrain.grid, terrain.current.row, terrain.current.column, true, 1, 5);
            if (nodes.isEmpty()) {
                // An empty list makes onPostExecute report game over.
                moves = new LinkedList<>();
            } else {
                moves = new ArrayList<>(nodes.size());
                for (int node : nodes) {
                    moves.add(terrain.toCell(node));
                }
                if (moves.size() > 0) {
                    // Dropping the first entry means a one-node path becomes empty, which
                    // onPostExecute treats as game over.
                    moves.remove(0);
                }
            }
        } else {
            // Keys are board indices from toIndex, so containsKey on a cell's index is the
            // reachability test used by every scan below.
            TreeMap<Integer, Integer> distances = terrain.computeDistances(terrain.grid, terrain.toIndex(terrain.current.row, terrain.current.column));
            if (distances.isEmpty()) {
                moves = new LinkedList<>();
            } else {
                int leftBound = terrain.getLeftBound();
                // The scans treat rightBound as exclusive and leftBound as inclusive.
                int rightBound = terrain.getRightBound();
                // -1 means no target found yet; each later scan runs only while targetRow is still
                // negative.
                int targetColumn = -1;
                int targetRow = -1;
                // Prefer a reachable cell on row 12
                for (int column = leftBound; column < rightBound; column++) {
                    if (distances.containsKey(terrain.toIndex(12, column))) {
                        targetRow = 12;
                        targetColumn = column;
                        break;
                    }
                }
                // Fallback scan of rows 11 down to 1 and columns 1 to 7. count starts at 1, so on
                // EASY the first match makes it 2 and the second makes it 3 and stops the scan. If
                // there is only one match, that one is still used.
                if (targetRow < 0) {
                    int count = 1;
                    targetRow = -1;
                    targetColumn = -1;
                    left:
                    for (int row = 11; row > 0; row--) {
                        for (int column = 1; column < 8; column++) {
                            // A cell counts as a match only when isBlocked returns true for it
                            // with this distance map.
                            if (terrain.isBlocked(terrain.grid, distances, row, column)) {
                                count++;
                                targetColumn = column;
                                targetRow = row;
                                // On easy difficulty the first matching cell is passed over
                                if (terrain.difficulty != Difficulty.EASY || count >= 3) {
                                    // The labelled break leaves both loops, so on MEDIUM or HARD
                                    // the first match in row-major order from row 11 is kept.
                                    break left;
                                }
                            }
                        }
                    }
                }
                // Unlike the row-12 scan there is no break, so the last reachable column below
                // rightBound wins.
                if (targetRow < 0) {
                    for (int column = leftBound; column < rightBound; column++) {
                        if (distances.containsKey(terrain.toIndex(0, column))) {
                            targetRow = 0;
                            targetColumn = column;
                        }
                    }
                }
                // The path runs from the current cell's index to the chosen target's index in the
                // same distance map.
                List<Integer> nodes = terrain.buildPath(terrain.grid, distances, terrain.toIndex(terrain.current.row, terrain.current.column), terrain.toIndex(targetRow, targetColumn));
                moves = new LinkedList<>();
                for (int node : nodes) {
                    moves.add(terrain.toCell(node));
                }
                if (moves.size() > 0) {
                    moves.remove(0);
                }
            }
        }
        // Only the computation is timed, so the pause below counts that time toward the 800 ms.
        long delta = System.currentTimeMillis() - start;
        Log.i("FootballLayout", "Computing the moves took " + delta + " millis");

        synchronized (this) {
            try {
                // With fast_play false and a computation of 300 ms, the pause is 800 - 300 = 500
                // ms. At 1000 ms, Math.max gives 0. With fast_play true, sleep is 0 and no pause
                // is made.
                int sleep = !((FootballApplication) this.layout.context.getApplicationContext()).preferences.sharedPreferences
                        .getBoolean("fast_play", false) ? 800 : 0;
                Thread.sleep(Math.max(sleep - delta, 0));
            } catch (InterruptedException ignored) {
            }
        }
        return moves;
    }

    @Override
    public void onPostExecute(List<Cell> result) {
        // Runs on the UI thread; an empty result ends the game with the challenge from the layout,
        // and the listener may be null.
        if (result.size() == 0) {
            if (this.layout.gameOverListener != null) {
                this.layout.gameOverListener.onGameOver(true, "", this.layout.currentChallenge);
            }
        } else {
            // turnCount is raised only when moves exist, and message 0 on replayHandler starts
            // playing pendingMoves.
            this.layout.pendingMoves = result;
            this.layout.replayAvailable = true;
            this.layout.terrain.turnCount++;
            this.layout.replayHandler.sendEmptyMessage(0);
        }
    }
}
