/*
 * Three challenge states: first, second, or none.
 */
package game;

public enum ChallengeState {
    FIRST_CHALLENGE,
    SECOND_CHALLENGE,
    NONE
}
