/*
 * Shows a dialog offering the player a challenge game, and starts that game on the game fragment
 * when the start button is tapped. onCreate picks the dialog style and caches the application.
 * onCreateView inflates the layout and wires the button. The tap reads the
 * "first_challenge_finished" preference to choose between the first and second challenge, logs an
 * analytics event, resets the board, shows the challenge info button and starts the game, then
 * dismisses. With no listener the tap does nothing, and a listener that is not an
 * EnterChallengeHandler fails the cast.
 */
package app.dialog;

import analytics.Analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.football.ui.GameFragment;
import app.football.ui.GameFragment.EnterChallengeHandler;

import com.zalrilia.football.FootballApplication;
import com.zalrilia.football.R;

import game.ChallengeState;

/**
 * The dialog with an entry challenge message.
 *
 */
public class EnterChallengeDialog extends DialogFragment {

    /**
     * The click handler does not call challengeSelected; it reaches the game through
     * EnterChallengeHandler's gameFragment.
     */
    public interface ChallengeListener {
        void challengeSelected(ChallengeState challenge);
    }

    /**
     * Used as the fragment tag when the dialog is shown, and looked up again by isOpened.
     */
    public static String tag = EnterChallengeDialog.class.getSimpleName();

    public ChallengeListener listener;

    public FootballApplication app;

    /**
     * Whether the dialog is already shown in this manager.
     */
    public static boolean isOpened(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(tag) != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        // Cached so the click handler can read preferences and analytics; the fragment must be
        // attached to an activity at this point.
        app = (FootballApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_enter_challenge, container, false);
        if (getDialog() != null) {
            // Only touches outside the dialog are blocked from closing it.
            getDialog().setCanceledOnTouchOutside(false);
        }
        v.findViewById(R.id.start_challenge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (app.preferences.sharedPreferences.getBoolean("first_challenge_finished", false)) {
                        // start second challenge
                        Analytics.logEvent(app.analytics, "start_second_challenge_button_clicked", "true");
                        GameFragment gameFragment = ((EnterChallengeHandler) listener).gameFragment;
                        // resetBoard runs before startGame, so each challenge starts on a freshly
                        // reset board.
                        gameFragment.resetBoard();
                        gameFragment.challengeInfoButton.setVisibility(View.VISIBLE);
                        gameFragment.board.startGame(ChallengeState.SECOND_CHALLENGE);
                    } else {
                        // start first challenge
                        Analytics.logEvent(app.analytics, "start_first_challenge_button_clicked", "true");
                        GameFragment gameFragment = ((EnterChallengeHandler) listener).gameFragment;
                        gameFragment.resetBoard();
                        gameFragment.challengeInfoButton.setVisibility(View.VISIBLE);
                        gameFragment.board.startGame(ChallengeState.FIRST_CHALLENGE);
                    }
                    dismiss();
                }
            }
        });
        return v;
    }
}
