/*
 * Fixes a board of 9 columns and 13 rows as static constants, with derived center column 4, last
 * column 8 and 117 cells.
 */
package game;

public class BoardConfig {
    //グリッドの列の数
    public static final int COLUMNS = 9;
    //グリッドの行の数
    public static final int ROWS = 13;
    //グリッドの座標→index
    public static final int INDEX_FOR = 9 ;

    //真ん中
    public static final int CENTER_COLUMNS = COLUMNS/2;

    //最後の番号
    public static final int LAST_GRID = COLUMNS-1;

    //盤面のマスの数
    public static final int GRID_AREA=COLUMNS*ROWS;

    public BoardConfig(int columns, int rows, int gridArea) {
        // 盤面の大きさは上の定数で決まっている
    }
}
