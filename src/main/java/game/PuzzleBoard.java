/*
 * Models a 9x13 board where moves draw lines between adjacent cells, and searches stopping cells
 * for a computer move. grid is a 117x117 adjacency matrix indexed by row*9+column. current marks
 * where the line ends, and moves logs each step. tryMove validates with canConnect, draws the line
 * and logs it. findPath gets distances from computeDistances, scans rows for a reachable cell
 * where canStep says play stops, and may recurse on a grid copy to score the reply. buildPath then
 * converts the chosen cell into an index path.
 */
package game;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Stack;
import java.util.TreeMap;

public class PuzzleBoard {

    public BoardConfig config;

    /**
     * Returns ((key - 719) ^ 0x1eef) minus value. Each player move in tryMove adds one to (key -
     * 719) ^ 0x1eef, so for a fixed value the result rises by one per player move.
     */
    public int deriveCode(int value) {
        return ((((key - 719) ^ 0x1eef) - value));
    }
    /**
     * Entries grid[a][b] and grid[b][a] both become 1 once a line joins cells a and b, and stay 0
     * otherwise.
     */
    public int[][] grid;

    /**
     * Each cell has up to eight neighbors, numbered 0 to 7 by neighbor().
     */
    private static final int MAX_DEGREE = 8;

    /**
     * tryMove changes this cell's fields in place and never replaces the object.
     */
    public Cell current;
    public Difficulty difficulty ;
    /**
     * Copied into each Move by tryMove; nothing in this class increments it.
     */
    public int turnCount;
    public int key;
    public List<Move> moves=new ArrayList<>();
    public List<List<Move>> moveHistory=new ArrayList<>();
    /**
     * The start index is floor(117/2) = 58, which toCell maps to row 6, column 4. The first move
     * stores a copy of that cell, so later in-place changes to current leave it untouched.
     */
    public PuzzleBoard(BoardConfig boardConfig) {
        config = boardConfig;
        grid = new int[config.GRID_AREA][config.GRID_AREA];
        current = toCell((int) Math.floor(config.GRID_AREA / 2));
        difficulty = Difficulty.EASY;
        turnCount = 0;
        key = 8638;
        moves.add(new Move(new Cell(current.row,current.column),true,0));
    }

    /**
     * With 9 columns the center is column 4, so the goal spans columns 3 to 5.
     */
    public int getLeftBound() {
        return config.CENTER_COLUMNS - 1;
    }

    public int getRightBound() {
        return getLeftBound() + 2;
    }

    /**
     * Row-major: row 2, column 3 gives 2*9+3 = 21, and toCell(21) gives back (2, 3).
     */
    public final int toIndex(int x, int y) {
        return x * config.COLUMNS + y;
    }

    public Cell toCell(int index) {
        return new Cell(index / config.COLUMNS, index % config.COLUMNS);
    }

    /**
     * Returns false with nothing changed when canConnect refuses. turnCount is stored as it is and
     * is not advanced here.
     */
    public boolean tryMove(int x, int y, boolean player) {
        int currentPos = toIndex(current.row, current.column);
        int index = config.INDEX_FOR * x + y;
        if (!canConnect(grid, currentPos, index)) {
            return false;
        }
        // Both directions are set, so a lookup works from either end.
        grid[currentPos][index] = 1;
        grid[index][currentPos] = 1;
        current.row = x;
        current.column = y;
        if (player) {
            // Adds one to the value under the (key - 719) ^ 0x1eef transform and then reapplies
            // the transform; deriveCode reads that value.
            key = ((((key - 719) ^ 0x1eef) + 1) ^ 0x1eef) + 719;
        }
        moves.add(new Move(new Cell(x, y),player, turnCount));
        return true;
    }

    /**
     * True when the line ends in row 12 at column 3, 4 or 5.
     */
    public boolean isGoalReached() {
        return current.row == config.ROWS - 1 && current.column >= getLeftBound() && current.column <= getRightBound();
    }

    /**
     * Returns cell indices from (row, column) to the chosen stopping cell. The list is empty when
     * depth exceeds limit or nothing is reachable. canPullTiles makes the row scan start from the
     * last row. Only in that mode, below the limit and past the first two scanned rows, is a
     * candidate scored by recursing with the opposite mode on a grid copy that includes the
     * candidate path.
     */
    public final List<Integer> findPath(int[][] grid, int row, int column, boolean canPullTiles, int depth, int limit) {
        if (depth > limit) {
            return new LinkedList<>();
        }
        int src = toIndex(row, column);
        TreeMap<Integer, Integer> dist = computeDistances(grid, src);
        if (dist.isEmpty()) {
            return new LinkedList<>();
        }
        int initial = 0;
        int goal = config.ROWS - 1;

        int increment = 1;
        // Without pulling, rows are scanned from 0 upward; pulling scans from the last row down to
        // 0.
        if (canPullTiles) {
            initial = config.ROWS - 1;
            goal = 0;
            increment = -1;
        }

        int bestx = -1, besty = -1, bestGoalx = -1, bestGoaly = -1;
        // One scratch copy serves every simulated candidate; it is overwritten from grid before
        // each use.
        int[][] grid2 = new int[grid.length][grid[0].length];

        // 行ごとに、真ん中の列から外側に向かって止まるマスを探す
        search:
        for (int x = initial; x != goal + increment; x += increment) {
            for (int iy = 0; iy <= config.CENTER_COLUMNS; iy++) {
                for (int yc = -1; yc <= 1; yc += 2) {
                    // iy = 0, 1, 2, ... with yc = -1 then 1 visits columns 4, 4, 3, 5, 2, 6, and
                    // so on; the center column comes up twice at iy 0.
                    int y = config.CENTER_COLUMNS + yc * iy;
                    // A candidate is a reachable cell where a line would stop.
                    if (isBlocked(grid, dist, x, y)) {
                        int index = toIndex(x, y);

                        // Cells in the first two scanned rows, at the depth limit, or found
                        // without pulling, are taken at once by the else branch.
                        if (canPullTiles && !(limit == depth) && !(x == initial) && !(x == initial + increment)) {
                            // 線を引いた後の盤面で、相手の手を調べる
                            List<Integer> path = buildPath(grid, dist, src, index);
                            for (int i = 0; i < grid.length; i++) {
                                for (int k = 0; k < grid[i].length; k++) {
                                    grid2[i][k] = grid[i][k];
                                }
                            }

                            for (int i = 0; i < path.size() - 1; i++) {
                                grid2[path.get(i)][path.get(i + 1)] = 1;
                                grid2[path.get(i + 1)][path.get(i)] = 1;
                            }
                            Cell pos = toCell(path.get(path.size() - 1));
                            // canPullTiles is true in this branch, so the reply search always runs
                            // without pulling and returns its first stopping cell.
                            boolean nextPull = !canPullTiles;
                            List<Integer> pathToGoal = findPath(grid2, pos.row, pos.column, nextPull, depth + 1, limit);
                            if (!pathToGoal.isEmpty()) {

                                Cell p = toCell(pathToGoal.get(pathToGoal.size() - 1));

                                // The first scored candidate always becomes the best.
                                boolean better = bestx == -1;
                                if (!better) {

                                    int ax = bestGoalx, ay = bestGoaly, cx = p.row, cy = p.column;
                                    // -1: 新しい候補を採用、1: 今のベストのまま、0: 同じ評価
                                    int order;
                                    // Because nextPull is false, the reply ending in the higher
                                    // row wins. For example, a best reply at row 5 and a candidate
                                    // reply at row 8 give order -1.
                                    if (ax < 0 || (nextPull ? ax < cx : ax > cx)) {
                                        order = 1;
                                    } else if (nextPull ? cx < ax : cx > ax) {
                                        order = -1;
                                    } else if (nextPull ? cx > ax : cx < ax) {
                                        order = 1;
                                    } else {
                                        int leftBound = getLeftBound();
                                        int rightBound = getRightBound();
                                        // ゴールに近い行かどうか
                                        boolean nearGoal = nextPull ? cx >= config.ROWS - 2 : cx <= 2;
                                        // A reply landing within one column of the goal bounds
                                        // (columns 2 to 6) loses to one landing outside them.
                                        if (nearGoal && cy >= leftBound - 1 && cy <= rightBound + 1
                                                && (ay < leftBound - 1 || ay > rightBound + 1)) {
                                            order = 1;
                                        } else if (nearGoal && ay >= leftBound - 1 && ay <= rightBound + 1
                                                && (cy < leftBound - 1 || cy > rightBound + 1)) {
                                            order = -1;
                                        } else {
                                            // 真ん中の列からの距離で比べる
                                            int bestBestIy = Math.abs(config.CENTER_COLUMNS - ay);
                                            int bestStatesToIy = Math.abs(config.CENTER_COLUMNS - cy);
                                            int diff = bestBestIy - bestStatesToIy;
                                            if (diff >= 0) {
                                                if (diff > 0) {
                                                    order = 1;
                                                } else {
                                                    order = 0;
                                                }
                                            } else {
                                                order = -1;
                                            }
                                        }
                                    }

                                    if (order == -1) {
                                        better = true;
                                    } else if (order == 0) {
                                        //同じ評価の場合、行で比べ、同じ行ならランダムにする
                                        if (bestx < x || (bestx == x && Math.random() >= .5)) {
                                            better = true;
                                        }
                                    }
                                }

                                if (better) {
                                    bestx = x;
                                    besty = y;
                                    bestGoalx = p.row;
                                    bestGoaly = p.column;
                                }
                            } else if (bestx == -1) {
                                bestx = x;
                                besty = y;
                                bestGoalx = x;
                                bestGoaly = y;
                            }
                        }
                        else {
                            bestx = x;
                            besty = y;
                            bestGoalx = x;
                            bestGoaly = y;
                            // Leaves all three loops, so the first candidate in scan order wins.
                            break search;
                        }
                    }
                }
            }
        }
        if (bestx != -1) {
            // The path is rebuilt on the original grid, not on the scratch copy.
            return buildPath(grid, dist, src, toIndex(bestx, besty));
        } else {
            return new LinkedList<>();
        }
    }

    /**
     * Walks back from index to target through neighbors whose distance is exactly one less. The
     * list comes out starting at target and ending at index. The connection test reads this.grid,
     * while canStep reads the grid passed in.
     */
    public final List<Integer> buildPath(int[][] grid, TreeMap<Integer, Integer> dist, int target, int index) {
        List<Integer> path = new ArrayList<>();
        Stack<Integer> stack = new Stack<>();
        stack.push(index);
        // 距離が1小さい隣のマスをたどって target まで戻る
        while (index != target) {
            // index must be a key of dist; a missing key would throw while unboxing.
            int cdist = dist.get(index);
            for (int i = 0; i < MAX_DEGREE; i++) {
                int ni = neighbor(index, i);
                Integer nd = dist.get(ni);

                if (nd != null && nd == cdist - 1 && canConnect(this.grid, ni, index) && canStep(grid, ni, nd == 0, true)) {
                    stack.push(ni);
                    index = ni;
                    break;
                }
            }
        }
        while (!stack.isEmpty()) {
            path.add(stack.pop());
        }
        return path;
    }

    /**
     * True for a cell that is reachable from the source but where play cannot continue, so a line
     * ending there stops.
     */
    public final boolean isBlocked(int[][] grid, TreeMap<Integer, Integer> dist, int x, int y) {
        int index = config.INDEX_FOR * x + y;
        return dist.containsKey(index) && !canStep(grid, index, false, true);
    }

    /**
     * Breadth-first search with unit steps; Node.compareTo makes the queue poll the lowest
     * distance first. A cell leaves remaining when it is first queued, so it keeps the distance of
     * its earliest discovery. A cell is expanded only when canStep lets play continue there.
     */
    public final TreeMap<Integer, Integer> computeDistances(int[][] grid, int src) {
        // 距離の小さい順にたどる
        PriorityQueue<Node> queue = new PriorityQueue<>();
        HashSet<Integer> remaining = new HashSet<>();
        for (int i = 0; i < grid.length; i++) {
            remaining.add(i);
        }
        remaining.remove(src);
        queue.add(new Node(src, 0));
        TreeMap<Integer, Integer> dist = new TreeMap<>();
        // Stops as soon as every cell has been discovered, even if nodes are still queued.
        while (!remaining.isEmpty()) {
            Node curr = queue.poll();
            if (curr == null) {
                break;
            }
            dist.put(curr.cell, curr.distance);
            for (int i = 0; i < MAX_DEGREE; i++) {
                int ni = neighbor(curr.cell, i);
                if (remaining.contains(ni) && canConnect(grid, curr.cell, ni) && canStep(grid, curr.cell, curr.distance == 0, true)) {
                    queue.add(new Node(ni, curr.distance + 1));
                    remaining.remove(ni);
                }
            }
        }

        // キューに残ったマスの距離も記録する
        while (!queue.isEmpty()) {
            Node curr = queue.poll();
            dist.put(curr.cell, curr.distance);
        }

        return dist;
    }

    /**
     * Tells whether a line reaching curr may continue. It always may on columns 0 and 8, and on
     * rows 1 and ROWS-2 except at column 4. Elsewhere, a cell that is not the source first needs
     * existing lines counted by sumRow on this.grid: two when not aggressive, one when aggressive.
     * It then needs a neighbor already joined to it in the given grid.
     */
    public final boolean canStep(int[][] grid, int curr, boolean fromSource, boolean aggressive) {
        int x = curr / config.INDEX_FOR;
        int y = curr % config.INDEX_FOR;

        //左右の端、またはゴール手前の行のゴール外のマスからは、さらに進める
        if ((y == 0 || y == config.LAST_GRID || ((x == 1 || x == config.ROWS-2) && (y <=getLeftBound() || y >= getRightBound())))) {
            return true;
        }
        //すでに引かれた線の数で判定する
        if (!fromSource && !aggressive && sumRow(curr) < 2) {
            return false;
        }
        if (!fromSource && aggressive && sumRow(curr) < 1) {
            return false;
        }

        //隣のマスとの間に線があれば、さらに進める
        for (int i = 0; i < MAX_DEGREE; i++) {

            int ni = neighbor(curr, i);
            // For the source, an in-bounds neighbor with no line also counts.
            if (isInBounds(ni) && (grid[ni][curr] > 0 || (fromSource && grid[ni][curr] == 0))) {
                return true;
            }
        }
        //他の条件が全てfalse(行き止まり)の場合、ここに行き着く
        return false;
    }

    public final boolean isInBounds(int x) {
        return x >= 0 && x < config.GRID_AREA;
    }

    /**
     * Counts the lines touching cell x on this board's own grid, whatever grid the caller is
     * working with.
     */
    public final int sumRow(int x) {
        int s = 0;
        for (int i = 0; i < config.GRID_AREA; i++) {
            s += grid[x][i];
        }
        return s;
    }

    /**
     * A line needs both cells in bounds, distinct, not already joined, and at most one step apart
     * in row and column. That rule also rejects index neighbors that wrap across a row edge, such
     * as 17 (row 1, column 8) and 18 (row 2, column 0).
     */
    public final boolean canConnect(int[][] grid, int c1, int c2) {
        if (!isInBounds(c1) || !isInBounds(c2) || (c1 == c2)) {
            return false;
        }
        int x1 = c1 / config.INDEX_FOR;
        int y1 = c1 % config.INDEX_FOR;
        int x2 = c2 / config.INDEX_FOR;
        int y2 = c2 % config.INDEX_FOR;
        if ((x2 < 0 || x2 >= config.ROWS) || (y2 < 0 || y2 >= config.COLUMNS)) {
            return false;
        }

        if (grid[c1][c2] > 0) {
            return false;
        }

        // neighbor
        if (Math.abs(x1 - x2) > 1 || Math.abs(y1 - y2) > 1) {
            return false;
        }

        // no vertical lines along the side edges
        if (y1 == y2) {
            if (y1 == 0 || y1 == config.LAST_GRID) {
                return false;
            }
        }

        int leftBound = getLeftBound();
        int rightBound = getRightBound();
        // on the rows in front of the goals, horizontal lines only between the goal posts
        if (x1 == x2 && (x1 == 1 || x1 == config.ROWS - 2)) {
            if (y1 < leftBound || y1 > rightBound || y2 < leftBound || y2 > rightBound) {
                return false;
            }
        }

        // moving into a goal row is only allowed inside the goal
        if ((x1 == 1 && x2 == 0) || (x1 == config.ROWS - 2 && x2 == x1 + 1)) {
            // y2 must be 3 to 5. A straight step on a post column is refused, as are diagonals
            // from column 2 onto post 3 and from column 6 onto post 5. From (11,4), the cells
            // (12,3), (12,4) and (12,5) are all allowed; from (11,3), (12,3) is not.
            return y2 >= leftBound && (y2 != y1 || (y2 != leftBound && y2 != rightBound)) && y2 <= rightBound
                    && (y2 != leftBound || y2 != y1 + 1) && (y2 != rightBound || y2 != y1 - 1);
        }

        return true;
    }


    /**
     * Numbers neighbors clockwise from up-left (0) to left (7) and returns -1 for any other i.
     * Results can fall outside 0 to 116 or wrap to the far side of a row, so callers filter them
     * with isInBounds, canConnect or a dist lookup.
     */
    public final int neighbor(int x, int i) {
        int nx = -1;
        switch (i) {
            // left-up
            case 0:
                nx = x - config.INDEX_FOR - 1;
                break;
            // up
            case 1:
                nx = x - config.INDEX_FOR;
                break;
            // up right
            case 2:
                nx = x - config.INDEX_FOR + 1;
                break;
            // right
            case 3:
                nx = x + 1;
                break;
            // right down
            case 4:
                nx = x + config.INDEX_FOR + 1;
                break;
            // down
            case 5:
                nx = x + config.INDEX_FOR;
                break;
            // down left
            case 6:
                nx = x + config.INDEX_FOR - 1;
                break;
            // left
            case 7:
                nx = x - 1;
                break;
        }
        return nx;
    }

    /**
     * Queue entry pairing a cell index with its distance, ordered by distance.
     */
    public class Node implements Comparable {
        public int cell;
        public int distance;
        public Node (int cell, int distance) {
            this.cell = cell;
            this.distance = distance;
        }
        @Override
        public int compareTo(Object o) {
            // A null or non-Node argument compares as equal.
            return o != null ? (o.getClass() == Node.class ? distance - ((Node) o).distance : 0): 0;
        }
    }
}
