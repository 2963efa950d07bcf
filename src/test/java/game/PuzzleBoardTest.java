/*
 * Tests PuzzleBoard's move rules on a board of 9 columns and 13 rows (117 dots): which neighbours
 * may be joined, when the ball bounces, how distances spread only through bounce dots, and how
 * findPath picks a route. It also replays the encoded challenges to check they are legal. JUnit
 * builds a new instance per test, so each test starts from the untouched board in the field.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import codec.MoveCodec;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

public class PuzzleBoardTest {

  private final PuzzleBoard board = new PuzzleBoard(new BoardConfig(9, 13, 117));

  private boolean connects(int r1, int c1, int r2, int c2) {
    // Uses the board's live grid, so moves made with tryMove change the answer.
    return board.canConnect(board.grid, board.toIndex(r1, c1), board.toIndex(r2, c2));
  }

  private Cell end(List<Integer> path) {
    return board.toCell(path.get(path.size() - 1));
  }

  @Test
  public void canConnectAtTheSidesPostsAndGoalMouths() {
    assertTrue(connects(6, 4, 5, 5));
    assertFalse(connects(6, 4, 4, 4));
    assertFalse(connects(5, 0, 6, 0));
    assertFalse(connects(5, 8, 4, 8));
    assertTrue(connects(5, 0, 6, 1));
    // (5,0) and (4,8) sit on opposite sides, so this checks that a diagonal never wraps across the
    // board.
    assertFalse(connects(5, 0, 4, 8));
    // Along row 1 only the goal mouth may be crossed; at row 11, (11,5)-(11,6) leaves the mouth
    // and is refused.
    assertFalse(connects(1, 2, 1, 3));
    assertTrue(connects(1, 3, 1, 4));
    assertFalse(connects(11, 5, 11, 6));
    assertTrue(connects(1, 4, 0, 3));
    assertTrue(connects(1, 4, 0, 4));
    assertTrue(connects(1, 4, 0, 5));
    assertFalse(connects(1, 3, 0, 3));
    assertTrue(connects(1, 3, 0, 4));
    assertFalse(connects(1, 2, 0, 3));
    assertFalse(connects(1, 6, 0, 5));
    assertFalse(connects(11, 5, 12, 5));
    assertTrue(connects(11, 5, 12, 4));
    assertFalse(connects(11, 2, 12, 3));
    assertTrue(board.tryMove(5, 4, true));
    // The drawn segment (6,4)-(5,4) cannot be joined again, so moving back fails.
    assertFalse(connects(5, 4, 6, 4));
    assertFalse(board.tryMove(6, 4, true));
  }

  @Test
  public void canStepBouncesOnUsedDotsTheSidesAndTheEndLines() {
    board.tryMove(5, 4, true);
    assertFalse(board.canStep(board.grid, board.toIndex(5, 4), false, false));
    board.tryMove(5, 5, true);
    board.tryMove(6, 4, true);
    // (6,4) is reached a second time here, so the ball bounces; side dots and end-line dots such
    // as (1,3) bounce too, while (1,4) does not.
    assertTrue(board.canStep(board.grid, board.toIndex(6, 4), false, false));
    assertTrue(board.canStep(board.grid, board.toIndex(7, 0), false, false));
    assertTrue(board.canStep(board.grid, board.toIndex(3, 8), false, false));
    assertTrue(board.canStep(board.grid, board.toIndex(1, 3), false, false));
    assertTrue(board.canStep(board.grid, board.toIndex(11, 6), false, false));
    assertFalse(board.canStep(board.grid, board.toIndex(1, 4), false, false));
    assertFalse(board.canStep(board.grid, board.toIndex(8, 4), false, true));
    assertTrue(board.canStep(board.grid, board.toIndex(8, 4), true, true));
  }

  @Test
  public void computeDistancesGoesOnOnlyThroughBounces() {
    TreeMap<Integer, Integer> fresh = board.computeDistances(board.grid, board.toIndex(6, 4));
    // None of the centre's 8 neighbours bounces, so the search stops at them: 1 + 8 = 9 entries.
    assertEquals(9, fresh.size());
    assertEquals(0, (int) fresh.get(board.toIndex(6, 4)));
    assertEquals(1, (int) fresh.get(board.toIndex(7, 3)));

    board.tryMove(5, 4, true);
    board.tryMove(5, 5, true);
    TreeMap<Integer, Integer> dist = board.computeDistances(board.grid, board.toIndex(5, 5));
    // The used dot (6,4) bounces, so the search continues from it to distance 2, while (5,4) is
    // left out because its segment to (5,5) is taken.
    assertEquals(1, (int) dist.get(board.toIndex(6, 4)));
    assertEquals(2, (int) dist.get(board.toIndex(7, 4)));
    assertEquals(2, (int) dist.get(board.toIndex(5, 3)));
    assertFalse(dist.containsKey(board.toIndex(5, 4)));
    assertEquals(13, dist.size());

    TreeMap<Integer, Integer> side = board.computeDistances(board.grid, board.toIndex(6, 1));
    assertEquals(2, (int) side.get(board.toIndex(4, 1)));
    assertEquals(2, (int) side.get(board.toIndex(8, 1)));
  }

  @Test
  public void findPathLooksAheadAtThePlayersReply() {
    board.tryMove(6, 5, true);
    // With 1 and 5 the path stops after one step at (7,6); with 5 and 5 it ends at (7,4) and with
    // 6 and 5 none is found.
    List<Integer> hard = board.findPath(board.grid, 6, 5, true, 1, 5);
    assertEquals(Arrays.asList(board.toIndex(6, 5), board.toIndex(7, 6)), hard);
    assertEquals(new Cell(7, 4), end(board.findPath(board.grid, 6, 5, true, 5, 5)));
    assertEquals(new Cell(5, 4), end(board.findPath(board.grid, 6, 5, false, 1, 5)));
    assertTrue(board.findPath(board.grid, 6, 5, true, 6, 5).isEmpty());
    assertEquals(new Cell(12, 4), end(board.findPath(board.grid, 10, 4, true, 1, 5)));
  }

  @Test
  public void challengesPlayLegallyFromTheCentreAndLeaveThePlayerToMove() {
    for (List<Cell> moves : Arrays.asList(MoveCodec.firstChallengeMoves(), MoveCodec.secondChallengeMoves())) {
      PuzzleBoard fresh = new PuzzleBoard(new BoardConfig(9, 13, 117));
      // The first cell is the start and must equal the fresh ball; remove needs a mutable list
      // from the codec.
      assertEquals(fresh.current, moves.remove(0));
      for (Cell move : moves) {
        assertTrue(move.toString(), fresh.tryMove(move.row, move.column, true));
      }
      // The ball must end outside a goal and off row 0, with at least one of 8 directions still
      // open, so the player can move.
      assertFalse(fresh.isGoalReached());
      assertTrue(fresh.current.row > 0);
      int at = fresh.toIndex(fresh.current.row, fresh.current.column);
      boolean canMove = false;
      for (int d = 0; d < 8; d++) {
        canMove |= fresh.canConnect(fresh.grid, at, fresh.neighbor(at, d));
      }
      assertTrue(canMove);
    }
  }
}
