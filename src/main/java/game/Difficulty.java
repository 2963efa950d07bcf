/*
 * Three difficulty levels, each mapped to a leaderboard id.
 */
package game;

public enum Difficulty {
    EASY,NORMAL,HARD
}
