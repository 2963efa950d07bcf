/*
 * Shows the board for one tutorial page. onCreateView builds a PuzzleBoard for the page index in
 * the arguments, filling moves with what is already played and moveHistory with sequences to
 * animate. onStart hands that board to the FootballLayout and starts its pulse and animation, and
 * onStop cancels the pending pulse message and the animator. The terrain and delayed fields carry
 * state from onCreateView to onStart.
 */
package app.football.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrilia.football.R;
import com.zalrilia.football.view.FootballLayout;

import game.Cell;
import game.Move;
import game.PuzzleBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with a football terrain.
 */
public class TutorialFootballFragment extends AppFragment {
  public static final String TAG = TutorialFootballFragment.class.getSimpleName();
  public FootballLayout footballLayout;
  /**
   * Set true only for page 0, which gives a 1200 ms first delay in onStart; an index outside 0 to
   * 2 leaves its current value.
   */
  public boolean delayed = false;
  public PuzzleBoard terrain;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Create the basic layout
    View root = inflater.inflate(R.layout.fragment_tutorial_football, container, false);

    // Populate terrain
    int tutorial = 0;
    Bundle args = getArguments();
    if (args != null) {
      // A missing bundle or key gives page 0.
      tutorial = args.getInt("tutorial_fragment_position", 0);
    }
    terrain = new PuzzleBoard(application.gridConfig);
    // Any index other than 0, 1 or 2 falls through with the board as the constructor left it.
    switch(tutorial) {
      case 0:
        // No moves already played
        terrain.moves = new ArrayList<Move>();
        ArrayList<List<Move>> history = new ArrayList<List<Move>>();
        {
          // The sequence goes from (6, 4) to each of its eight neighbours in turn, returning to
          // (6, 4) between them: (5, 4), (5, 5), (6, 5), (7, 5), (7, 4), (7, 3), (6, 3), (5, 3).
          ArrayList<Move> moves = new ArrayList<Move>();
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(5, 4), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(5, 5), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(6, 5), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(7, 5), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(7, 4), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(7, 3), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(6, 3), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(5, 3), false, 0));
          history.add(moves);
        }
        terrain.moveHistory = history;
        delayed = true;
        break;
      case 1:
        // Moves already played
        {
          ArrayList<Move> moves = new ArrayList<Move>();
          moves.add(new Move(new Cell(6, 4), false, -1));
          moves.add(new Move(new Cell(6, 5), false, -1));
          moves.add(new Move(new Cell(5, 5), false, -1));
          terrain.moves = moves;
        }
        // Each history sequence starts where the previous one ended: the played moves stop at (5,
        // 5), the first sequence runs from (5, 5) to (6, 4), and the second from (6, 4) to (5, 3).
        history = new ArrayList<List<Move>>();
        {
          ArrayList<Move> moves = new ArrayList<Move>();
          moves.add(new Move(new Cell(5, 5), false, 0));
          moves.add(new Move(new Cell(6, 4), false, 0));
          history.add(moves);
        }
        {
          ArrayList<Move> moves = new ArrayList<Move>();
          moves.add(new Move(new Cell(6, 4), false, 0));
          moves.add(new Move(new Cell(5, 3), false, 0));
          history.add(moves);
        }
        terrain.moveHistory = history;
        delayed = false;
        break;
      case 2:
        // Moves already played
        {
          ArrayList<Move> moves = new ArrayList<Move>();
          moves.add(new Move(new Cell(6, 4), false, -1));
          moves.add(new Move(new Cell(7, 3), false, -1));
          moves.add(new Move(new Cell(6, 2), false, -1));
          moves.add(new Move(new Cell(7, 1), false, -1));
          terrain.moves = moves;
        }
        // Same chaining as page 1: the played moves end at (7, 1), then the sequences run from (7,
        // 1) to (6, 0) and from (6, 0) to (5, 1).
        history = new ArrayList<List<Move>>();
        {
          ArrayList<Move> moves = new ArrayList<Move>();
          moves.add(new Move(new Cell(7, 1), false, 0));
          moves.add(new Move(new Cell(6, 0), false, 0));
          history.add(moves);
        }
        {
          ArrayList<Move> moves = new ArrayList<Move>();
          moves.add(new Move(new Cell(6, 0), false, 0));
          moves.add(new Move(new Cell(5, 1), false, 0));
          history.add(moves);
        }
        terrain.moveHistory = history;
        delayed = false;
        break;
    }

    return root;
  }

  @Override
  public void onStart() {
    super.onStart();

    View root = getView();
    // Looked up on each start from the view returned by getView, then given the board built in
    // onCreateView.
    footballLayout = root.findViewById(R.id.football_layout);
    footballLayout.setFootballTerrain(terrain);

    // Start the animation, with a longer first delay when requested
    footballLayout.pulseIndex = 0;
    if (delayed) {
      footballLayout.animationDelay = 1200;
    }
    // Schedules message 0 after animationDelay milliseconds; onStop removes it by the same code,
    // so no pulse fires once the fragment is stopped.
    footballLayout.pulseHandler.sendEmptyMessageDelayed(0, footballLayout.animationDelay);
    footballLayout.invalidate();
    footballLayout.startAnimation();
  }

  @Override
  public void onStop() {
    super.onStop();
    footballLayout.pulseHandler.removeMessages(0);
    footballLayout.animator.cancel();
  }
}
