// Stand-in for the bundled game's score, null until a game has set it.
package helgi.flappybirdgame;

public class GameData {

    public static String score;
}
