/*
 * Turns cell lists into "row,column;" text and back, and supplies the two challenges' fixed move
 * lists.
 */
package codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import game.Cell;

/**
 * Cell lists as kept in the preferences ("row,column;row,column"), and the challenges' preset
 * moves.
 */
public class MoveCodec {
    /**
     * Matches two digit runs joined by a comma, with optional spaces, and ignores everything
     * around them.
     */
    private static final Pattern CELL = Pattern.compile("(\\d+)\\s*,\\s*(\\d+)");

    public static String encode(List<Cell> cells) {
        StringBuilder encoded = new StringBuilder();
        for (Cell cell : cells) {
            // Every cell ends with ';', so [(6,4),(7,3)] becomes "6,4;7,3;" and an empty list
            // becomes "".
            encoded.append(cell.row).append(',').append(cell.column).append(';');
        }
        return encoded.toString();
    }

    /**
     * Every "row,column" pair in the text, in order; null or text without pairs gives an empty list.
     */
    public static List<Cell> decode(String encoded) {
        List<Cell> cells = new ArrayList<>();
        if (encoded != null) {
            Matcher matcher = CELL.matcher(encoded);
            // Separators are never checked: "6,4;7,3;" and "(6,4) (7,3) " both give [(6,4),(7,3)];
            // a digit run too long for an int makes parseInt throw NumberFormatException.
            while (matcher.find()) {
                cells.add(new Cell(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))));
            }
        }
        return cells;
    }

    /**
     * The first challenge's preset moves: legal lines from the centre (6,4), its first cell. A
     * fresh list each call, since startGame removes from it.
     */
    public static List<Cell> firstChallengeMoves() {
        return new ArrayList<>(Arrays.asList(new Cell(6, 4), new Cell(7, 4), new Cell(8, 3),
                new Cell(7, 3), new Cell(7, 4)));
    }

    /**
     * The second challenge's preset moves, from the centre like the first.
     */
    public static List<Cell> secondChallengeMoves() {
        // Returns a new mutable list on each call, as the first challenge does.
        return new ArrayList<>(Arrays.asList(new Cell(6, 4), new Cell(7, 5), new Cell(8, 6),
                new Cell(8, 7), new Cell(9, 6), new Cell(9, 5)));
    }
}
