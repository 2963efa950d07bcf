/*
 * Checks that cell lists survive a round trip through MoveCodec's compact "row,column;" form and
 * MoveTextFormat's "(row,column) " form, keeping order and duplicates such as the repeated (6,4),
 * and that decoding skips text holding no complete row,column pair.
 */
package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import format.MoveTextFormat;

import game.Cell;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MoveCodecTest {

  @Test
  public void listsSurviveBothFormsInOrder() {
    List<Cell> cells = Arrays.asList(new Cell(6, 4), new Cell(12, 3), new Cell(0, 8), new Cell(6, 4));
    assertEquals("6,4;12,3;0,8;6,4;", MoveCodec.encode(cells));
    assertEquals(cells, MoveCodec.decode(MoveCodec.encode(cells)));
    assertEquals("(6,4) (12,3) (0,8) (6,4) ", MoveTextFormat.format(cells));
    assertEquals(cells, MoveTextFormat.parse(MoveTextFormat.format(cells)));
    // The parser accepts spaces inside a pair, pairs with nothing between them, and newlines or
    // semicolons between pairs.
    assertEquals(cells, MoveTextFormat.parse("(6, 4)(12 ,3)\n(0,8) ;(6,4)"));
    assertEquals("", MoveCodec.encode(Collections.<Cell>emptyList()));
  }

  @Test
  public void nullAndTextWithoutCellsGiveEmptyLists() {
    for (String text : new String[] {null, "", "  ", "abc", "(6)", "6;4", "(,)"}) {
      assertTrue(text, MoveCodec.decode(text).isEmpty());
    }
    assertTrue(MoveTextFormat.parse("").isEmpty());
    // Malformed tokens "x", "3," and "y" are skipped, while the one full pair 1,2 is kept.
    assertEquals(Arrays.asList(new Cell(1, 2)), MoveCodec.decode("x;1,2;3,;y"));
  }
}
