package com.zalrilia.football.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.zalrilia.football.FootballApplication;
import com.zalrilia.football.R;

import analytics.Analytics;
import codec.MoveCodec;
import game.BoardConfig;
import game.Cell;
import game.ChallengeState;
import game.Move;
import game.PuzzleBoard;
import logging.AppInitializer;
import prefs.AppPreferences;
import res.StyleAttrs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Custom view that represents the football yard and keeps track of the moves.
 * It implements the touch listener and delegates player moves to the model.
 * It keeps track of animations.
 * It starts a background task when it needs to compute the opponent's moves.
 * There are callbacks for various conditions.
 * The same view is used for replaying a sequence of moves with
 * animations.
 */
public class FootballLayout extends FrameLayout {

  public static final int ZERO = 0;
  private static final String TAG = FootballLayout.class.getSimpleName();

  public PuzzleBoard terrain;
  public Context context;

  // Aspect ratios.
  public double aspectRatio;
  public double inverseAspectRatio;

  public Paint dotPaint;
  public Paint linePaint;
  public Paint highlightPaint;
  public float dotRadius;

  /**
   * Whether the next player move starts a new turn.
   */
  public boolean firstMove = true;

  /**
   * Number of pixels in each square.
   */
  public int squareSize;

  /**
   * The x-offset of the grid, used to center it in the canvas.
   */
  public int offsetX;

  /**
   * The y-offset of the grid, used to center it in the canvas.
   */
  public int offsetY;

  public Path segmentPath;
  public Path linePath;
  public Bitmap ballBitmap;

  /**
   * Replay flag indicates that a sequence of moves is being shown.
   */
  public boolean replaying;

  /**
   * Moves waiting to be applied to the terrain, one at a time,
   * by the replay handler, oldest first.
   */
  public List<Cell> pendingMoves;
  public TurnCycleHandler pulseHandler;
  // The number of milliseconds between replayed moves, defaults to 0.6s.
  public int animationDelay = 600;

  public MoveReplayHandler replayHandler;
  // Index of the last move shown while replaying, or -1.
  public int replayIndex = -1;

  // Reference to the invalid move graphic.
  public View invalidMoveView;

  /**
   * Size of the rectangle displaying the invalid move graphic.
   */
  public int invalidMoveSize;

  /**
   * Whether it's the opponent's turn, so that the player knows
   * when to move.
   */
  public boolean opponentTurn;
  public List<Cell> dotPositions;

  public float animationProgress;
  public ValueAnimator animator;

  /**
   * Set from the layout attributes: the view only replays
   * moves and ignores touches.
   */
  public boolean replayMode;

  // Index of the move history entry being animated in replay mode.
  public int pulseIndex;

  // Listeners for various game events.
  public OnGameOverListener gameOverListener;
  public OnGameStartedListener gameStartedListener;
  public OnReplayFinishedListener replayFinishedListener;
  public OnMoveListener moveListener;
  public OnPlayerTurnChangedListener playerTurnListener;
  public OnPlayerMovedListener playerMovedListener;

  public FootballLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setWillNotDraw(false);
    // Read configuration
    int color = 0;
    int highlightColor = 0;
    float stroke = 0;
    float highlight = 0;
    if (attrs != null) {
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                                                                        StyleAttrs.footballLayout,
                                                                        0,
                                                                        0);
      try {
        Resources resources = getResources();
        // The indices are positions in StyleAttrs.footballLayout: 0 dot radius, 1 color, 2 stroke,
        // 3 replay mode, 4 highlight color, 5 highlight width. Reordering that array changes which
        // value each call reads.
        color = typedArray.getColor(1,
                                    resources.getColor(R.color.green_700));
        highlightColor = typedArray.getColor(4,
                                             resources.getColor(R.color.green_900));
        stroke = typedArray.getDimension(2,
                                         ZERO);
        highlight = typedArray.getDimension(5,
                                            ZERO);
        dotRadius = typedArray.getDimension(0,
                                            ZERO);
        replayMode = typedArray.getBoolean(3,
                                           false);
      } finally {
         typedArray.recycle();
      }
    }
    invalidMoveSize = getResources().getDimensionPixelSize(R.dimen.invalid_move_circle_size);
    replayHandler = new MoveReplayHandler();
    pulseHandler = new TurnCycleHandler();
    pendingMoves = new LinkedList<>();
    segmentPath = new Path();
    linePath = new Path();
    dotPositions = new ArrayList<>();

    dotPaint = new Paint();
    dotPaint.setColor(color);
    dotPaint.setAntiAlias(true);

    linePaint = new Paint();
    linePaint.setColor(color);
    linePaint.setStrokeWidth(stroke);
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setPathEffect(new CornerPathEffect(4));

    // The highlight paint copies the line style and changes only the width and color.
    highlightPaint = new Paint(linePaint);
    highlightPaint.setStrokeWidth(highlight);
    highlightPaint.setColor(highlightColor);

    if(!replayMode) {
      // In replay mode, we don't capture touch events.
      setOnTouchListener(touchListener);
    }
    Drawable drawable = this.context.getResources().getDrawable(R.drawable.ball_small
        , this.context.getTheme());
    // The cast requires the ball drawable to be a bitmap resource.
    ballBitmap = ((BitmapDrawable) drawable).getBitmap();
  }

  public class MoveReplayHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
      // Apply all remaining moves at once if the view is no longer shown.
      if(!FootballLayout.this.isShown()){
        Log.i(TAG, "Handle message when view no longer visible");
        FootballLayout.this.replayIndex = -1;
        while(!pendingMoves.isEmpty()){
          Cell move = pendingMoves.remove(0);
          terrain.tryMove(move.row, move.column, false);
        }
      }

      // While moves are queued or a replay is in progress, one step is taken per message and
      // another message is posted 300 ms later. Queued moves take precedence only when no replay
      // is running (replayIndex < 0).
      if(!pendingMoves.isEmpty() || replayIndex >= 0){
        if(replayIndex < 0){
          Cell move = pendingMoves.remove(0);
          terrain.tryMove(move.row, move.column, false);
          if(moveListener != null){
            moveListener.onMove();
          }
        } else {
          // Advances the replay by one move. When the last move (index moves.size() - 1) has been
          // shown, the index returns to -1 and the replay ends without rescheduling.
          replayIndex = replayIndex == terrain.moves.size() -1 ? -1 : replayIndex + 1;
          if(replayIndex == -1){
            replaying = false;
            if(replayFinishedListener != null){
              replayFinishedListener.onReplayFinished();
            }
            return;
          }
        }
        // Redraw screen.
        invalidate();
        startAnimation();
        sendEmptyMessageDelayed(0, 300);
      } else {

        // The queue has drained. The player gets the turn back unless the game ended with the last
        // applied move.
        if(!checkGameOver(true)){
          setOpponentTurn(false);
        }
      }
    }
  }

  public class TurnCycleHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
      // Cycles through the move history forever: after the last entry it wraps to 0. It only stops
      // when onDetachedFromWindow removes the pending messages.
      if(pulseIndex == terrain.moveHistory.size() - 1){
        pulseIndex = 0;
      } else {
        pulseIndex = pulseIndex + 1;
      }
      invalidate();
      startAnimation();
      sendEmptyMessageDelayed(0, animationDelay);
    }
  }
  /**
   * Handles the player's taps on the terrain.
   */
  public View.OnTouchListener touchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent event) {

      if(checkGameOver(false)){
        // Ignore all moves once the game is over.
        return false;
      }
      if(invalidMoveView == null){
        invalidMoveView = findViewById(R.id.invalid_move_image);
      }
      invalidMoveView.setVisibility(GONE);

      Cell playerMove = null;

      // Figure out what move the player made if any.
      for(Cell position : dotPositions){
        int dx = offsetX + position.column * squareSize;
        int dy = offsetY + position.row * squareSize;

        // Hit test against a box squareSize wide centred on the dot, open on the low side and
        // closed on the high side. For example, offsetX 10, column 2 and squareSize 40 give dx =
        // 90, so x in (70, 110] matches.
        if(event.getX() <= (dx + (squareSize / 2)) && event.getX() > (dx - (squareSize / 2)) &&
           event.getY() <= (dy + (squareSize / 2)) && event.getY() > (dy - (squareSize / 2))){

          playerMove = position;
          break;

        }
      }

      // In a challenge with debug moves loaded, each tap consumes the next debug move while any
      // remain. This happens whatever dot was hit, even when no dot was hit at all.
      if(currentChallenge != ChallengeState.NONE && debugMoves.size() > 0){

        if(debugMoveIndex < debugMoves.size()){
          playerMove = debugMoves.get(debugMoveIndex++);
        }
      }

      // Only handle touch events on the player's turn.
      if(!opponentTurn && !replaying){
        // The target index is row * COLUMNS + column; (3, 4) gives 31.
        if(playerMove != null && terrain.canConnect(terrain.grid,
                                                    terrain.toIndex(terrain.current.row, terrain.current.column),
                                                    playerMove.row * BoardConfig.COLUMNS + playerMove.column)){

          Log.d(TAG, "Player moved to (" + playerMove.row + ", " + playerMove.column + ")");

          // First move of the game or of the challenge.
          if(terrain.moves.size() == 1 ||
             currentChallenge == ChallengeState.FIRST_CHALLENGE && terrain.moves.size()
             == MoveCodec.firstChallengeMoves().size() ||
             currentChallenge == ChallengeState.SECOND_CHALLENGE && terrain.moves.size()
             == MoveCodec.secondChallengeMoves().size()){
            gameStartedListener.onGameStarted(currentChallenge != ChallengeState.NONE);
          }
          // turnCount goes up only on the first move of a turn, so every move in one turn shares
          // the same count.
          if(firstMove){
            terrain.turnCount++;
          }
          firstMove = false;

          // Redraw screen.
          terrain.tryMove(playerMove.row, playerMove.column, true);
          if(moveListener != null){
            inChallenge = false;
            moveListener.onMove();
          }
          invalidate();
          if(!checkGameOver(true)){
            // If no further step is possible from the new position, the turn ends. firstMove is
            // reset so the player's next move opens a new turn, and the opponent's moves are
            // computed in the background. playerMovedListener is not called on this path.
            if(!terrain.canStep(terrain.grid, terrain.toIndex(terrain.current.row, terrain.current.column),
                                firstMove, false)){

              firstMove = true;
              setOpponentTurn(true);
              new ComputeMovesTask(FootballLayout.this).execute();
              startAnimation();
              return false;
            }

          }
          if(playerMovedListener != null){
            playerMovedListener.onPlayerMoved();
          }
          startAnimation();

          // Not a valid move: flash the invalid move graphic on the tapped dot.
        } else if(playerMove != null){
          int row = playerMove.row;
          int column = playerMove.column;
          
          invalidMoveView.setVisibility(VISIBLE);
          int dx = offsetX + column * squareSize;
          int dy = offsetY + row * squareSize;

          FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) invalidMoveView.getLayoutParams();

          // Half the graphic size is subtracted so the graphic is centred on the tapped dot.
          int margin = invalidMoveSize / 2;

          layoutParams.setMargins(dx - margin, dy - margin, 0 ,0);
          invalidMoveView.setLayoutParams(layoutParams);

          ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(invalidMoveView, "alpha", 0f, 1f);
          fadeInAnimator.setDuration(250);
          ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(invalidMoveView, "alpha", 1f, 0f);
          fadeOutAnimator.setDuration(450);

          AnimatorSet animatorSet = new AnimatorSet();
          // Fades in over 250 ms, then fades out over 450 ms.
          animatorSet.play(fadeOutAnimator).after(fadeInAnimator);
          animatorSet.start();
        }

      }
      // The event is never consumed, so it also reaches any other handlers.
      return false;
    }
  };

  // Calculate the terrain border depending on the model.
  private List<Cell> getTerrainBorder(){

    // Closed outline in dot coordinates: rows 0 to 12 and columns 0 to 8. Rows 0 and 12 hold the
    // goals, which span only from the left bound to the right bound. The list starts and ends at
    // (1, 0) so the drawing loop closes the shape.
    List<Cell> info = new LinkedList<>();
    Cell startPosition = new Cell(1, 0);
    // Top goal.
    info.add(startPosition);
    info.add(new Cell(1, terrain.getLeftBound()));
    info.add(new Cell(0, terrain.getLeftBound()));
    info.add(new Cell(0, terrain.getRightBound()));
    info.add(new Cell(1, terrain.getRightBound()));

    // Right side, bottom goal and left side.
    info.add(new Cell(1, 8));
    info.add(new Cell(11, 8));
    info.add(new Cell(11, terrain.getRightBound()));
    info.add(new Cell(12, terrain.getRightBound()));
    info.add(new Cell(12, terrain.getLeftBound()));
    info.add(new Cell(11, terrain.getLeftBound()));
    info.add(new Cell(11, 0));

    // Back to the starting position.
    info.add(startPosition);

    return info;
  }

  public int debugMoveIndex;
  public List<Cell> debugMoves = new LinkedList<>();
  public ChallengeState currentChallenge= ChallengeState.NONE;
  public boolean inChallenge = false;
  // Whether the opponent has moved in this game, so that its last move can be replayed.
  public boolean replayAvailable;

  /**
   * Starts the game from the given challenge level.
   *
   * @param challenge The challenge level.
   */
  public void startGame(ChallengeState challenge){

    this.currentChallenge = challenge;
    inChallenge = challenge != ChallengeState.NONE;
    firstMove = true;
    opponentTurn = false;
    replaying = false;
    replayAvailable = false;

    // Play the challenge's initial moves, or the debug moves from the preferences.
    if(challenge != ChallengeState.NONE){

      final AppPreferences preferences = ((FootballApplication) context
        .getApplicationContext())
        .preferences;

      // Debug moves are re-read from the preferences and restarted on every challenge start.
      debugMoves = MoveCodec.decode(preferences.sharedPreferences.getString("debug_player_moves", null));
      debugMoveIndex = 0;
      List<Cell> terrainMoves;
      if(challenge == ChallengeState.FIRST_CHALLENGE) {
        terrainMoves = MoveCodec.firstChallengeMoves();
      } else if(challenge == ChallengeState.SECOND_CHALLENGE){
        terrainMoves = MoveCodec.secondChallengeMoves();
      } else {
        terrainMoves = MoveCodec.decode(preferences
                                          .sharedPreferences
                                          .getString("debug_terrain_configuration", null));
      }

      // The first preset move is dropped when it equals the current position, so the ball is not
      // moved onto the cell it already occupies.
      if(terrainMoves.size() > 0){
        if(terrain.current.equals(terrainMoves.get(0))){
          terrainMoves.remove(0);
        }
        for(Cell move : terrainMoves){
          terrain.tryMove(move.row, move.column, true);
        }
        // By default the player moves after the preset moves. The preference selects the opposite,
        // and the computer then answers first.
        if(!preferences.sharedPreferences.getBoolean("debug_player_moves_next", true)){
          setOpponentTurn(true);
          new ComputeMovesTask(this).execute();
        }
      }
    }
    invalidate();
    startAnimation();
    AppInitializer.getInstance().log("New game level " + terrain.difficulty);
  }

  // Start the animation if a move has been added to the model.
  public final void startAnimation(){
    // Any running animation is cancelled first, so only one animator writes animationProgress.
    animationProgress = 0f;
    if(animator != null){
      animator.cancel();
    }
    animator = ObjectAnimator.ofFloat(0f, 1f);
    // Replay mode uses the replay delay as the duration; normal play uses 300 ms.
    animator.setDuration(replayMode ? animationDelay : 300);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        animationProgress = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    animator.start();
  }

  // Render one segment of a line connecting two nodes.
  public final void drawSegment(Canvas canvas,
                          Cell p1,
                          Cell p2,
                          int x,
                          int y,
                          float animationProgress,
                          boolean currentTurn){

    linePath.reset();
    linePath.moveTo(x + p1.column * squareSize, y + p1.row * squareSize);
    linePath.lineTo(x + p2.column * squareSize, y + p2.row * squareSize);
    PathMeasure pathMeasure = new PathMeasure(linePath, false);
    float length = pathMeasure.getLength();
    segmentPath.reset();
    // Only the fraction of the segment given by animationProgress is drawn. With a length of 100
    // px and progress 0.4, the line stops at 40 px and the ball is drawn centred on that point.
    float stop = length * animationProgress;
    pathMeasure.getSegment(0f, stop, segmentPath, true);
    segmentPath.rLineTo(0, 0);
    canvas.drawPath(segmentPath, currentTurn ? highlightPaint : linePaint);

    float[] position = new float[]{ZERO, ZERO};
    pathMeasure.getPosTan(stop, position, null);

    canvas.drawBitmap(ballBitmap,
                      position[0] - ballBitmap.getWidth() / 2,
                      position[1] - ballBitmap.getHeight() / 2,
                      null);
  }

  /**
   * Changes state between whose moves next allowing the player to know when to move next,
   * and logs the moves made so far.
   * @param opponentTurn Whether it's the turn of the AI opponent.
   */
  public final void setOpponentTurn(boolean opponentTurn){
    this.opponentTurn = opponentTurn;
    if(playerTurnListener != null){
      playerTurnListener.onPlayerTurnChanged(opponentTurn);
    }
    StringBuilder playerMoveLog = new StringBuilder();
    for(Move move : terrain.moves){
      if(move.playerMove){
        playerMoveLog.append("(")
                     .append(move.position.row)
                     .append(",").
          append(move.position.column)
                     .append(") ");
      }
    }

    StringBuilder moveLog = new StringBuilder();
    for(Move move : terrain.moves){
      moveLog.append("(")
             .append(move.position.row)
             .append(",")
             .append(move.position.column)
             .append(") ");
    }
    String playerMoves = terrain.difficulty +
                         " All player moves " +
                         playerMoveLog.toString();
    Log.i(TAG, playerMoves);
    AppInitializer.getInstance().log(playerMoves);
    String moves = terrain.difficulty +
                   " All moves " +
                   moveLog.toString();
    Log.i(TAG, moves);
    AppInitializer.getInstance().log(moves);
  }

  /**
   * Checks to see if the game is over.
   * @param notify To decide whether to notify callback.
   * @return Whether the game is over.
   */
  public final boolean checkGameOver(boolean notify) {

    // The ball reached the goal at the top of the terrain.
    boolean playerScored = terrain.current.row == 0 &&
                           terrain.current.column >= terrain.getLeftBound() &&
                           terrain.current.column <= terrain.getRightBound();
    if (playerScored) {
      if(notify && gameOverListener != null){
        Analytics.logEvent(((FootballApplication) getContext()
          .getApplicationContext())
          .analytics, "player_wins", "true");
        gameOverListener.onGameOver(true, "", currentChallenge);
      }
      return true;
    }

    // The game goes on while the goal has not been reached and at least one of the 8 neighbours
    // can still be connected.
    if (!terrain.isGoalReached()) {
      // Determine whether there are any more moves.
      boolean noMoreMoves = true;
      int curIndex = terrain.toIndex(terrain.current.row, terrain.current.column);
      for (int d = 0; d < 8; d++) {
        int next = terrain.neighbor(curIndex, d);
        if (terrain.canConnect(terrain.grid, curIndex, next)) {
          noMoreMoves = false;
          break;
        }
      }
      if (!noMoreMoves) {
        return false;
      }
    }

    // Losses are reported only when notify is set and no replay is running. The return value is
    // true whether or not anyone is notified.
    if(notify && gameOverListener != null && !replaying){

      String message = "";
      String event = "";
      if(terrain.isGoalReached()){
        // When the goal is reached on the opponent's turn, the opponent scored. Otherwise the
        // player's own move put the ball there.
        if(opponentTurn){
          message = getResources().getString(R.string.game_over_opponent_won_scored_goal);
          event = "player_loses_opponent_scores_goal";
        } else {
          message = getResources().getString(R.string.game_over_opponent_won_autogoal);
          event = "player_loses_scores_own_goal";
        }
      } else {
        message = getResources().getString(R.string.game_over_opponent_won_no_more_moves);
        event = "player_loses_is_stuck";
      }
      Analytics.logEvent(((FootballApplication) getContext()
        .getApplicationContext())
                           .analytics, event, "true");
      gameOverListener.onGameOver(false, message, ChallengeState.NONE);
    }
    return true;
  }

  /**
   * Get current challenge level.
   *
   * @return The current coached challenge.
   */
  public ChallengeState getCurrentChallenge() {
    return currentChallenge;
  }

  /**
   * Gets the number of moves played at the start of the current challenge.
   * @return The number of initial moves in this challenge, 0 outside a challenge.
   */
  public int getInitialMovesInChallenge() {
    // The first cell of a challenge list is not counted as a move: a 5-cell list gives 4.
    int size = 0;
    switch (currentChallenge){
      case FIRST_CHALLENGE: {
        size = MoveCodec.firstChallengeMoves().size();
        break;
      }
      case SECOND_CHALLENGE: {
        size = MoveCodec.secondChallengeMoves().size();
        break;
      }
      default: {
        return 0;
      }
    }
    return size - 1;
  }

  @Override
  public void onDetachedFromWindow() {
    // Pending messages are dropped so the replay and pulse loops stop once the view is detached.
    if(replayHandler != null){
      replayHandler.removeCallbacksAndMessages(null);
    }
    if(pulseHandler != null){
      pulseHandler.removeCallbacksAndMessages(null);
    }
    super.onDetachedFromWindow();
  }

  /**
   * Draw the football terrain and show the moves.
   * Handles the animations and rendering for replaying
   * a historic sequence of moves.
   *
   * @param canvas - the canvas on which the layout is drawn.
   */
  @Override
  public void onDraw(Canvas canvas) {

    super.onDraw(canvas);

    if(isInEditMode()){
      return;
    }

    // Drawing continues anyway; size-dependent values are recomputed on every draw.
    if(viewWidth == 0 || viewHeight == 0){
      // onSizeChanged not called yet.
      Log.i(TAG, "Not measured yet.");
    }
    // The terrain is 8 squares wide and 12 squares high.
    int cols = 8;
    int rows = 12;
    // Should find the best fit based on the aspect ratio within the host layout.
    int t = invalidMoveSize;
    // invalidMoveSize is reserved so the invalid-move graphic fits around edge dots. With 500x700
    // px and t = 60, squareSize = min(440 / 8, 640 / 12) = min(55, 53) = 53. The offsets are then
    // (500 - 424) / 2 = 38 and (700 - 636) / 2 = 32.
    squareSize = Math.min((viewWidth - t) / cols, (viewHeight - t) / rows);
    offsetX = (viewWidth - (cols * squareSize)) / 2;
    offsetY = (viewHeight - (rows * squareSize)) / 2;
    List<Cell> border = getTerrainBorder();
    // Draw the terrain.
    Cell start = border.get(0);
    for (int rowIndex = 1; rowIndex < border.size() ; rowIndex++) {
      Cell end = border.get(rowIndex);
      canvas.drawLine(offsetX + (start.column * squareSize), offsetY + (start.row * squareSize),
                      offsetX + (end.column * squareSize), offsetY + (end.row * squareSize), linePaint);
      start = end;
    }

    // Dot cells depend only on the goal bounds, so they are built once. Rows 0 and 12 keep only
    // the goal columns.
    if(dotPositions.size() == 0){
      // Computed only once.
      for(int row = 0 ; row < 13 ; row++){
        for(int column = 0 ; column < 9; column++){
          if((row != 0 && row != 12) || (column >= terrain.getLeftBound() && column <= terrain.getRightBound())){
            dotPositions.add(new Cell(row, column));
          }
        }
      }
    }
    for(Cell position : dotPositions){
      canvas.drawCircle(offsetX + (position.column * squareSize), offsetY + (position.row * squareSize), dotRadius, dotPaint);
    }

    List<Move> coordinates = terrain.moves;
    // In replay mode, we draw a previous sequence of moves onto the screen.
    if(replayMode){
      // Replay mode builds a fresh list from the current moves plus every history entry before
      // pulseIndex. It is cleared at the end of onDraw without touching terrain.moves.
      LinkedList<Move> replayMoves = new LinkedList<>();
      for(Move move : terrain.moves){
        replayMoves.add(move);
      }

      for(int moveIndex = 0 ; moveIndex < pulseIndex ; moveIndex++){

        for(Move move : terrain.moveHistory.get(moveIndex)){
          replayMoves.add(move);
        }
      }
      coordinates = replayMoves;

    }
    int top = offsetY;
    int left = offsetX;
    int moveIndex = 0;
    // During a replay outside replay mode, only the moves up to replayIndex are drawn.
    int size = replayIndex >= 0 && !replayMode ? replayIndex + 1 : coordinates.size();

    linePath.reset();
    // The previous point of the line.
    int x = -1;
    int y = -1;
    boolean currentTurn = false;
    // Outside replay mode the last point is left out, because drawSegment animates the final
    // segment. Nothing is drawn statically until there are more than 2 moves.
    while(replayMode ? moveIndex < size : moveIndex < size - 1 && size > 2) {
      Move move = coordinates.get(moveIndex);
      Cell position = move.position;
      int pointX = left + (squareSize * position.column);
      int pointY = top + (squareSize * position.row);
      // At the first move of the current turn, the earlier path is flushed with the normal paint.
      // A new path then starts from the previous point so the current turn can be highlighted.
      if(!currentTurn && move.turnCount == terrain.turnCount){
        if(!linePath.isEmpty()) {
          canvas.drawPath(linePath, linePaint);
          linePath.reset();
          // Makes sure next line continues from the last point.
          if(x >= 0){
            linePath.moveTo(x, y);
          }
        }
        currentTurn = true;
      }

      if(linePath.isEmpty()){
        linePath.moveTo(pointX, pointY);
      } else {
        linePath.lineTo(pointX, pointY);
      }
      moveIndex++;
      x = pointX;
      y = pointY;
    }
    // During a challenge, the current turn is not highlighted until the player makes a move.
    canvas.drawPath(linePath, currentTurn && !inChallenge ? highlightPaint : linePaint);

    if(replayMode){
      // Draw one segment between the two nodes at a time to animate a player's move.
      if(pulseIndex < terrain.moveHistory.size()){
        // History entries are read as pairs of moves, so each entry must hold an even number of
        // moves.
        for(moveIndex = 0 ; moveIndex < terrain.moveHistory.get(pulseIndex).size() ; moveIndex += 2){
          Move move1 = terrain.moveHistory.get(pulseIndex).get(moveIndex);
          Move move2 = terrain.moveHistory.get(pulseIndex).get(moveIndex + 1);
          drawSegment(canvas,
                      move1.position, move2.position, left, top, animationProgress,
                      move2.turnCount == terrain.turnCount);
        }
      }
    } else {
      // Draw the animation segment when a move has been made.
      if(size > 1){

        Move move1 = coordinates.get(size - 2);
        Move move2 = coordinates.get(size - 1);
        drawSegment(canvas, move1.position, move2.position, left, top, animationProgress, move2.turnCount
                                                                                          == terrain.turnCount);
      } else {

        // With at most one move, only the ball is drawn at the current position.
        Cell last = terrain.current;
        canvas.drawBitmap(ballBitmap,
                          left + (squareSize * last.column) - ballBitmap.getWidth() / 2,
                          top + (squareSize * last.row) - ballBitmap.getHeight() / 2,
                          null);
      }
    }
    if(replayMode){
      coordinates.clear();
    }
  }

  /**
   * Ensure that the view maintains the same aspect ratio as the grid
   * of cells that show the football yard.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // An unspecified width of 0 falls back to the screen width.
    if(width == 0){
      width = context.getResources().getDisplayMetrics().widthPixels;
    }
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // Find the best maximum size.
    if (width * aspectRatio <= height) {
      height = (int) (width * aspectRatio);
    } else {
      width = (int) (height * inverseAspectRatio);
    }
    setMeasuredDimension(width, height);
  }

  public int viewWidth;
  public int viewHeight;

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    viewWidth = w;
    viewHeight = h;
    super.onSizeChanged(w, h, oldw, oldh);
  }

  public void setFootballTerrain(PuzzleBoard terrain) {
    this.terrain = terrain;
    // The terrain has 13 rows and 9 columns of dots.
    aspectRatio = 13.0 / 9;
    inverseAspectRatio = 9.0 / 13;
  }

  public void setOnReplayFinishedListener(OnReplayFinishedListener replayFinishedListener){
    this.replayFinishedListener = replayFinishedListener;
  }

  public void setOnMoveListener(OnMoveListener moveListener){
    this.moveListener = moveListener;
  }

  public void setOnGameStartedListener(OnGameStartedListener gameStartedListener){
    this.gameStartedListener = gameStartedListener;
  }

  public void setOnGameOverListener(OnGameOverListener listener){
    this.gameOverListener = listener;
  }

  public void setOnPlayerTurnChangedListener(OnPlayerTurnChangedListener playerTurnListener) {
    this.playerTurnListener = playerTurnListener;
  }

  public void setOnPlayerMovedListener(OnPlayerMovedListener playerMovedListener){
    this.playerMovedListener = playerMovedListener;
  }

  /**
   * Game over callback.
   */
  public interface OnGameOverListener {

    public void onGameOver(boolean isPlayerWinner, String result, ChallengeState currentChallenge);
  }

  /**
   * Callback for when the player moves.
   */
  public interface OnPlayerMovedListener {

    public void onPlayerMoved();
  }

  public interface OnGameStartedListener {

    public void onGameStarted(boolean showChallengeInfo);
  }

  // Called when the replay is finished.
  public interface OnReplayFinishedListener {

    public void onReplayFinished();
  }

  public interface OnMoveListener {

    public void onMove();
  }

  // Called when the turn changes between the player and the opponent.
  public interface OnPlayerTurnChangedListener {

    public void onPlayerTurnChanged(boolean opponentTurn);
  }
}
