/*
 * Lets the player pick a difficulty from a dialog holding a seek bar split into three bands. Each
 * change of the bar sets selectedDifficulty and its label, and letting go snaps the bar to 0, 50
 * or 99. OK writes the pick to the "difficulty_level" preference and updates the drawer's
 * difficulty text; Cancel only dismisses.
 */
package app.football.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrilia.football.R;

import game.Difficulty;

public class DifficultyClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;
  /**
   * Cleared when the dialog opens and set only by bar changes; OK saves only when this is
   * non-null, otherwise the stored difficulty is left unchanged.
   */
  public Difficulty selectedDifficulty;

  /**
   * Only one listener instance serves every opening of the dialog, so the pick is reset again in
   * onClick.
   */
  public DifficultyClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
    this.selectedDifficulty = null;
  }

  @Override public void onClick(View view) {
    // Clears the pick from an earlier opening, so OK without touching the bar saves nothing.
    selectedDifficulty = null;
    Difficulty difficulty = fragment.settings.getDifficulty();
    LayoutInflater inflater = fragment.getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.dialog_difficulty, null);

    AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
    dialog.setTitle(R.string.difficulty);
    dialog.setView(dialogView);
    dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (selectedDifficulty != null) {
          // commit() writes the preference synchronously before the drawer text is updated.
          fragment.settings.editor
              .putString("difficulty_level", selectedDifficulty.name()).commit();
          fragment.difficultyText.setText(fragment.getString(R.string.difficulty_level,
              fragment.getDifficultyLabel(selectedDifficulty)));
        }
      }
    });
    dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    // The dialog view was inflated above, so its children can be looked up after show().
    dialog.show();

    final TextView label = dialogView.findViewById(R.id.difficulty_level_label);
    label.setText(fragment.getDifficultyLabel(difficulty));
    final SeekBar bar = dialogView.findViewById(R.id.difficulty_level);
    // This positioning runs before the change listener is attached, so it does not set
    // selectedDifficulty. HARD and any other value share the 99 position.
    switch (difficulty) {
      case EASY:
        bar.setProgress(0);
        break;
      case NORMAL:
        bar.setProgress(50);
        break;
      default:
        bar.setProgress(99);
        break;
    }
    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bands: 0 to 32 is EASY, 33 to 65 is NORMAL, 66 and above is HARD; for example, progress
        // 40 selects NORMAL.
        if (progress < 33) {
          selectedDifficulty = Difficulty.EASY;
          label.setText(fragment.getResources().getString(R.string.easy));
        } else if (progress >= 33 && progress < 66) {
          selectedDifficulty = Difficulty.NORMAL;
          label.setText(fragment.getResources().getString(R.string.normal));
        } else {
          selectedDifficulty = Difficulty.HARD;
          label.setText(fragment.getResources().getString(R.string.difficult));
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The snap positions 0, 50 and 99 each lie inside their own band, so the onProgressChanged
        // call caused by setProgress keeps the same pick. For example, release at 40 snaps to 50,
        // which is still NORMAL.
        int progress = seekBar.getProgress();

        if (progress < 33) {
          seekBar.setProgress(0);
        } else if (progress >= 33 && progress < 66) {
          seekBar.setProgress(50);
        } else {
          seekBar.setProgress(99);
        }
      }
    });
  }
}
