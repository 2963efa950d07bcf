/*
 * Records one step: the cell reached, whether the player made it, and the turn number at that
 * time.
 */
package game;

public class Move {
    public Cell position;
    public boolean playerMove;
    public int turnCount;
    public Move(Cell cell, boolean player,int turn)
    {
        position = cell;
        playerMove = player;
        turnCount = turn;
    }

    @Override
    public String toString() {
        return "line="+position.row+" "
                + "column="+position.column+" "
                +"playerMove="+playerMove +" turnCount="+turnCount ;
    }
}
