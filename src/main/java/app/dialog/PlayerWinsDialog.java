/*
 * Shows the win dialog with the move count and offers score submission or sign-in, a new game and
 * a challenge. onCreate caches the application, and onCreateView builds the view from the current
 * sign-in state and the challenge preferences. Signed-in players get a submit button, hidden for
 * challenge games given in the "arg_challenge_type" argument; other players see a sign-in bar
 * instead. Every button acts only when listener is set, and each click handler casts it to
 * WinDialogHandler to reach handleWinChoice or its gameFragment.
 */
package app.dialog;

import analytics.Analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.football.ui.GameFragment;
import app.football.ui.GameFragment.WinDialogHandler;

import com.zalrilia.football.FootballApplication;
import com.zalrilia.football.R;

import game.ChallengeState;

public class PlayerWinsDialog extends DialogFragment {

    public interface WinListener {
        void onDialogClosed(boolean playAgain);
    }

    public static final String tag = PlayerWinsDialog.class.getSimpleName();

    public WinListener listener;

    public FootballApplication app;

    /**
     * Move count shown in the title; it must be set before the view is created, because
     * onCreateView reads it once.
     */
    public int moveCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        app = (FootballApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_player_wins,
                container, false);
        // Read once when the view is built, so signing in while the dialog is open does not swap
        // the buttons.
        final boolean signedIn = app.isSignedIn();

        TextView title = v.findViewById(R.id.win_title);
        // The count is passed as text into the formatted congratulations string.
        title.setText(getString(R.string.congratulations_you_won_in_moves, String.valueOf(moveCount)));
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        ViewGroup signInBar = v.findViewById(R.id.sign_in_bar);
        TextView submitScoreButton = v.findViewById(R.id.submit_score);
        if (signedIn) {
            // Without arguments the submit button keeps the visibility from its layout.
            if (getArguments() != null) {
                ChallengeState challengeType = (ChallengeState) getArguments().getSerializable("arg_challenge_type");
                if (challengeType == ChallengeState.NONE) {
                    submitScoreButton.setVisibility(View.VISIBLE);
                } else {
                    // no score submission for challenge games.
                    submitScoreButton.setVisibility(View.GONE);
                }
            }
            submitScoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Analytics.logEvent(app.analytics, "submit_score_button_clicked", "true");
                        ((WinDialogHandler) listener).handleWinChoice(false);
                        dismiss();
                    }
                }
            });
            signInBar.setVisibility(View.GONE);
        } else {
            signInBar.setVisibility(View.VISIBLE);
            View divider = v.findViewById(R.id.new_game_divider);
            // The new-game divider is hidden whenever the sign-in bar is shown.
            divider.setVisibility(View.GONE);
            v.findViewById(R.id.button_sign_in).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((WinDialogHandler) listener).handleWinChoice(true);
                        dismiss();
                    }
                }
            });
        }

        v.findViewById(R.id.new_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ((WinDialogHandler) listener).gameFragment.startNewGame();
                    dismiss();
                }
            }
        });

        TextView challengeButton = v.findViewById(R.id.challenge_button);
        // The second flag takes priority: with it set the button is hidden, with only the first
        // set the button is relabelled, and with neither it keeps its layout text.
        boolean secondChallengeFinished = app.preferences.sharedPreferences.getBoolean("second_challenge_finished", false);
        boolean firstChallengeFinished = app.preferences.sharedPreferences.getBoolean("first_challenge_finished", false);
        if (secondChallengeFinished) {
            Analytics.logEvent(app.analytics, "player_wins_seen", "second_challenge_finished");
            challengeButton.setVisibility(View.GONE);
        } else {
            if (firstChallengeFinished) {
                Analytics.logEvent(app.analytics, "player_wins_seen", "first_challenge_finished");
                challengeButton.setText(R.string.challenge_me_second);
            } else {
                Analytics.logEvent(app.analytics, "player_wins_seen", "no_challenge_finished");
            }
        }
        challengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the flag captured when the view was built, so the label reflects the
                    // state at that moment.
                    Analytics.logEvent(app.analytics, "challenge_button_seen", (firstChallengeFinished) ? "after_first_challenge" : "after_winning");
                    GameFragment gameFragment = ((WinDialogHandler) listener).gameFragment;
                    // The entry dialog gets the fragment's enterChallengeListener, which
                    // EnterChallengeDialog casts to EnterChallengeHandler.
                    EnterChallengeDialog challengeDialog = new EnterChallengeDialog();
                    challengeDialog.listener = gameFragment.enterChallengeListener;
                    // Shown under EnterChallengeDialog.tag so that EnterChallengeDialog.isOpened
                    // can find it; this dialog then dismisses itself.
                    challengeDialog.show(gameFragment.getFragmentManager(), EnterChallengeDialog.tag);
                    dismiss();
                }
            }
        });
        return v;
    }
}
