/*
 * Restarts the game from the drawer, asking for confirmation first only when a game is running.
 * GameFragment labels the button restart_game when a game starts and new_game at game over, and
 * that label is what chooses the path here.
 */
package app.football.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalrilia.football.R;

public class RestartClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public RestartClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    // Compares the visible label with the restart_game string, so the confirmation depends on
    // GameFragment having set that exact text.
    if (fragment.restartButton.getText().equals(fragment.getString(R.string.restart_game))) {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
      builder.setTitle(R.string.restart_game);
      builder.setMessage(R.string.confirm_restart_game);
      builder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          // Restart happens only on the positive button; cancel leaves the running game as it is.
          NavigationDrawerFragment.restartGame(fragment);
        }
      });
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.show();
    } else {
      NavigationDrawerFragment.restartGame(fragment);
    }
  }
}
