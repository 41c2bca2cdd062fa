// Stand-in for the bundled game's last score, null until a game has set it.
package helgi.flappybirdgame;

public class GameScore {

    public static String lastScore;
}
