/*
 * A mutable board coordinate, equal and hashed by row and column.
 */
package game;

/**
 * A dot of the board: its row (0 to 12, the top goal on row 0) and column (0 to 8).
 */
public class Cell {
    public int row;
    public int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Cell && ((Cell) other).row == row && ((Cell) other).column == column;
    }

    @Override
    public int hashCode() {
        // Equal cells hash alike, and with columns from 0 to below BoardConfig.COLUMNS distinct
        // cells never collide; changing a cell while a hash set holds it breaks its lookup.
        return row * BoardConfig.COLUMNS + column;
    }

    @Override
    public String toString() {
        return "(" + row + "," + column + ")";
    }
}
