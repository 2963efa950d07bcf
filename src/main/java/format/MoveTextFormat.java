/*
 * Writes cells as "(row,column) " text for the debug editors and reads that text back through
 * MoveCodec.
 */
package format;

import java.util.List;

import codec.MoveCodec;
import game.Cell;

/**
 * The debug editors' text: cells written as in the game log, "(row,column) ".
 */
public class MoveTextFormat {

    public static String format(List<Cell> cells) {
        StringBuilder text = new StringBuilder();
        for (Cell cell : cells) {
            // Each cell leaves a trailing space: [(6,4),(7,3)] gives "(6,4) (7,3) ".
            text.append('(').append(cell.row).append(',').append(cell.column).append(") ");
        }
        return text.toString();
    }

    /**
     * Reads back each "(row,column)" of the text; text without cells gives an empty list.
     */
    public static List<Cell> parse(String text) {
        // Reusing decode works because its pattern skips the parentheses and spaces.
        return MoveCodec.decode(text);
    }
}
