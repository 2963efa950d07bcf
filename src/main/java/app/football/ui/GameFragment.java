/*
 * Runs the game screen: it inflates the layout, builds a PuzzleBoard from the application's grid
 * config, wires the FootballLayout callbacks and starts a game. Moves update the two counters, and
 * turn changes move the goal highlight. At game over, a win opens either the install dialog or the
 * win dialog, records finished challenges and may unlock achievements; a loss offers replay and
 * try again. Both outcomes re-enable the drawer's controls. resetBoard swaps in a new terrain, and
 * the callbacks read the terrain field when they run, so they always see the current board.
 */
package app.football.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.EnterChallengeDialog;
import app.dialog.InstallAppDialog;
import app.dialog.PlayerWinsDialog;

import analytics.Analytics;

import store.PlayStoreHelper;

import com.zalrilia.football.FootballApplication;
import com.zalrilia.football.R;
import com.zalrilia.football.activities.FootballActivity;
import com.zalrilia.football.view.FootballLayout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;

import game.ChallengeState;
import game.Difficulty;
import game.Move;
import game.PuzzleBoard;

import java.util.List;

public class GameFragment extends AppFragment {

  public interface Host {

  }

  public static final String TAG = GameFragment.class.getSimpleName();
  public Host host;

  public PuzzleBoard terrain;
  public FootballLayout board;
  public TextView playerMovesText;
  public TextView opponentMovesText;
  public ImageView opponentReplayButton;
  public ImageView challengeInfoButton;
  public TextView yourGoalText;
  public TextView opponentGoalText;

  /**
   * One handler instance is shared by every PlayerWinsDialog this fragment shows.
   */
  public WinDialogHandler winDialogListener = new WinDialogHandler();

  public class WinDialogHandler implements PlayerWinsDialog.WinListener {
    public final GameFragment gameFragment = GameFragment.this;

    /**
     * The score is terrain.deriveCode applied to the board's initial challenge moves. It is stored
     * on the activity before either starting a new game or telling the activity the dialog closed.
     */
    @Override public void onDialogClosed(boolean playAgain) {
      int score = terrain.deriveCode(board.getInitialMovesInChallenge());
      FootballActivity activity = (FootballActivity) getActivity();
      activity.score = score;
      Log.i(activity.logTag, "Score = " + score);
      if (playAgain) {
        FootballActivity.startNewGame(activity);
      } else {
        activity.onPlayerWinDialogClosed();
      }
    }

    /**
     * Sign in (true) or Submit score (false): the activity submits the score either way, and signs
     * in first when no account is signed in.
     */
    public void handleWinChoice(boolean signIn) {
      onDialogClosed(false);
    }
  }

  public EnterChallengeHandler enterChallengeListener = new EnterChallengeHandler();

  public class EnterChallengeHandler implements EnterChallengeDialog.ChallengeListener {
    public final GameFragment gameFragment = GameFragment.this;

    /**
     * Resets to a new terrain before starting the chosen challenge, so nothing from the finished
     * game carries over.
     */
    @Override public void challengeSelected(ChallengeState challenge) {
      Analytics.logEvent(application.analytics, "install_full_app_dialog.try_challenge_pressed", "true");
      resetBoard();
      board.startGame(challenge);
    }
  }

  public InstallAppHandler installAppListener = new InstallAppHandler();

  public class InstallAppHandler implements InstallAppDialog.InstallListener {
    public final GameFragment gameFragment = GameFragment.this;

    @Override public void installTriggered() {
      Analytics.logEvent(application.analytics, "install_full_app_dialog.install_triggered", "true");
      // The store page opens only while getActivity() returns non-null.
      if (getActivity() != null) {
        PlayStoreHelper.openStorePage(getActivity(), "com.example.fullgame", "install_full_app_dialog");
      }
    }

    @Override public void playSelected() {
      Analytics.logEvent(application.analytics, "install_full_app_dialog.try_challenge_pressed", "true");
      // Checking isOpened stops repeated taps from stacking a second challenge dialog.
      if (!EnterChallengeDialog.isOpened(getFragmentManager())) {
        EnterChallengeDialog enterChallengeDialog = new EnterChallengeDialog();
        enterChallengeDialog.listener = enterChallengeListener;
        enterChallengeDialog.show(getFragmentManager(), EnterChallengeDialog.tag);
      }
    }

    @Override public void noSelected() {
      Analytics.logEvent(application.analytics, "install_full_app_dialog.no_pressed", "true");
    }
  }


  /**
   * AppFragment.onCreate must have run first, because the terrain needs application.gridConfig.
   * The new game is started only after every view field is found.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_football, container, false);
    playerMovesText = rootView.findViewById(R.id.player_moves);
    opponentMovesText = rootView.findViewById(R.id.opponent_moves);
    // Needs application.gridConfig, so AppFragment.onCreate must have run first.
    terrain = new PuzzleBoard(application.gridConfig);
    board = rootView.findViewById(R.id.football_layout);
    board.setFootballTerrain(terrain);
    // gameStartedListener is a field initialized at construction, so it already exists here.
    board.setOnGameStartedListener(gameStartedListener);
    board.setOnPlayerTurnChangedListener(new FootballLayout.OnPlayerTurnChangedListener() {
      @Override public void onPlayerTurnChanged(boolean opponentTurn) {
        highlightGoals(opponentTurn);
      }
    });
    board.setOnReplayFinishedListener(new FootballLayout.OnReplayFinishedListener() {
      @Override public void onReplayFinished() {
        opponentReplayButton.setVisibility(View.VISIBLE);
      }
    });
    board.setOnGameOverListener(new FootballLayout.OnGameOverListener() {
      // reasonText is shown only on a loss, and challenge is used to record which challenge was
      // finished.
      @Override public void onGameOver(boolean playerWon, String reasonText, ChallengeState challenge) {
        if (playerWon) {
          // When the full app is offered, no win dialog is shown, so onDialogClosed does not run
          // and no score is stored on the activity for this win.
          if (PlayStoreHelper.shouldOfferFullApp(getActivity())) {
            Analytics.logEvent(application.analytics, "install_full_app_dialog_opened",  "true");
            InstallAppDialog installAppDialog = new InstallAppDialog();
            installAppDialog.listener = installAppListener;
            installAppDialog.show(getFragmentManager(), InstallAppDialog.tag);
          } else {
            ChallengeState currentChallenge = board.getCurrentChallenge();
            Bundle b = new Bundle();
            b.putSerializable("arg_challenge_type", currentChallenge);
            PlayerWinsDialog dialog = new PlayerWinsDialog();
            dialog.setArguments(b);
            dialog.listener = winDialogListener;
            // moveCount uses the same deriveCode value that onDialogClosed later stores as the
            // score.
            dialog.moveCount = terrain.deriveCode(board.getInitialMovesInChallenge());
            dialog.show(getFragmentManager(), PlayerWinsDialog.tag);
          }

          // Challenge completion flags are written whichever win dialog was shown.
          if (challenge == ChallengeState.FIRST_CHALLENGE) {
            settings.editor.putBoolean("first_challenge_finished", true).commit();
          } else if (challenge == ChallengeState.SECOND_CHALLENGE) {
            settings.editor.putBoolean("second_challenge_finished", true).commit();
          }
        } else {
          // The replay button appears on a loss only when the board reports a replay is available.
          if (board.replayAvailable) {
            opponentReplayButton.setVisibility(View.VISIBLE);
          }
          AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
          dialog.setTitle(R.string.game_over);
          dialog.setMessage(reasonText);
          dialog.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // Try again repeats the current challenge with its info button; outside a challenge
              // it starts a plain new game.
              ChallengeState currentChallenge = board.getCurrentChallenge();
              if (currentChallenge != ChallengeState.NONE) {
                resetBoard();
                challengeInfoButton.setVisibility(View.VISIBLE);
                board.startGame(currentChallenge);
              } else {
                startNewGame();
              }
            }
          });
          dialog.setNegativeButton(R.string.give_up, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
          dialog.show();
        }
        // Difficulty is read from settings, not from the terrain.
        Difficulty difficulty = settings.getDifficulty();
        int score = terrain.deriveCode(board.getInitialMovesInChallenge());
        FootballActivity activity = (FootballActivity) getActivity();
        NavigationDrawerFragment drawer = activity.navigationDrawer;
        // Re-enabling the difficulty entry and relabelling the button as new game makes
        // RestartClickListener restart without asking for confirmation.
        drawer.difficultyText.setEnabled(true);
        drawer.restartButton.setText(R.string.new_game);
        drawer.restartButton.setEnabled(true);
        if (playerWon) {
          GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
          if (account != null) {
            AchievementsClient achievementsClient = Games.getAchievementsClient(activity, account);
            FootballApplication app = activity.application;
            Resources resources = app.getResources();
            String easyId = resources.getString(R.string.achievement_win_on_easy_level);
            String normalId = resources.getString(R.string.achievement_win_on_normal_level);
            String difficultId = resources.getString(R.string.achievement_win_on_difficult_level);
            String fastId = resources.getString(R.string.achievement_win_fast_on_difficult_level);
            String fasterId = resources.getString(R.string.achievement_win_faster_on_difficult_level);
            // Unlock the achievement for the won level and reveal the next one
            String achievementId;
            // The won level's achievement is unlocked and the next one revealed. For example, a
            // HARD win with score 20 unlocks difficult, then fast (20 <= 80), then faster (20 <=
            // 25), and reports fasterId. A score of 50 stops at fastId, and a score of 90 unlocks
            // only difficultId.
            switch (difficulty) {
              case EASY:
                achievementsClient.unlock(easyId);
                achievementsClient.reveal(normalId);
                achievementId = easyId;
                break;
              case NORMAL:
                achievementsClient.unlock(normalId);
                achievementsClient.reveal(difficultId);
                achievementId = normalId;
                break;
              case HARD:
                achievementsClient.unlock(difficultId);
                achievementsClient.reveal(fastId);
                if (score <= 80) {
                  achievementsClient.unlock(fastId);
                  achievementsClient.reveal(fasterId);
                  achievementId = fastId;
                } else {
                  achievementId = difficultId;
                }
                if (score <= 25) {
                  achievementsClient.unlock(fasterId);
                  achievementId = fasterId;
                }
                break;
              // Any other difficulty unlocks nothing, and the empty id below skips the analytics
              // event.
              default:
                achievementId = "";
                break;
            }
            if (!TextUtils.isEmpty(achievementId)) {
              FirebaseAnalytics firebaseAnalytics = app.analytics;
              // The unlock event is logged only when the application holds an analytics instance.
              if (firebaseAnalytics != null) {
                Bundle params = new Bundle();
                params.putString("achievement_id", achievementId);
                firebaseAnalytics.logEvent("unlock_achievement", params);
              }
            }
          } else {
            // Without a signed-in account, the win unlocks nothing and is only logged.
            Log.i(activity.logTag, "Can not unlock achievement. Google API Client not connected.");
          }
        }
      }
    });
    board.setOnPlayerMovedListener(new FootballLayout.OnPlayerMovedListener() {
      @Override public void onPlayerMoved() {
      }
    });
    board.setOnMoveListener(new FootballLayout.OnMoveListener() {
      // Both counters are recomputed from the terrain after every move instead of being
      // incremented.
      @Override public void onMove() {
        playerMovesText.setText(getResources().getString(R.string.moves_count,
            String.valueOf(terrain.deriveCode(board.getInitialMovesInChallenge()))));
        opponentMovesText.setText(getResources().getString(R.string.moves_count,
            String.valueOf(terrain.moves.size() - (terrain.key - 719 ^ 0x1eef) - 1)));
      }
    });
    opponentReplayButton = rootView.findViewById(R.id.opponent_replay_last_move);
    opponentReplayButton.setOnClickListener(new View.OnClickListener() {
      // Hides itself, so a replay cannot be restarted while it runs; the board's replay callback
      // shows it again.
      @Override public void onClick(View view) {
        opponentReplayButton.setVisibility(View.INVISIBLE);
        board.replaying = true;
        List<Move> moves = board.terrain.moves;
        // The replay starts at the opponent's last move
        for (int i = moves.size() - 1; i >= 0; i--) {
          if (!moves.get(i).playerMove) {
            // The handler steps the index before each frame, which draws the line into it.
            board.replayIndex = i - 1;
            break;
          }
        }
        // The empty message starts the board's replay handler, which steps through the frames.
        board.replayHandler.sendEmptyMessage(0);
      }
    });
    challengeInfoButton = rootView.findViewById(R.id.challenge_info);
    challengeInfoButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.challenge_info_title);
        dialog.setMessage(R.string.challenge_description);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

    opponentGoalText = rootView.findViewById(R.id.opponent_goal_text);
    yourGoalText = rootView.findViewById(R.id.your_goal_text);

    // Must stay last: resetBoard and startNewGame use the counters, replay button, goal texts and
    // challenge button found above.
    startNewGame();
    return rootView;
  }

  @Override
  public void onResume() {
    // The setting is reread on each resume, so a change made elsewhere shows once the screen is
    // back.
    super.onResume();

    // The setting is reread on each resume, so a change made elsewhere shows once the screen is back.
    playerMovesText.setVisibility(settings.isDisplayMoves() ? View.VISIBLE : View.GONE);
    opponentMovesText.setVisibility(settings.isDisplayMoves() ? View.VISIBLE : View.GONE);
  }


  /**
   * false highlights the player's goal (light text on the dark green background) and shows the
   * opponent's in red on a transparent background; true swaps the two.
   */
  public final void highlightGoals(boolean opponent) {
    if (!opponent) {
      yourGoalText.setTextColor(getResources().getColor(R.color.grey_100));
      yourGoalText.setBackgroundResource(R.drawable.dark_green_rounded_rect_background);
      opponentGoalText.setTextColor(getResources().getColor(R.color.red_700));
      opponentGoalText.setBackgroundResource(android.R.color.transparent);
    } else {
      yourGoalText.setTextColor(getResources().getColor(R.color.red_700));
      yourGoalText.setBackgroundResource(android.R.color.transparent);
      opponentGoalText.setTextColor(getResources().getColor(R.color.grey_100));
      opponentGoalText.setBackgroundResource(R.drawable.dark_green_rounded_rect_background);
    }
  }

  /**
   * Zeroes both counters, hides the replay button and returns the highlight to the player. It then
   * replaces the terrain with a new PuzzleBoard carrying the current difficulty and hands it to
   * the layout.
   */
  public final void resetBoard() {
    playerMovesText.setText(getResources().getString(R.string.moves_count, "0"));
    opponentMovesText.setText(getResources().getString(R.string.moves_count, "0"));
    opponentReplayButton.setVisibility(View.INVISIBLE);
    highlightGoals(false);
    terrain = new PuzzleBoard(application.gridConfig);
    terrain.difficulty = settings.getDifficulty();
    board.setFootballTerrain(terrain);
  }

  /**
   * Starts a game with no challenge, so the challenge info button is hidden.
   */
  public void startNewGame() {
    resetBoard();
    challengeInfoButton.setVisibility(View.GONE);
    board.startGame(ChallengeState.NONE);
  }

  public FootballLayout.OnGameStartedListener gameStartedListener = new FootballLayout.OnGameStartedListener() {
    @Override public void onGameStarted(boolean showChallengeInfo) {
      // The board decides whether the challenge info button shows for this game.
      if (showChallengeInfo) {
        challengeInfoButton.setVisibility(View.VISIBLE);
      } else {
        challengeInfoButton.setVisibility(View.GONE);
      }
      // Until game over the drawer asks before a restart and keeps the difficulty, so the level
      // chosen before this first move is the one played.
      terrain.difficulty = settings.getDifficulty();
      // The relabelled restart button makes RestartClickListener ask for confirmation while a game
      // is running.
      NavigationDrawerFragment drawer = ((FootballActivity) getActivity()).navigationDrawer;
      drawer.difficultyText.setEnabled(false);
      drawer.restartButton.setText(R.string.restart_game);
      drawer.restartButton.setEnabled(true);
    }
  };
}
